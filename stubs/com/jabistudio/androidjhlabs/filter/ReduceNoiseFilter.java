// Stand-in for AndroidJHLabs' ReduceNoiseFilter (not served here): JH Labs' ReduceNoiseFilter on the pixels, in place.
package com.jabistudio.androidjhlabs.filter;

public class ReduceNoiseFilter extends PixelFilter {

    public ReduceNoiseFilter() {
        super(new com.jhlabs.image.ReduceNoiseFilter());
    }
}
