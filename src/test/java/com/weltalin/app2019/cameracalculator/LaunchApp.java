/*
 * Runs the app's launcher activity under Robolectric against a local app-list server on port 8765,
 * the port in Globals.strURL. It then draws the activity's window into target/launcher.png and
 * prints every visible text. The server is stopped in finally, so the port is freed even when
 * launching fails.
 */
package com.weltalin.app2019.cameracalculator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import appserver.AppListServer;

/**
 * The README's start command: starts the stand-in app-list server, launches the manifest's
 * launcher activity as Android would, saves its screen as target/launcher.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        AppListServer server = new AppListServer(8765, new File("src/test/resources/applist.json"));
        try {
            // Resolved from the package manager, so whichever activity the manifest marks as
            // launcher is started, not a fixed class.
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // This unchecked cast is why the method suppresses that warning.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
            View screen = activity.getWindow().getDecorView();
            // Sized to the decor view after setup has run create, start and resume.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Launched " + type.getName() + "; screen saved as target/launcher.png; texts on screen:");
            printTexts(screen);
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // isShown also checks the ancestors' visibility, so texts inside hidden containers are
        // skipped.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
