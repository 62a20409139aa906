// Stand-in for Croperino's CroperinoFileUtil (the camera and crop library is not served here).
package com.mikelau.croperino;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class CroperinoFileUtil {

    public static File getTempFile() {
        return new File(Environment.getExternalStorageDirectory(), CroperinoConfig.sImageName + ".jpg");
    }

    public static String getPath(Context context, Uri uri) {
        return uri.getPath();
    }
}
