// Stand-in for AndroidJHLabs' GainFilter (not served here): JH Labs' GainFilter on the pixels, in place.
package com.jabistudio.androidjhlabs.filter;

public class GainFilter extends PixelFilter {

    public GainFilter() {
        super(new com.jhlabs.image.GainFilter());
    }

    public void setBias(float bias) {
        ((com.jhlabs.image.GainFilter) op).setBias(bias);
    }
}
