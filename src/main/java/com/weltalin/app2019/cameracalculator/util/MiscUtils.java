/*
 * Static helpers for the calculator screens: opening a link, fitting text size to a view's height
 * once it is laid out, looking up resource ids by name through reflection, setting asset fonts,
 * showing a blocking spinner and setting an EditText's raw input type. The bitmap helpers read the
 * pixels into an int array, run one filter from the jhlabs port over it, and build a new ARGB_8888
 * bitmap of the same size from that array.
 */
package com.weltalin.app2019.cameracalculator.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.InputType;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.jabistudio.androidjhlabs.filter.DespeckleFilter;
import com.jabistudio.androidjhlabs.filter.GainFilter;
import com.jabistudio.androidjhlabs.filter.MedianFilter;
import com.jabistudio.androidjhlabs.filter.ReduceNoiseFilter;
import com.jabistudio.androidjhlabs.filter.RescaleFilter;
import com.jabistudio.androidjhlabs.filter.SmartBlurFilter;
import com.jabistudio.androidjhlabs.filter.UnsharpFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

import java.lang.reflect.Field;

public class MiscUtils {

    public static final Double scientificNotationLimit     = 1000000000.0;
    public static int maxDigit                        = 15;

    /**
     * Hands the URL to whatever app handles ACTION_VIEW. If no app handles it, startActivity
     * throws ActivityNotFoundException.
     */
    public static void RedirectToUrl(Context context,String strUrl){
        Intent in = new Intent(Intent.ACTION_VIEW,Uri.parse(strUrl));
        context.startActivity(in);
    }

    /**
     * The height is not known until layout, so the work is deferred to a one-shot global layout
     * listener.
     */
    public static void fitFontSizeToView(Context context, TextView view, float textScale){
        view.getViewTreeObserver().addOnGlobalLayoutListener(new FitFontSizeListener(view, context, textScale));
    }

    /**
     * Reads a static int field by name, for example getResourceId("ic_menu", R.drawable.class).
     * Returns -1 when no field of that name exists. For a static field, the argument passed to
     * getInt is ignored.
     */
    public static int getResourceId(String resourceName, Class<?> cls){
        int nResId = -1;
        try {
            Field field = cls.getDeclaredField(resourceName);
            nResId = field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nResId;
    }

    /**
     * Sizes text from the view's height in pixels: dividing by density gives dp, and multiplying
     * by textScale gives the sp value passed to setTextSize. With a height of 150 px, density 3.0
     * and scale 0.5, the text becomes 25 sp.
     */
    static class FitFontSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        final TextView view;
        final Context context;
        final float textScale;

        FitFontSizeListener(TextView view, Context context, float textScale){
            this.view = view;
            this.context = context;
            this.textScale = textScale;
        }

        @Override
        public void onGlobalLayout() {
            // Removed first so that the size change, which triggers a new layout, does not call
            // this method again.
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            view.setTextSize(view.getHeight() / context.getResources().getDisplayMetrics().density * textScale);
        }
    }


    public static void hideKeyboardForTextInput(EditText editText){
        // On API 11 and up the field keeps a text input type and its text becomes selectable.
        // Older versions get TYPE_NULL and stay focusable.
        if(Build.VERSION.SDK_INT>=11){
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
            editText.setTextIsSelectable(true);
        } else {
            editText.setRawInputType(InputType.TYPE_NULL);
            editText.setFocusable(true);
        }
    }

    /**
     * Loads assets/fonts/strFontName. If that fails it falls back to fonts/font_1.otf, and a
     * failure there is not caught.
     */
    public static void setTextFontStyle(Context context, String strFontName, TextView tv) {

        try {

            tv.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/" + strFontName));

        } catch (Exception ex) {

            tv.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/" + "font_1.otf"));

        }

    }

    /**
     * Cannot be cancelled by the back key or an outside touch, so the caller must dismiss the
     * returned dialog.
     */
    public static ProgressDialog showLoadingIndicator(Context context, String strMessage){
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(strMessage);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        return progressDialog;
    }

