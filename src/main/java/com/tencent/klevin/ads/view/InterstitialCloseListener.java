/*
 * Close-button handler for the interstitial. It reports the close through onAdClosed before
 * finishing the activity, then replaces the exit animation with a fade.
 */
package com.tencent.klevin.ads.view;

import android.view.View;

class InterstitialCloseListener implements View.OnClickListener {
    final InterstitialAdActivity activity;

    InterstitialCloseListener(InterstitialAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onAdClosed();
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
