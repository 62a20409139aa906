/*
 * Gives the splash and exit activities two ad helpers: one interstitial that is created, then
 * requested, then shown only once loaded, and a banner that is attached to a given layout before
 * its request is sent.
 */
package com.weltalin.app2019.cameracalculator.splashexit.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Ad calls shared by the splash/exit screens.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Null until initAdmobInterstitial runs; the load and show helpers use it without a check.
     */
    private InterstitialAd admobInterstitial;

    public void initAdmobInterstitial() {
        admobInterstitial = new InterstitialAd(this);
    }

    public void loadAdmobInterstitial() {
        admobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    public void showAdmobIntrestitial() {
        if (admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        }
    }

    public void showAdmobAdvanceBig(LinearLayout container) {
        AdView adView = new AdView(this);
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
