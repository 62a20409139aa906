// Stand-in for AndroidJHLabs' RescaleFilter (not served here): JH Labs' RescaleFilter on the pixels, in place.
package com.jabistudio.androidjhlabs.filter;

public class RescaleFilter extends PixelFilter {

    public RescaleFilter() {
        super(new com.jhlabs.image.RescaleFilter());
    }

    public void setScale(float scale) {
        ((com.jhlabs.image.RescaleFilter) op).setScale(scale);
    }
}
