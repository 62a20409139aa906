// Stand-in for AndroidJHLabs' SmartBlurFilter (not served here): JH Labs' SmartBlurFilter on the pixels, in place.
package com.jabistudio.androidjhlabs.filter;

public class SmartBlurFilter extends PixelFilter {

    public SmartBlurFilter() {
        super(new com.jhlabs.image.SmartBlurFilter());
    }
}
