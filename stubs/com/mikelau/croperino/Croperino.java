// Stand-in for Croperino (the camera and crop library is not served here). The camera is a device
// and the crop screen is not rebuilt: the photo that the camera left in the temp file passes on
// whole as the crop's result.
package com.mikelau.croperino;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class Croperino {

    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_CROP_PHOTO = 3;

    /** Asks the camera to write a photo into the temp file. */
    public static void prepareCamera(Activity ctx) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(CroperinoFileUtil.getTempFile()));
        ctx.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /** Asks for the crop of the given file. */
    public static void runCropImage(File file, Activity ctx, boolean isScalable, int aspectX, int aspectY, int color, int bgColor) {
        // The scaling, aspect and colour arguments are ignored here; Croperino opens its own crop
        // screen with them.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        ctx.startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }
}
