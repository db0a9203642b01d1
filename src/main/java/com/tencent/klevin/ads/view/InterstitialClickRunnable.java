/*
 * Forwards an ad click to the interstitial activity's adListener when one is set. Any exception
 * the listener throws is caught and logged, so it never escapes run().
 */
package com.tencent.klevin.ads.view;

import com.tencent.klevin.base.log.ARMLog;

class InterstitialClickRunnable implements Runnable {
    final InterstitialAdActivity activity;

    InterstitialClickRunnable(InterstitialAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (activity.adListener != null) {
                activity.adListener.onAdClick();
            }
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_rewardAd", "ad click listener:" + e.getMessage());
        }
    }
}
