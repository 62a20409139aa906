// Base of the stand-ins for AndroidJHLabs' filters (not served here): filters ARGB pixels in
// place by handing them to the JH Labs filter of the same name (com.jhlabs:filters).
package com.jabistudio.androidjhlabs.filter;

import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

public abstract class PixelFilter {

    protected final BufferedImageOp op;

    protected PixelFilter(BufferedImageOp op) {
        this.op = op;
    }

    public void filter(int[] pixels, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        op.filter(image, null).getRGB(0, 0, width, height, pixels, 0, width);
    }
}
