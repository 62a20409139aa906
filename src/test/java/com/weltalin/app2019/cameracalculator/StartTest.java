/*
 * Robolectric tests of the launcher activity against an AppListServer on localhost:8765, which
 * records token posts; a fresh server starts before each test and stops after it. One test follows
 * the launcher's buttons and its back press through ExitActivity and its dialog until the launcher
 * finishes. The other starts the launcher offline, then goes online and checks that exactly one
 * token post, holding the app id and device token, arrives.
 */
package com.weltalin.app2019.cameracalculator;

import static com.weltalin.app2019.cameracalculator.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.weltalin.app2019.cameracalculator.splashexit.activity.ExitActivity;
import com.weltalin.app2019.cameracalculator.splashexit.activity.SecondSplashActivity;
import com.weltalin.app2019.cameracalculator.splashexit.activity.TodayAppsActivity;
import com.weltalin.app2019.cameracalculator.splashexit.global.Globals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import appserver.AppListServer;

/** The launcher, its buttons, leaving through the exit screen, and the app token. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppListServer server;

    @Before
    public void startServer() throws Exception {
        // The port is fixed, so binding fails with an IOException if an earlier server still held
        // it; stopServer after each test frees it.
        server = new AppListServer(8765, new File("src/test/resources/applist.json"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launcherOpensHomeAndTodaysAppsAndEndsWhenTheExitScreenSaysExit() {
        SecondSplashActivity splash = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        splash.findViewById(R.id.btnStart).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // one started by btnTodayApps.
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        splash.findViewById(R.id.btnTodayApps).performClick();
        assertEquals(TodayAppsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        splash.onBackPressed();
        // The back press starts ExitActivity for a result rather than finishing the splash at
        // once.
        ShadowActivity.IntentForResult toExit = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), toExit.intent.getComponent().getClassName());
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, toExit.intent).setup().get();
        exit.findViewById(R.id.btnYes).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // btnYes only opens a dialog; the exit_dialog view inside it is what finishes the exit
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_dialog).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(splash.isFinishing());
        // The result is handed back by hand, with no data intent; the splash finishes only once
        // the exit screen's result code reaches it.
        shadowOf(splash).receiveResult(toExit.intent, shadowOf(exit).getResultCode(), null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tokenWaitsForTheNetworkAndIsSentOnce() throws Exception {
        // Offline before setup, so the splash's start-up work finds no network; 300 ms later the
        // server must have no token post.
        Waits.setOnline(false);
        SecondSplashActivity splash = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        Thread.sleep(300);
        assertTrue(server.tokenPosts.isEmpty());

        Waits.setOnline(true);
        // setOnline only changes what ConnectivityManager reports; this broadcast is what tells
        // the app connectivity changed.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> Globals.getPrefBoolean(splash, "token"));
        // A second call once the token pref is set must not post again, which the count of 1 below
        // checks.
        splash.setNetworkdetail();
        Thread.sleep(300);
        assertEquals(1, server.tokenPosts.size());
        assertTrue(server.tokenPosts.get(0).contains("app_id=" + Globals.APP_ID));
        assertTrue(server.tokenPosts.get(0).contains("device_token=" + splash.getString(R.string.app_name)));
    }
}
