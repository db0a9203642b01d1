/*
 * Runnable that tells the splash ad's listener the ad was closed, if a listener is set. Exceptions
 * from the listener are logged, not rethrown, so the thread running it carries on.
 */
package com.tencent.klevin.ads.view;

import com.tencent.klevin.base.log.ARMLog;

class SplashCloseNotifier implements Runnable {
    final SplashAdActivity activity;

    SplashCloseNotifier(SplashAdActivity adActivity) {
        activity = adActivity;
    }

    @Override
    public void run() {
        try {
            if (activity.splashAdListener != null) {
                activity.splashAdListener.onAdClosed();
            }
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_SplashAd", "ad closed listener:" + e.getMessage());
        }
    }
}
