/*
 * Runnable that reports a skip to the activity's reward listener through onAdSkip. It does nothing
 * without a listener, and it only logs an exception thrown by the callback.
 */
package com.tencent.klevin.ads.view;

import com.tencent.klevin.base.log.ARMLog;

class AdSkipNotifier implements Runnable {

    final RewardAdActivity activity;

    AdSkipNotifier(RewardAdActivity rewardAdActivity) {
        activity = rewardAdActivity;
    }

    @Override
    public void run() {
        try {
            if (activity.rewardAdListener != null) {
                activity.rewardAdListener.onAdSkip();
            }
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_rewardAd", "ad skip listener:" + e.getMessage());
        }
    }
}
