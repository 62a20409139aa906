/*
 * Reads the text in an image file in the background and hands it to a listener on the UI thread.
 * doInBackground first copies the English training data from assets if it is missing. It then
 * decodes the image, filters it through MiscUtils and lets Tesseract read it. The raw text is cut
 * down to digits, operators, brackets, dots and line breaks, operators are spread across lines,
 * and the lines are joined with spaces.
 */
package com.weltalin.app2019.cameracalculator.ocrtask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.googlecode.tesseract.android.TessBaseAPI;
import com.weltalin.app2019.cameracalculator.util.MiscUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class OCRTask extends AsyncTask<byte[],Integer,String> {

    private IOCRTaskListener listener;
    private Context context;
    /**
     * Used as a file path to decode the image.
     */
    private String imageName;

    public OCRTask(IOCRTaskListener listener, String imageName, Context context) {
        this.context = context;
        this.listener = listener;
        this.imageName= imageName;
    }
    @Override
    protected String doInBackground(byte[]... args) {

        try {
            File dataDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoCalculator");
            // The copy only happens when the data file is missing, so later runs reuse it.
            if (!new File(dataDir.toString() + "/tessdata/eng.traineddata").exists()) {
                InputStream inFile;
                OutputStream output;
                try {
                    File f = new File(dataDir.toString() + "/tessdata");
                    boolean dirsCreated = f.mkdirs();
                    if (dirsCreated) {
                        inFile = context.getAssets().open("tessdata/eng.traineddata");
                        output = new FileOutputStream(dataDir.toString() + "/tessdata/eng.traineddata");
                    } else {
                        inFile = context.getAssets().open("tessdata/eng.traineddata");
                        output = new FileOutputStream(dataDir.toString() + "/tessdata/eng.traineddata");
                    }
                    byte[] buffer = new byte[1024];
                    int read = 0;
                    while ((read = inFile.read(buffer)) > 0) {
                        output.write(buffer, 0, read);
                    }
                    inFile.close();
                    output.close();
                } catch (IOException e) {
                    System.out.print("Was unable to copy traineddata " + e.toString());
                }
            }
            TessBaseAPI baseApi = new TessBaseAPI();
            File img = new File(this.imageName);
            String lang = "eng";
            // Tesseract looks for tessdata/eng.traineddata under the given folder, so this path
            // must match the copy target above.
            baseApi.init(Environment.getExternalStorageDirectory() + "/" + "PhotoCalculator", lang);
            Bitmap bMap = BitmapFactory.decodeFile(img.getAbsolutePath());
            // Each input bitmap is recycled once the next step has returned, which relies on every
            // filter returning a separate bitmap.
            Bitmap bMap1 = MiscUtils.toRescaleFilter(bMap, 4f);
            bMap.recycle();
            Bitmap bMap2 = MiscUtils.toGainFiltered(bMap1, 2.0f);
            bMap1.recycle();
            Bitmap bMap3 = MiscUtils.toGrayscale(bMap2);
            bMap2.recycle();
            Bitmap bMap4 = MiscUtils.toMedianFiltered(bMap3);
            bMap3.recycle();
            Bitmap bMap5 = MiscUtils.toDespeckeled(bMap4, 3);
            bMap4.recycle();
            Bitmap bMap6 = MiscUtils.toSmartBlurred(bMap5);
            bMap5.recycle();
            Bitmap bMap7 = MiscUtils.toReduceNoiseFiltered(bMap6);
            bMap6.recycle();
            Bitmap bMap8 = MiscUtils.toReduceNoiseFiltered(bMap7);
            bMap7.recycle();
            baseApi.setImage(bMap8);
            String str  = baseApi.getUTF8Text();
            // Disallowed characters become spaces. Outer whitespace is then trimmed, whitespace
            // around a line break collapses to that break, and any other run shrinks to its first
            // character. For example, "12 ab+ 3 \n 4" becomes "12 + 3\n4".
            str = str.replaceAll("[^0-9*+/\\-().\u00F7\u22C5xX/\n]"," ")
                        .replaceAll("^\\s+|\\s+$|\\s*(\n)\\s*|(\\s)\\s*","$1$2")
                        .replace("\t", " ")
                        .replaceAll("null","");
            // A line starting with an operator passes that operator on to the preceding lines that lack one
            if(str.contains(System.getProperty("line.separator"))){
                int len = str.length();
                // Holds indices of line breaks whose next line starts without an operator and has
                // not yet received one.
                ArrayList<Integer> noOp = new ArrayList<>();
                String fullStr = str;
                int position = 0;
                for(int i = 0; i< str.length(); i++){
                    if(str.charAt(i) == '\n'){
                        int nxIdx = position+1;
                        if(nxIdx < len){
                            char nxOp = str.charAt(nxIdx);
                            if(nxOp == '*'
                                    || nxOp == '+'
                                    || nxOp == '/'
                                    || nxOp == '-'
                                    || nxOp == '\u00F7'
                                    || nxOp == '\u22C5'
                                    || nxOp == 'x'
                                    || nxOp == 'X'){
                                // offSet grows by one before each insertion because every earlier
                                // insertion shifts later indices right. Trace "3\n4\n5\n+6": noOp
                                // is [1, 3], and '+' goes in at 2 and then at 5, giving
                                // "3\n+4\n+5\n+6".
                                if(noOp.size()>0){
                                    int offSet = 0;
                                    for(int idx : noOp){
                                        StringBuilder sb = new StringBuilder(fullStr);
                                        offSet++;
                                        sb.insert(idx+offSet, str.charAt(nxIdx));
                                        fullStr = sb.toString();
                                    }
                                    noOp.clear();
                                    // The scan then continues over the text with insertions; the
                                    // first line never gets an operator, since no line break
                                    // precedes it.
                                    str = fullStr;
                                }
                            }else noOp.add(position);
                        }
                    }
                    position++;
                }
            }
            // Joins the lines into one space-separated expression, so "3\n+4" becomes "3 +4".
            str = str.replaceAll("\n", " ");
            baseApi.end();
            bMap8.recycle();
            return str;
        }catch (Exception e){
            e.toString();
        }
        // Reached only after an exception, so the listener then gets null.
        return null;
    }
    protected void onPostExecute(String result) {
        this.listener.onResult(result);
    }
}
