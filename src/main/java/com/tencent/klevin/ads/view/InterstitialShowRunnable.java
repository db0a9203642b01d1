/*
 * Forwards the ad-shown event to the interstitial activity's adListener when one is set. A
 * listener that throws only produces a log line.
 */
package com.tencent.klevin.ads.view;

import com.tencent.klevin.base.log.ARMLog;

class InterstitialShowRunnable implements Runnable {
    final InterstitialAdActivity activity;

    InterstitialShowRunnable(InterstitialAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (activity.adListener != null) {
                activity.adListener.onAdShow();
            }
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_rewardAd", "ad show listener:" + e.getMessage());
        }
    }
}
