/*
 * Runnable that forwards an ad click to the activity's reward listener. It does nothing when no
 * listener is set, and it logs, without rethrowing, any exception the listener throws.
 */
package com.tencent.klevin.ads.view;

import com.tencent.klevin.base.log.ARMLog;

class AdClickNotifier implements Runnable {

    final RewardAdActivity activity;

    AdClickNotifier(RewardAdActivity rewardAdActivity) {
        activity = rewardAdActivity;
    }

    @Override
    public void run() {
        try {
            if (activity.rewardAdListener != null) {
                activity.rewardAdListener.onAdClick();
            }
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_rewardAd", "ad click listener:" + e.getMessage());
        }
    }
}
