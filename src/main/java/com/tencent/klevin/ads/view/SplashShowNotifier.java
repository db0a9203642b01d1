/*
 * Runnable that tells the splash ad's listener the ad was shown, if a listener is set. Listener
 * exceptions are logged, not rethrown, so the thread running it carries on.
 */
package com.tencent.klevin.ads.view;

import com.tencent.klevin.base.log.ARMLog;

class SplashShowNotifier implements Runnable {
    final SplashAdActivity activity;

    SplashShowNotifier(SplashAdActivity adActivity) {
        activity = adActivity;
    }

    @Override
    public void run() {
        try {
            if (activity.splashAdListener != null) {
                activity.splashAdListener.onAdShow();
            }
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_SplashAd", "ad show listener:" + e.getMessage());
        }
    }
}
