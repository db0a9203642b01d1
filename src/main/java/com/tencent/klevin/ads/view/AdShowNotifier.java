/*
 * Runnable that reports the ad being shown to the activity's reward listener. It is skipped when
 * no listener is set, and a throwing callback is logged instead of propagated.
 */
package com.tencent.klevin.ads.view;

import com.tencent.klevin.base.log.ARMLog;

class AdShowNotifier implements Runnable {

    final RewardAdActivity activity;

    AdShowNotifier(RewardAdActivity rewardAdActivity) {
        activity = rewardAdActivity;
    }

    @Override
    public void run() {
        try {
            if (activity.rewardAdListener != null) {
                activity.rewardAdListener.onAdShow();
            }
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_rewardAd", "ad show listener:" + e.getMessage());
        }
    }
}
