/*
 * Relays connectivity broadcasts to the activity that created it. The activity passed to the
 * constructor is stored, and onReceive calls its setNetworkdetail when it is a
 * SecondSplashActivity, ExitActivity or TodayAppsActivity.
 */
package com.weltalin.app2019.cameracalculator.splashexit.reciever;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.weltalin.app2019.cameracalculator.splashexit.activity.ExitActivity;
import com.weltalin.app2019.cameracalculator.splashexit.activity.SecondSplashActivity;
import com.weltalin.app2019.cameracalculator.splashexit.activity.TodayAppsActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {


    Context context;

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // Dispatches on the stored activity, not on the context handed to onReceive. Any other
        // activity type gets no call.
        if (this.context instanceof SecondSplashActivity) {
            ((SecondSplashActivity) this.context).setNetworkdetail();
        }
        else if (this.context instanceof ExitActivity) {
            ((ExitActivity) this.context).setNetworkdetail();
        }

        if (this.context instanceof TodayAppsActivity) {
            ((TodayAppsActivity) this.context).setNetworkdetail();
        }

    }
}
