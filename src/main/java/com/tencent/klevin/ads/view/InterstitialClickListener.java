/*
 * Handles a tap on an interstitial ad view. Rapid repeat taps caught by ClickFilter are dropped;
 * otherwise the activity records the click and the ad's download URL goes to DownloadLauncher.
 */
package com.tencent.klevin.ads.view;

import android.view.View;

import com.tencent.klevin.utils.ClickFilter;
import com.tencent.klevin.utils.DownloadLauncher;

class InterstitialClickListener implements View.OnClickListener {
    final InterstitialAdActivity activity;

    InterstitialClickListener(InterstitialAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ClickFilter.isFastClick()) {
            return;
        }
        activity.onAdClick();
        DownloadLauncher.launch(activity, activity.ad.getDownload_url(), activity.ad);
    }
}
