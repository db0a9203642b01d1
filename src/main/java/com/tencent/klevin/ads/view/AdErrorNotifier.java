/*
 * Runnable that passes an error code and message, fixed at construction, to the activity's reward
 * listener through onAdError. It skips the call when the listener is null and logs, rather than
 * propagates, any exception the callback throws.
 */
package com.tencent.klevin.ads.view;

import com.tencent.klevin.base.log.ARMLog;

class AdErrorNotifier implements Runnable {

    final RewardAdActivity activity;

    final int errorCode;
    final String errorMessage;

    AdErrorNotifier(RewardAdActivity rewardAdActivity, int code, String msg) {
        activity = rewardAdActivity;
        errorCode = code;
        errorMessage = msg;
    }

    @Override
    public void run() {
        try {
            if (activity.rewardAdListener != null) {
                activity.rewardAdListener.onAdError(errorCode, errorMessage);
            }
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_rewardAd", "ad error listener:" + e.getMessage());
        }
    }
}
