/*
 * Robolectric tests of scanning a printed equation. A photo is drawn into the Croperino temp file,
 * the camera and crop requests are answered with RESULT_OK, and the test polls until the
 * recognised equation reaches the calculator, whether it was started from home or already open.
 * Other tests check a bad photo, the copy of the OCR trained data to external storage, and the
 * MiscUtils helpers.
 */
package com.weltalin.app2019.cameracalculator;

import static com.weltalin.app2019.cameracalculator.Waits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mikelau.croperino.CroperinoFileUtil;
import com.weltalin.app2019.cameracalculator.util.MiscUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

/** Scanning a photographed equation, OCR storage and the utilities. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /** What the camera leaves in the temp file: the equation printed large on white. */
    private static void takePhoto(String equation) throws Exception {
        // 640 by 200 pixels leaves room for 110-pixel bold glyphs drawn at baseline 140 with a
        // 40-pixel left margin.
        Bitmap photo = Bitmap.createBitmap(640, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(110);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText(equation, 40, 140, paint);
        // The camera intent is only recorded and never runs, so the photo must be in this file
        // before the result is delivered.
        try (FileOutputStream out = new FileOutputStream(CroperinoFileUtil.getTempFile())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** Answers the camera (request 1) and then the crop (request 3) with RESULT_OK. */
    private static void cameraAndCrop(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(1, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Delivering the camera result is what makes the activity start the crop, which the next
        // lines expect.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        // Drops any other recorded starts so later checks see only what the scan itself starts.
        shadow.clearNextStartedActivities();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scanFromHomeOpensCalculatorWithTheEquationEvaluated() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.bt_camera).performClick();
        // Drawn after the click but before cameraAndCrop, since the photo is read only once the
        // results arrive.
        takePhoto("12+34");
        cameraAndCrop(home);
        // Recognition finishes later, so this polls; peek leaves the intent in place for the get
        // on the next line.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CalculatorActivity.class.getName(), next.getComponent().getClassName());

        CalculatorActivity calculator = Robolectric.buildActivity(CalculatorActivity.class, next).setup().get();
        // trim tolerates whitespace around the recognised text; 12+34 = 46 appears as "46.0".
        assertEquals("12+34", text(calculator, R.id.txt_input).trim());
        assertEquals("46.0", text(calculator, R.id.txt_answer));
    }

    @Test
    public void scanFromCalculatorFillsTheInputAndEvaluatesInPlace() throws Exception {
        // Set before the calculator is built, as this test opens it directly rather than from
        // home.
        HomeActivity.IsCamera = false;
        CalculatorActivity calculator = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        calculator.findViewById(R.id.bt_camera).performClick();
        takePhoto("12+34");
        cameraAndCrop(calculator);
        // Here no new screen starts, so a filled answer signals that recognition and evaluation
        // are done.
        waitFor(() -> !text(calculator, R.id.txt_answer).isEmpty());
        assertEquals("12+34", text(calculator, R.id.txt_input).trim());
        assertEquals("46.0", text(calculator, R.id.txt_answer));
    }

    @Test
    public void photoThatIsNotAnImageEndsWithTheDialogDismissed() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.bt_camera).performClick();
        // Text bytes in place of a JPEG make decoding fail after the crop.
        Files.write(CroperinoFileUtil.getTempFile().toPath(), "not a picture".getBytes());
        cameraAndCrop(home);
        Dialog scanning = ShadowDialog.getLatestDialog();
        assertTrue(scanning.isShowing());
        // The scanning dialog must close by itself even though nothing was recognised.
        waitFor(() -> !scanning.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    @Test
    public void homeCopiesTheTrainedDataWhereOcrReadsIt() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        File copied = new File(Environment.getExternalStorageDirectory(), "PhotoCalculator/tessdata/eng.traineddata");
        byte[] asset;
        try (InputStream in = home.getAssets().open("tessdata/eng.traineddata")) {
            asset = in.readAllBytes();
        }
        // Length is polled first because the copy may still be in progress; the byte comparison
        // then checks the content.
        waitFor(() -> copied.length() == asset.length);
        assertArrayEquals(asset, Files.readAllBytes(copied.toPath()));
    }

    @Test
    public void miscUtilsDoTheirWork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        MiscUtils.RedirectToUrl(activity, "https://example.com/apps/1");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/apps/1", view.getDataString());

        // Looks up a field of R.string by name: an existing name gives its id, an unknown one
        // gives -1.
        assertEquals(R.string.app_name, MiscUtils.getResourceId("app_name", R.string.class));
        assertEquals(-1, MiscUtils.getResourceId("no_such_string", R.string.class));

        TextView label = new TextView(activity);
        activity.setContentView(label, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 96));
        // With a label 96 pixels high, a factor of 0.5 should give text of 48 pixels once layout
        // has run.
        MiscUtils.fitFontSizeToView(activity, label, 0.5f);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(48f, label.getTextSize(), 0.5f);

        // An unknown font file still leaves a typeface other than the default.
        MiscUtils.setTextFontStyle(activity, "no_such_font.ttf", label);
        assertNotEquals(Typeface.DEFAULT, label.getTypeface());

        Bitmap step = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // Left half grey 100 and right half from x 20 grey 150 make a vertical edge between
        // columns 19 and 20.
        new Canvas(step).drawColor(Color.rgb(100, 100, 100));
        Paint light = new Paint();
        light.setColor(Color.rgb(150, 150, 150));
        new Canvas(step).drawRect(20, 0, 40, 40, light);
        Bitmap sharpened = MiscUtils.toUnsharpedFiltered(step);
        assertEquals(40, sharpened.getWidth());
        // Sharpening exaggerates the edge: the dark side falls below 100 and the light side rises
        // above 150.
        assertTrue(Color.red(sharpened.getPixel(19, 20)) < 100);
        assertTrue(Color.red(sharpened.getPixel(20, 20)) > 150);
    }
}
