/*
 * Launcher screen: its buttons start the calculator home and the today's-apps pages, and the back
 * key opens the exit screen for a result instead of closing. Only a RESULT_OK answer under
 * EXIT_REQUEST finishes this activity. A fresh network receiver is registered in each onResume and
 * removed in the matching onPause, so it listens only while the screen is in front.
 */
package com.weltalin.app2019.cameracalculator.splashexit.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import com.weltalin.app2019.cameracalculator.HomeActivity;
import com.weltalin.app2019.cameracalculator.R;
import com.weltalin.app2019.cameracalculator.splashexit.global.Globals;
import com.weltalin.app2019.cameracalculator.splashexit.reciever.NetworkChangeReceiver;
import com.weltalin.app2019.cameracalculator.splashexit.token.SendAppToken;

/**
 * Launcher: Start opens the home screen, Back asks on the exit screen whether to leave the app.
 */
public class SecondSplashActivity extends BaseActivity {

    /**
     * Tags the exit screen's answer so onActivityResult can tell it apart from other results.
     */
    private static final int EXIT_REQUEST = 101;

    BroadcastReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_splash);

        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SecondSplashActivity.this, HomeActivity.class));
            }
        });
        findViewById(R.id.btnTodayApps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SecondSplashActivity.this, TodayAppsActivity.class));
            }
        });
        setNetworkdetail();
    }

    @Override
    public void onBackPressed() {
        // The activity stays open here; whether it closes is decided when the exit screen returns.
        startActivityForResult(new Intent(this, ExitActivity.class), EXIT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK means the user chose to quit on the exit screen.
        if (requestCode == EXIT_REQUEST && resultCode == RESULT_OK) {
            // Any other answer, such as RESULT_CANCELED when the exit screen is left with back,
            // keeps the launcher showing.
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the receiver created by the last onResume, so each registration is matched by
        // exactly one unregistration.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Sends the app token while online, until the server has once confirmed it.
     */
    public void setNetworkdetail() {
        // The "token" flag is read with default false, so on a fresh install the token is sent on
        // the first online start; offline starts send nothing here.
        if (Globals.CheckNet(this) && !Globals.getPrefBoolean(this, "token")) {
            new SendAppToken(this).execute(Globals.APP_ID);
        }
    }
}
