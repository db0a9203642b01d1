/*
 * Returning false from shouldOverrideUrlLoading lets the web view load every link itself instead
 * of handing it to another app.
 */
package com.tencent.klevin.ads.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class SplashWebViewClient extends WebViewClient {
    final SplashAdActivity activity;

    SplashWebViewClient(SplashAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
