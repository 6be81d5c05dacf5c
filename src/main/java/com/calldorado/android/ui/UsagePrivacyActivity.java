/*
 * Shows the usage and privacy page in a full-screen WebView with JavaScript on, and closes itself
 * as soon as it stops being visible.
 */
package com.calldorado.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class UsagePrivacyActivity extends Activity {

    WebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://policy.example/?p=998");
        setContentView(webView);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // JavaScript is turned off and the activity finished, so going back does not return to the
        // page.
        webView.getSettings().setJavaScriptEnabled(false);
        finish();
    }
}
