/*
 * Static holder for the app-list server addresses, the lists and links read from it, and small
 * helpers over one private SharedPreferences file named by PREF_NAME. It also provides a
 * connectivity check that callers use to choose between the server and the cache.
 */
package com.weltalin.app2019.cameracalculator.splashexit.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weltalin.app2019.cameracalculator.splashexit.model.AppList;

import java.util.ArrayList;

/**
 * Server settings, the lists and links read from the app-list server, and the splash/exit
 * preferences, all kept in one SharedPreferences file.
 */
public class Globals {

    /**
     * Base URL of the app-list and token server. It is a setting: here it points at the stand-in
     * server on this machine.
     */
    public static String strURL = "http://localhost:8765/";
    public static String exitstr = "exit_apps";
    public static String splashstr = "splash_apps";
    /**
     * Built once when the class loads, so changing strURL afterwards does not change this address.
     */
    public static String tokenstr = strURL + "token";
    public static String APP_ID = "com.weltalin.app2019.cameracalculator";

    public static String privacyPolicy;
    public static String accountLink;
    public static ArrayList<AppList> exitAppList = new ArrayList<>();
    /**
     * Replaced wholesale by TodayAppsActivity each time a list arrives.
     */
    public static ArrayList<AppList> thirdsubarray = new ArrayList<>();

    private static final String PREF_NAME = "splash_exit";

    public static boolean CheckNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Gives false both when there is no active network and when a network is present but not
        // connected.
        return info != null && info.isConnected();
    }

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getPrefString(Context context, String key) {
        // Gives an empty string when the key was never saved.
        return getPref(context).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply writes to disk in the background, but the new value is readable at once in this
        // process.
        getPref(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key) {
        return getPref(context).getBoolean(key, false);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        getPref(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Reads the same boolean store as getPrefBoolean, so a rate key shares its namespace with
     * flags such as "token".
     */
    public static boolean getRateClick(Context context, String key) {
        return getPrefBoolean(context, key);
    }

    public static void setRateClick(Context context, String key, boolean value) {
        setPrefBoolean(context, key, value);
    }
}
