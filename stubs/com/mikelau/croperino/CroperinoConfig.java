// Stand-in for Croperino's CroperinoConfig (the camera and crop library is not served here).
package com.mikelau.croperino;

public class CroperinoConfig {

    /** Name of the temp file that the camera writes and the crop reads. */
    public static String sImageName;
}
