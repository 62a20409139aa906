/*
 * Test helpers: waitFor polls a condition while draining main-looper work, and setOnline sets the
 * active network that ConnectivityManager reports.
 */
package com.weltalin.app2019.cameracalculator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

/** Waits for the app's background work (AsyncTask, Volley) and switches the network. */
final class Waits {

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Sixty-second cap: once passed, the assertion fails the test with "timed out".
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Runs tasks queued on the main thread, such as results posted back from background
            // threads, so the condition can become true.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline; online gives a connected Wi-Fi NetworkInfo.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
