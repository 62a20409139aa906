/*
 * Runs the app's exit screen: a grid of promoted apps, a Yes button that shows an interstitial ad
 * and then a thank-you dialog whose exit button finishes with RESULT_OK, and a No button that
 * returns to SecondSplashActivity. When online, the grid shows any list cached in Globals at once
 * and asks AppListJSONParser for a fresh one; OnAppListReceived caches and shows any list handed
 * back. Offline, the list is parsed from the saved exit_json preference. A rate prompt appears
 * until the user has tapped rate, and Back only closes that prompt.
 */
package com.weltalin.app2019.cameracalculator.splashexit.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.weltalin.app2019.cameracalculator.R;
import com.weltalin.app2019.cameracalculator.splashexit.adapter.AppListAdapterBack;
import com.weltalin.app2019.cameracalculator.splashexit.global.Globals;
import com.weltalin.app2019.cameracalculator.splashexit.model.AppList;
import com.weltalin.app2019.cameracalculator.splashexit.parser.AppListJSONParser;
import com.weltalin.app2019.cameracalculator.splashexit.reciever.NetworkChangeReceiver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends BaseActivity implements AppListJSONParser.AppListListener {

    BroadcastReceiver mNetworkBroadcastReceiver;
    AppListJSONParser objAppListJSONParser;
    Dialog rate_dialog;
    /**
     * The adapter's backing list and the list the grid click handler indexes, so it is refilled in
     * place rather than replaced.
     */
    ArrayList<AppList> appList;
    GridView grid_list;
    private InterstitialAd mBaseInterstitialAd;
    private ImageView txtPrivacyPolicy;
    private TextView yes, no;
    /**
     * Mirrors the saved Rate_Dialog flag, which is read again when the delayed prompt fires.
     */
    private boolean rateClicked= false;
    /**
     * The thank-you dialog, built once in thanksDialog before Yes can be tapped.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_exit);

        // The interstitial is set up and loaded at creation through inherited helpers so it can be
        // shown when Yes is tapped.
        initAdmobInterstitial();
        loadAdmobInterstitial();
        objAppListJSONParser = new AppListJSONParser();

        // bindConfirmExit must run before setNetworkdetail, since setRecyclerView needs appList
        // and grid_list to exist.
        bindConfirmExit();
        setNetworkdetail();
        // The rate prompt appears one second after creation, and only until the user has once
        // tapped rate, unless the screen is already closing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rateClicked = Globals.getRateClick(ExitActivity.this, "Rate_Dialog");
                if (!rateClicked && !isFinishing()) {
                    rateDialog();
                }

            }
        }, 1000);


    }

    private void bindConfirmExit() {
        appList = new ArrayList<>();
        grid_list = findViewById(R.id.gvAppList);
        no = findViewById(R.id.btnNo);
        yes = findViewById(R.id.btnYes);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad and the thank-you dialog are shown together; dialog exists because
                // thanksDialog ran at the end of bindConfirmExit.
                showAdmobIntrestitial();
                dialog.show();
            }
        });

        txtPrivacyPolicy = findViewById(R.id.txtPrivacyPolicy);
        txtPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web page opens only when the network is up and a privacy link has been
                // loaded; otherwise the same no-connection toast appears.
                if (Globals.CheckNet(ExitActivity.this) && Globals.privacyPolicy != null) {
                    Intent i1 = new Intent(ExitActivity.this, WebActivity.class);
                    startActivity(i1);
                } else {
                    Toast.makeText(ExitActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();

                }

            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing here takes the exit screen off the back stack, so the splash screen
                // becomes current.
                Intent i = new Intent(ExitActivity.this, SecondSplashActivity.class);
                startActivity(i);
                finish();
            }
        });

        grid_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    // The position indexes appList, the same list the adapter shows; if no app can
                    // open the link, a toast appears instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(position).getAppUrl())));
                } catch (ActivityNotFoundException anf) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        thanksDialog();

    }

    private void rateDialog() {
        rate_dialog = new Dialog(ExitActivity.this, android.R.style.Theme_Translucent);
        rate_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rate_dialog.setContentView(R.layout.ad_layout_rate);
        // Back can cancel the prompt, but a touch outside cannot.
        rate_dialog.setCancelable(true);
        rate_dialog.setCanceledOnTouchOutside(false);
        ImageView ic_close = rate_dialog.findViewById(R.id.ic_close);
        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate_dialog.dismiss();
            }
        });

        ImageView ic_rate = rate_dialog.findViewById(R.id.ic_rate);
        ic_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before launching, so the prompt stays off for good even if no
                // store app is found; the dialog is dismissed only after a successful launch.
                Globals.setRateClick(ExitActivity.this, "Rate_Dialog", true);
                Uri uri = Uri.parse("market://details?id="
                        + getPackageName());
                Intent goToMarket = new Intent(
                        Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                    rate_dialog.dismiss();
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }

            }
        });
        rate_dialog.show();

    }

    private void requestAppListExit() {

        // Hands this activity, as AppListListener, to the parser together with Globals.exitstr and
        // a true flag.
        objAppListJSONParser.SelectAllApps(this, Globals.exitstr, true);
    }

    private void setRecyclerView(ArrayList<AppList> exitAppList) {
        // Clearing first means a second call, such as the fresh list after the cached one,
        // replaces the grid contents rather than adding to them.
        appList.clear();
        for (int i = 0; i < exitAppList.size(); i++) {
            appList.add(exitAppList.get(i));
            Log.d("size", "setRecyclerView: " + appList.size());
        }
        final AppListAdapterBack adapter = new AppListAdapterBack(ExitActivity.this, appList);
        // Setting the adapter through runOnUiThread lets callers on other threads use this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                grid_list.setAdapter(adapter);
            }
        });
        grid_list.setVisibility(View.VISIBLE);




    }


    private void showMoreApps() {
        // The offline path: the list comes from the exit_json text saved in preferences, and
        // nothing happens if that text is empty.
        String exit_json = Globals.getPrefString(this, "exit_json");

        if (!TextUtils.isEmpty(exit_json)) {
            try {
                JSONObject exitJson = new JSONObject(exit_json);
                // A false status leaves the links and the grid unchanged; a missing status or data
                // key throws JSONException, which is only printed.
                if (exitJson.getBoolean("status")) {

                    // Only non-empty links replace the values held in Globals.
                    if (exitJson.optString("ac_link") != null && !TextUtils.isEmpty(exitJson.optString("ac_link"))) {
                        Globals.accountLink = exitJson.optString("ac_link");
                    }

                    if (exitJson.optString("privacy_link") != null && !TextUtils.isEmpty(exitJson.optString("privacy_link"))) {
                        Globals.privacyPolicy = exitJson.optString("privacy_link");
                    }
                    JSONArray jArray = exitJson.getJSONArray("data");
                    // An empty data array leaves the grid as it was.
                    if (jArray.length() != 0) {
                        ArrayList<AppList> exitAppList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jArray);
                        setRecyclerView(exitAppList);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> exitAppList, boolean flag) {
        // A non-empty list is cached in Globals so the next online opening can show it at once.
        // Null or empty input resets the cache to an empty list and empties the grid.
        if (exitAppList != null && exitAppList.size() > 0) {
            Globals.exitAppList = exitAppList;
        } else {
            Globals.exitAppList = new ArrayList<>();
            exitAppList = Globals.exitAppList;
        }
        setRecyclerView(exitAppList);
    }

    private void thanksDialog() {
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.ad_dailog_thank_you);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Consumes every key event except Back, which is passed on, so the dialog closes only via
        // Back or the exit button.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                return true;
            }
        });
        // Fonts load from the app's assets; a missing file makes createFromAsset throw.
        Typeface font = Typeface.createFromAsset(getAssets(), "teen.ttf");
        final LinearLayout frameAdNative = dialog.findViewById(R.id.native_ad_container);
        final TextView exit_msg = dialog.findViewById(R.id.exit_msg);
        final TextView txt1 = dialog.findViewById(R.id.txt1);
        exit_msg.setTypeface(Typeface.createFromAsset(getAssets(), "BreeSerif-Regular.ttf"));
        txt1.setTypeface(Typeface.createFromAsset(getAssets(), "BreeSerif-Regular.ttf"));
        exit_msg.setText("\u2665 For using " + getString(R.string.app_name) + " \u2665");
        final TextView exit = dialog.findViewById(R.id.exit_dialog);
        exit.setTypeface(font);
        exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // RESULT_OK reaches the caller if this screen was started for a result.
                setResult(RESULT_OK);
                finish();
            }
        });

        final TextView sendFeedback = dialog.findViewById(R.id.send_feedback);
        sendFeedback.setTypeface(font);
        sendFeedback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoStoreRate();
            }
        });

        // Fills the dialog's native ad container through an inherited helper while the dialog is
        // still hidden.
        showAdmobAdvanceBig(frameAdNative);
    }

    public void gotoStoreRate() {
        // Builds a Play Store market link from this app's package name; if no app handles it, a
        // toast appears instead.
        Uri uri = Uri.parse("market://details?id="
                + getPackageName());
        Intent goToMarket = new Intent(
                Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never leaves this screen and only closes a showing rate
        // prompt; the user leaves through No or the thank-you dialog.
        if (rate_dialog != null && rate_dialog.isShowing()) {
            rate_dialog.dismiss();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver made in onResume, keeping registrations paired across pause and
        // resume.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new NetworkChangeReceiver is created on every resume and listens for connectivity
        // changes until onPause.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(
                mNetworkBroadcastReceiver,
                new IntentFilter(
                        ConnectivityManager.CONNECTIVITY_ACTION));
    }




    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            // Any cached list is shown immediately, and then a fresh one is requested.
            if (Globals.exitAppList.size() > 0) {
                setRecyclerView(Globals.exitAppList);
            }
            requestAppListExit();
        } else {
            // Without a network, the grid is filled from the saved JSON instead.
            showMoreApps();
        }

    }

}
