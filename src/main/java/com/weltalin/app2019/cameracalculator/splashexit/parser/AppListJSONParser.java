/*
 * Fetches the promoted-app list for the splash or exit screen with a Volley GET, caches the raw
 * JSON reply in preferences, and turns its data array into AppList objects. Results come back
 * asynchronously through AppListListener, which the passed Context must implement because every
 * outcome casts the context to it. A successful reply also sets Globals.privacyPolicy and
 * Globals.accountLink. Request errors, a false status, missing fields and parse failures are each
 * reported as a null list.
 */
package com.weltalin.app2019.cameracalculator.splashexit.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.weltalin.app2019.cameracalculator.splashexit.global.Globals;
import com.weltalin.app2019.cameracalculator.splashexit.model.AppList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {

    AppListListener objAppListListener;

    /**
     * Receives the parsed list, or null on failure, together with the isExit flag, so one receiver
     * can tell the splash call from the exit call.
     */
    public interface AppListListener {

        public void OnAppListReceived(ArrayList<AppList> arAppList, boolean isExit);

    }

    /**
     * Starts the request and returns at once. A new queue is created from the given context on
     * each call, and the answer arrives later on the listener.
     */
    public void SelectAllApps(final Context context, final String strAPIurl, final boolean isExit) {

        try {

            RequestQueue queue = Volley.newRequestQueue(context);

            // The address is Globals.strURL, then strAPIurl, a slash and Globals.APP_ID.
            String url = Globals.strURL + strAPIurl + "/" + Globals.APP_ID;

            JsonObjectRequest jsObjRequest = new JsonObjectRequest
                    (Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                 Log.e("hr", response.toString());

                                if (response != null) {

                                    // The reply is cached before its status is checked, so even a
                                    // body with a false status replaces the stored copy. The
                                    // preference key depends on isExit.
                                    if (isExit) {
                                        Globals.setPrefString(context, "exit_json",response.toString());
                                    } else {
                                        Globals.setPrefString(context, "splash_json",response.toString());
                                    }

                                    boolean boolStatus = response.getBoolean("status");

                                       if (boolStatus)  {

                                           // Both links must be present when status is true. A
                                           // missing key throws and falls to the catch, which
                                           // reports null.
                                           Globals.privacyPolicy = response.getString("privacy_link");
                                           Globals.accountLink = response.getString("ac_link");

                                           JSONArray arrJsonDetails = response.getJSONArray("data");
                                           if (arrJsonDetails != null) {

                                               objAppListListener = (AppListListener) context;
                                               objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(arrJsonDetails), isExit);

                                           } else {

                                               objAppListListener = (AppListListener) context;
                                               objAppListListener.OnAppListReceived(null, isExit);

                                           }

                                       } else {

                                           objAppListListener = (AppListListener) context;
                                           objAppListListener.OnAppListReceived(null, isExit);

                                       }

                                } else {
                                    objAppListListener = (AppListListener) context;
                                    objAppListListener.OnAppListReceived(null, isExit);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                objAppListListener = (AppListListener) context;
                                objAppListListener.OnAppListReceived(null, isExit);
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            objAppListListener = (AppListListener) context;
                            objAppListListener.OnAppListReceived(null, isExit);
                        }

                    });

            queue.add(jsObjRequest);

        } catch (Exception e) {
            e.printStackTrace();
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceived(null, isExit);
        }
    }

    /**
     * Maps each element to an AppList from its application_name, application_link and icon_link
     * strings, keeping the array order. An empty array gives an empty list. A null array, or any
     * element missing one of the three keys, gives null rather than a partial list.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray arrJsonAppList) {

        ArrayList<AppList> arAppList = null;

        try {

            if (arrJsonAppList == null) {

                return arAppList;

            }

            arAppList = new ArrayList<AppList>();

            for (int j = 0; j < arrJsonAppList.length(); j++)
            {

                AppList objAppList = new AppList();

                objAppList.setAppName(arrJsonAppList.getJSONObject(j).getString("application_name"));
                objAppList.setAppUrl(arrJsonAppList.getJSONObject(j).getString("application_link"));
                objAppList.setAppImage(arrJsonAppList.getJSONObject(j).getString("icon_link"));

                arAppList.add(objAppList);

            }

        } catch (Exception ex) {
            arAppList = null;
        }

        return arAppList;
    }


}
