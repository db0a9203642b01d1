/*
 * Forwards the ad-closed event to the interstitial activity's adListener when one is set. Any
 * exception the listener throws is caught and logged rather than rethrown.
 */
package com.tencent.klevin.ads.view;

import com.tencent.klevin.base.log.ARMLog;

class InterstitialClosedRunnable implements Runnable {
    final InterstitialAdActivity activity;

    InterstitialClosedRunnable(InterstitialAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (activity.adListener != null) {
                activity.adListener.onAdClosed();
            }
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_rewardAd", "ad closed listener:" + e.getMessage());
        }
    }
}
