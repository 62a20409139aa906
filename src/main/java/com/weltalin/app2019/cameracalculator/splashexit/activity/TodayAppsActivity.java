/*
 * Builds pager pages of today's apps, four per page. Online, the list is fetched through the
 * parser with this activity as listener; offline, it is parsed from the cached "splash_json"
 * preference and handed straight to OnAppListReceived. That callback stores the list in
 * Globals.thirdsubarray and sizes the pager from it, so both paths end at the same page count.
 */
package com.weltalin.app2019.cameracalculator.splashexit.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.weltalin.app2019.cameracalculator.R;
import com.weltalin.app2019.cameracalculator.splashexit.adpager.AdFragment;
import com.weltalin.app2019.cameracalculator.splashexit.global.Globals;
import com.weltalin.app2019.cameracalculator.splashexit.model.AppList;
import com.weltalin.app2019.cameracalculator.splashexit.parser.AppListJSONParser;
import com.weltalin.app2019.cameracalculator.splashexit.reciever.NetworkChangeReceiver;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages of today's apps, four on each AdFragment page, from the server or from the cached
 * "splash_json".
 */
public class TodayAppsActivity extends BaseActivity implements AppListJSONParser.AppListListener {

    BroadcastReceiver mNetworkBroadcastReceiver;
    /**
     * The same parser serves both the online fetch and the offline parse of the cached JSON.
     */
    AppListJSONParser objAppListJSONParser = new AppListJSONParser();
    ViewPager vpApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_apps);
        vpApps = findViewById(R.id.vpApps);
        setNetworkdetail();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            objAppListJSONParser.SelectAllApps(this, Globals.splashstr, false);
        } else {
            // Stays null when the cache is missing, unparsable or marked with a false status,
            // which gives zero pages.
            ArrayList<AppList> cachedList = null;
            try {
                JSONObject splashJson = new JSONObject(Globals.getPrefString(this, "splash_json"));
                if (splashJson.getBoolean("status")) {
                    cachedList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(splashJson.getJSONArray("data"));
                }
            } catch (JSONException e) {
                // A missing or malformed cache is only logged; the null list still reaches the
                // callback below.
                e.printStackTrace();
            }
            OnAppListReceived(cachedList, false);
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> arAppList, boolean isExit) {
        Globals.thirdsubarray = arAppList != null ? arAppList : new ArrayList<AppList>();
        // Ceiling division: 5 apps give (5+3)/4 = 2 pages, 4 give 1, and 0 give none.
        final int pages = (Globals.thirdsubarray.size() + 3) / 4;
        // A new adapter replaces the old one on each call, so a later reload rebuilds the pages.
        vpApps.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public Fragment getItem(int position) {
                // AdFragment pages are 1-based.
                return new AdFragment(position + 1);
            }
        });
    }
}
