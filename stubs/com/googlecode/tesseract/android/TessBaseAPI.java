// Stand-in for tess-two's TessBaseAPI, whose native code cannot load on the JVM: the recognition
// is done by Debian's Tesseract (the `tesseract` command) with the app's own <datapath>/tessdata.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class TessBaseAPI {

    private String datapath;
    private String language;
    private File image;

    public boolean init(String datapath, String language) {
        this.datapath = datapath;
        this.language = language;
        return new File(datapath, "tessdata/" + language + ".traineddata").exists();
    }

    public void setImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        BufferedImage buffered = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        buffered.setRGB(0, 0, width, height, AndroidUtils.bitmapToIntArray(bitmap), 0, width);
        try {
            image = File.createTempFile("tess", ".png");
            ImageIO.write(buffered, "png", image);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String getUTF8Text() {
        try {
            Process process = new ProcessBuilder("tesseract", image.getPath(), "stdout",
                    "--tessdata-dir", datapath + "/tessdata", "-l", language)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            InputStream in = process.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                text.write(buffer, 0, read);
            }
            process.waitFor();
            return text.toString("UTF-8");
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Unlike tess-two, whose end() frees the native engine, this stub only deletes the temp PNG
     * that setImage wrote.
     */
    public void end() {
        if (image != null) {
            image.delete();
        }
    }
}
