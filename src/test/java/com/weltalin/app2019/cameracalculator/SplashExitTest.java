/*
 * Robolectric tests of the exit grid, rate prompt, privacy page and today's-apps pager, run
 * against a local AppListServer on port 8765. Each test starts the server from applist.json and
 * stops it afterwards. Lists load in the background, so the helpers poll until the expected count
 * of entries appears, and serve swaps in a server with other JSON. Offline cases switch
 * connectivity through Waits.setOnline.
 */
package com.weltalin.app2019.cameracalculator;

import static com.weltalin.app2019.cameracalculator.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltalin.app2019.cameracalculator.splashexit.activity.ExitActivity;
import com.weltalin.app2019.cameracalculator.splashexit.activity.SecondSplashActivity;
import com.weltalin.app2019.cameracalculator.splashexit.activity.TodayAppsActivity;
import com.weltalin.app2019.cameracalculator.splashexit.activity.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import appserver.AppListServer;

/** Exit screen, privacy page, today's apps and connectivity changes. */
@RunWith(RobolectricTestRunner.class)
public class SplashExitTest {

    private AppListServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppListServer(8765, new File("src/test/resources/applist.json"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void serve(String json) throws Exception {
        // The old server is stopped first so the new one can bind the same port.
        server.stop();
        File data = File.createTempFile("applist", ".json");
        Files.write(data.toPath(), json.getBytes());
        server = new AppListServer(8765, data);
    }

    private static GridView openExitWithApps(int count) throws Exception {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        GridView grid = exit.findViewById(R.id.gvAppList);
        // Also waits for an adapter to exist, so a count of 0 means a loaded but empty list, not
        // an unfinished load.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        return grid;
    }

    private static String nameAt(GridView grid, int position) {
        // Asks the adapter for a fresh cell, passing no recycled view, and reads the name it
        // shows.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.app_name)).getText().toString();
    }

    @Test
    public void exitGridShowsServedAppsOpensTheirLinksAndFallsBackToTheCacheOffline() throws Exception {
        // Forces the adapter's own ImageLoader initialisation path to run.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy(); // as before HomeActivity has configured it
        }
        GridView grid = openExitWithApps(5);
        assertEquals("Unit Converter", nameAt(grid, 0));
        assertEquals("Age Counter", nameAt(grid, 4));
        // Position 2 is the third app, whose link ends in apps/3.
        shadowOf(grid).performItemClick(2);
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/apps/3", link.getDataString());

        server.stop();
        Waits.setOnline(false);
        // With the server down and no network, the same five apps still appear in the same order.
        grid = openExitWithApps(5);
        assertEquals("Tip Splitter", nameAt(grid, 2));
    }

    @Test
    public void falseStatusOrNoServerLeavesAnEmptyGrid() throws Exception {
        openExitWithApps(5);
        // A reply with status false yields an empty grid rather than keeping the old entries.
        serve("{\"status\": false}");
        openExitWithApps(0);
        // With the network still on but no server answering, the grid is empty too.
        server.stop();
        openExitWithApps(0);
    }

    @Test
    public void ratePromptShowsAfterOneSecondUntilRatedAndNoGoesBackToTheLauncher() throws Exception {
        ExitActivity left = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Dialogs from earlier activities stay counted, so later checks compare against this
        // baseline.
        int shown = ShadowDialog.getShownDialogs().size();
        // Pressing No before the one-second delay means no rate dialog is ever shown.
        left.findViewById(R.id.btnNo).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.ic_rate).performClick();
        // The rate icon opens the store page for this package and dismisses the dialog.
        assertEquals("market://details?id=" + exit.getPackageName(), shadowOf(exit).getNextStartedActivity().getDataString());
        assertFalse(rate.isShowing());

        ExitActivity again = Robolectric.buildActivity(ExitActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Once rated, a new exit screen shows no further prompt.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

        again.findViewById(R.id.btnNo).performClick();
        // No returns to the launcher screen and finishes the exit screen.
        assertEquals(SecondSplashActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void privacyIconOpensTheServedPolicyOnlineAndToastsOffline() throws Exception {
        GridView grid = openExitWithApps(5);
        ExitActivity exit = (ExitActivity) grid.getContext();
        exit.findViewById(R.id.txtPrivacyPolicy).performClick();
        Intent web = shadowOf(exit).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // The WebView is the content root's only child, as WebActivity sets it as the whole
        // layout.
        ViewGroup content = page.findViewById(android.R.id.content);
        assertEquals("http://localhost:8765/privacy", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());

        Waits.setOnline(false);
        exit.findViewById(R.id.txtPrivacyPolicy).performClick();
        // Offline, the same tap shows a toast instead.
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void todaysAppsShowFourAPageOpenTheirLinksAndReloadOnConnectivityChange() throws Exception {
        ActivityController<TodayAppsActivity> controller = Robolectric.buildActivity(TodayAppsActivity.class).setup();
        TodayAppsActivity today = controller.get();
        ViewPager pager = today.findViewById(R.id.vpApps);
        // Five served apps give two pages.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // The pager builds the current page and its neighbour, so both fragments exist.
        waitFor(() -> today.getSupportFragmentManager().getFragments().size() == 2);
        RecyclerView first = today.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rvApplist);
        RecyclerView second = today.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rvApplist);
        assertEquals(4, first.getAdapter().getItemCount());
        // Four apps fill the first page, and the fifth sits alone on the second.
        assertEquals(1, second.getAdapter().getItemCount());
        first.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("https://example.com/apps/2", shadowOf(today).getNextStartedActivity().getDataString());

        controller.recreate(); // as after a rotation: the framework rebuilds the pages
        RecyclerView restored = controller.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rvApplist);
        // Pages rebuilt by the framework still show the first four apps.
        assertEquals(4, restored.getAdapter().getItemCount());

        Waits.setOnline(false);
        ViewPager cached = Robolectric.buildActivity(TodayAppsActivity.class).setup().get().findViewById(R.id.vpApps);
        // Offline, the cached list is parsed synchronously, so the count is checked without
        // polling.
        assertEquals(2, cached.getAdapter().getCount());

        Waits.setOnline(true);
        serve("{\"status\": false}");
        // The broadcast reaches the receivers registered in onResume; the pager of
        // controller.get() is expected to reload the now empty list.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ViewPager reloaded = controller.get().findViewById(R.id.vpApps);
        waitFor(() -> reloaded.getAdapter().getCount() == 0);
    }
}
