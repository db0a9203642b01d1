/*
 * Carries an error code and message and, when run, passes them to the splash activity's listener
 * if one is set, logging any exception the listener throws instead of letting it propagate.
 */
package com.tencent.klevin.ads.view;

import com.tencent.klevin.base.log.ARMLog;

/**
 * 错误处理回调
 */
class SplashErrorRunnable implements Runnable {

    final SplashAdActivity activity;

    final int errorCode;

    final String errorMessage;

    SplashErrorRunnable(SplashAdActivity activity, int errorCode, String errorMessage) {
        this.activity = activity;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        try {
            if (activity.splashAdListener != null) {
                activity.splashAdListener.onAdError(errorCode, errorMessage);
            }
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_SplashAd", "ad error listener:" + e.getMessage());
        }
    }
}
