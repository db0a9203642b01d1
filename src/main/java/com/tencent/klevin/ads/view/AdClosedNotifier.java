/*
 * Runnable that tells the activity's reward listener the ad was closed. A missing listener makes
 * it a no-op, and any exception from the listener is only logged.
 */
package com.tencent.klevin.ads.view;

import com.tencent.klevin.base.log.ARMLog;

class AdClosedNotifier implements Runnable {

    final RewardAdActivity activity;

    AdClosedNotifier(RewardAdActivity rewardAdActivity) {
        activity = rewardAdActivity;
    }

    @Override
    public void run() {
        try {
            if (activity.rewardAdListener != null) {
                activity.rewardAdListener.onAdClosed();
            }
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_rewardAd", "ad closed listener:" + e.getMessage());
        }
    }
}