    //Despecked Bitmap
    public static Bitmap toDespeckeled(Bitmap bitmap, int nIterations) {
        final int nWidth = bitmap.getWidth();
        final int nHeight = bitmap.getHeight();
        final DespeckleFilter despeckleFilter = new DespeckleFilter();
        final int[] input = AndroidUtils.bitmapToIntArray(bitmap);

        // The filtered pixels are read back from input, so the result depends on the filter
        // writing into that same array.
        despeckleFilter.filter(input, nWidth, nHeight);

        // Runs the remaining passes by recursion, each on the previous output. The count is
        // decremented before the check, so one pass always runs and 0 or a negative count acts
        // like 1. With 3, the intermediate bitmaps from passes one and two are recycled once the
        // deeper call returns. The caller's bitmap is never recycled.
        if (--nIterations < 1)
            return Bitmap.createBitmap(input, nWidth, nHeight, Bitmap.Config.ARGB_8888);

        else {
            // Run the remaining passes on the filtered result
            final Bitmap bitmapFiltered = Bitmap.createBitmap(input, nWidth, nHeight, Bitmap.Config.ARGB_8888);
            final Bitmap bitmapDespeckled = toDespeckeled(bitmapFiltered, nIterations);
            bitmapFiltered.recycle();
            return bitmapDespeckled;
        }
    }

    // Return new bitmap after Apply Gain filter on it
    public static Bitmap toGainFiltered(Bitmap bitmap, float value){
        final int nWidth = bitmap.getWidth();
        final int nHeight = bitmap.getHeight();

        final GainFilter gainFilter = new GainFilter();
        // The bias value goes straight to GainFilter with no range check here.
        gainFilter.setBias(value);

        final int[] input = AndroidUtils.bitmapToIntArray(bitmap);
        gainFilter.filter(input, nWidth, nHeight);

        return Bitmap.createBitmap(input, nWidth, nHeight, Bitmap.Config.ARGB_8888);
    }

    //To Gray scale bitmap
    public static Bitmap toGrayscale(Bitmap bmpOriginal){
        // Draws the original through a zero-saturation colour matrix onto a new bitmap of the same
        // size. The original bitmap is not changed.
        Bitmap bmpGrayscale = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrixColorFilter =
                new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(colorMatrixColorFilter);
        canvas.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    //Return median filtered Bitmap
    public static Bitmap toMedianFiltered(Bitmap bitmap){
        final int nWidth = bitmap.getWidth();
        final int nHeight = bitmap.getHeight();
        final MedianFilter medianFilter = new MedianFilter();

        final int[] input = AndroidUtils.bitmapToIntArray(bitmap);
        medianFilter.filter(input, nWidth, nHeight);

        return Bitmap.createBitmap(input, nWidth, nHeight, Bitmap.Config.ARGB_8888);
    }

    // Return Noise reduce filter Bitmap
    public static Bitmap toReduceNoiseFiltered(Bitmap bitmap){
        final int nWidth = bitmap.getWidth();
        final int nHeight = bitmap.getHeight();
        final ReduceNoiseFilter reduceNoiseFilter = new ReduceNoiseFilter();

        final int[] input = AndroidUtils.bitmapToIntArray(bitmap);
        reduceNoiseFilter.filter(input, nWidth, nHeight);

        return Bitmap.createBitmap(input, nWidth, nHeight, Bitmap.Config.ARGB_8888);
    }

    // Return rescale filter image
    public static Bitmap toRescaleFilter(Bitmap original, float value){
        final int nWidth = original.getWidth();
        final int nHeight = original.getHeight();
        final RescaleFilter rescaleFilter = new RescaleFilter();
        rescaleFilter.setScale(value);

        final int[] input = AndroidUtils.bitmapToIntArray(original);
        rescaleFilter.filter(input, nWidth, nHeight);

        return Bitmap.createBitmap(input, nWidth, nHeight, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap toSmartBlurred(Bitmap bitmap) {
        final int nWidth = bitmap.getWidth();
        final int nHeight = bitmap.getHeight();
        final SmartBlurFilter smartBlurFilter = new SmartBlurFilter();
        final int[] input = AndroidUtils.bitmapToIntArray(bitmap);
        smartBlurFilter.filter(input, nWidth, nHeight);

        return Bitmap.createBitmap(input, nWidth, nHeight, Bitmap.Config.ARGB_8888);
    }

    //Return unsharp filtered Bitmap
    public static Bitmap toUnsharpedFiltered(Bitmap bitmap){
        final int nWidth = bitmap.getWidth();
        final int nHeight = bitmap.getHeight();
        final UnsharpFilter mUnsharpFilter = new UnsharpFilter();

        final int[] input = AndroidUtils.bitmapToIntArray(bitmap);
        mUnsharpFilter.filter(input, nWidth, nHeight);

        return Bitmap.createBitmap(input, nWidth, nHeight, Bitmap.Config.ARGB_8888);
    }


}
