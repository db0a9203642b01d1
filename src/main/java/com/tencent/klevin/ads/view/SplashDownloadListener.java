/*
 * Catches downloads the landing page triggers and passes the URL to DownloadLauncher with the
 * activity's ad; the user agent, MIME type and length are ignored.
 */
package com.tencent.klevin.ads.view;

import android.webkit.DownloadListener;

import com.tencent.klevin.utils.DownloadLauncher;

class SplashDownloadListener implements DownloadListener {
    final SplashAdActivity activity;

    SplashDownloadListener(SplashAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        DownloadLauncher.launch(activity, url, activity.ad);
    }
}
