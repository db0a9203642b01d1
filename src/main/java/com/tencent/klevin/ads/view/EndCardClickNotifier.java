/*
 * Runnable for end-card clicks that calls onAdClick, the same callback AdClickNotifier uses, so
 * the listener sees both as one event. Only the log text differs.
 */
package com.tencent.klevin.ads.view;

import com.tencent.klevin.base.log.ARMLog;

class EndCardClickNotifier implements Runnable {

    final RewardAdActivity activity;

    EndCardClickNotifier(RewardAdActivity rewardAdActivity) {
        activity = rewardAdActivity;
    }

    @Override
    public void run() {
        try {
            if (activity.rewardAdListener != null) {
                activity.rewardAdListener.onAdClick();
            }
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_rewardAd", "ad endcard click listener:" + e.getMessage());
        }
    }
}
