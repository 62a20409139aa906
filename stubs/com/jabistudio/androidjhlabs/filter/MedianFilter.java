// Stand-in for AndroidJHLabs' MedianFilter (not served here): JH Labs' MedianFilter on the pixels, in place.
package com.jabistudio.androidjhlabs.filter;

public class MedianFilter extends PixelFilter {

    public MedianFilter() {
        super(new com.jhlabs.image.MedianFilter());
    }
}
