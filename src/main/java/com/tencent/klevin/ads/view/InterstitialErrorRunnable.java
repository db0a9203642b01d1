/*
 * Carries an error code and message captured at construction and passes them to
 * adListener.onAdError on the interstitial activity when a listener is set. Exceptions from the
 * listener are logged, not rethrown.
 */
package com.tencent.klevin.ads.view;

import com.tencent.klevin.base.log.ARMLog;

class InterstitialErrorRunnable implements Runnable {
    final InterstitialAdActivity activity;
    final int errorCode;
    final String errorMessage;

    InterstitialErrorRunnable(InterstitialAdActivity activity, int code, String msg) {
        this.activity = activity;
        this.errorCode = code;
        this.errorMessage = msg;
    }

    @Override
    public void run() {
        try {
            if (activity.adListener != null) {
                activity.adListener.onAdError(errorCode, errorMessage);
            }
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_rewardAd", "ad error listener:" + e.getMessage());
        }
    }
}
