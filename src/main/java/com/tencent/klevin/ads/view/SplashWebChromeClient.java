/*
 * After the default handling, copies each title the landing page reports into the activity's
 * titleText.
 */
package com.tencent.klevin.ads.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SplashWebChromeClient extends WebChromeClient {
    final SplashAdActivity activity;

    SplashWebChromeClient(SplashAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.titleText.setText(title);
    }
}
