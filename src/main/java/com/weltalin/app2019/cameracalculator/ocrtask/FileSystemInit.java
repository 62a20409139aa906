/*
 * Creates the PhotoCalculator folder on external storage and its tessdata and imagecache
 * subfolders in the background, then tells an optional listener on the UI thread.
 */
package com.weltalin.app2019.cameracalculator.ocrtask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

public class FileSystemInit extends AsyncTask<byte[],Integer, Long> {
    private IFileSystemInitListener listener;
    private Context context;
    public FileSystemInit(IFileSystemInitListener listener, Context context){
        this.context = context;
        this.listener =listener;
    }
    protected Long doInBackground(byte[]... args){
        File dataDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PhotoCalculator/");
        String[]folders = new String[]{dataDir.toString(), dataDir.toString() + "/tessdata/", dataDir.toString()+"/imagecache/"};
        for(String s:folders){
            File f = new File(s);
            // Only missing folders are created, and mkdirs also makes missing parents, so the
            // list's order does not matter.
            if (!f.exists())
                f.mkdirs();
        }
        return null;
    }
    protected void onPostExecute(Long result) {
        // A null listener means completion goes unreported.
        if(this.listener != null) this.listener.onInitialized();
    }
}
