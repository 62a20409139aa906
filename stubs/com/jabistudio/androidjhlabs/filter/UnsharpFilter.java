// Stand-in for AndroidJHLabs' UnsharpFilter (not served here): JH Labs' UnsharpFilter on the pixels, in place.
package com.jabistudio.androidjhlabs.filter;

public class UnsharpFilter extends PixelFilter {

    public UnsharpFilter() {
        super(new com.jhlabs.image.UnsharpFilter());
    }
}
