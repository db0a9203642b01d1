/*
 * Runnable that tells the splash ad's listener about a click, if a listener is set. Exceptions
 * thrown by the listener are logged rather than passed on, so the thread running it carries on.
 */
package com.tencent.klevin.ads.view;

import com.tencent.klevin.base.log.ARMLog;

class SplashClickNotifier implements Runnable {
    final SplashAdActivity activity;

    SplashClickNotifier(SplashAdActivity adActivity) {
        activity = adActivity;
    }

    @Override
    public void run() {
        try {
            if (activity.splashAdListener != null) {
                activity.splashAdListener.onAdClick();
            }
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_SplashAd", "ad click listener:" + e.getMessage());
        }
    }
}
