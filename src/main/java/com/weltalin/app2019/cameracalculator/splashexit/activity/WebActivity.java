/*
 * Fills the window with a single WebView that loads Globals.privacyPolicy; that static field has
 * no initial value in Globals, so it must be set before this screen opens.
 */
package com.weltalin.app2019.cameracalculator.splashexit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.weltalin.app2019.cameracalculator.splashexit.global.Globals;

/**
 * Shows the privacy policy page read from the app-list server.
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(Globals.privacyPolicy);
    }
}
