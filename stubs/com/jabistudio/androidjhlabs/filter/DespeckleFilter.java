// Stand-in for AndroidJHLabs' DespeckleFilter (not served here): JH Labs' DespeckleFilter on the pixels, in place.
package com.jabistudio.androidjhlabs.filter;

public class DespeckleFilter extends PixelFilter {

    public DespeckleFilter() {
        super(new com.jhlabs.image.DespeckleFilter());
    }
}
