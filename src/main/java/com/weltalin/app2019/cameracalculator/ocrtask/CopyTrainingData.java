/*
 * Copies the bundled English Tesseract data from the app's assets into tessdata under the
 * PhotoCalculator folder on external storage. The copy runs in the background, and the Boolean
 * result goes to the listener on the UI thread.
 */
package com.weltalin.app2019.cameracalculator.ocrtask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyTrainingData extends AsyncTask<byte[],Integer, Boolean> {
    private ICopyTrainingDataListener listener;
    private Context context;

    public CopyTrainingData(ICopyTrainingDataListener listener, Context context){
        this.context = context;
        this.listener = listener;
    }

    protected Boolean doInBackground(byte[]... args){
        File dataDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PhotoCalculator");
        // An existing copy is kept, and the task returns false without touching it.
        if(new File(dataDir.toString() + "/tessdata/eng.traineddata").exists()) return  false;
        try {
            InputStream inFile;
            OutputStream output;
            inFile = context.getAssets().open("tessdata/eng.traineddata");
            // The tessdata folder must already exist, as FileSystemInit creates it; otherwise
            // opening the output throws and the error is only printed.
            output = new FileOutputStream(dataDir.toString() + "/tessdata/eng.traineddata");
            byte[] buffer = new byte[1024];
            int read = 0;
            // Streams the asset in 1 KB chunks until read returns -1 at its end.
            while ((read = inFile.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }
            inFile.close();
            output.close();
        }

        catch (IOException e) {
            System.out.print("Was unable to copy traineddata " + e.toString());
        }
        return true;
    }

    protected void onPostExecute(Boolean result) {
        this.listener.onCopyFinished(result);
    }
}
