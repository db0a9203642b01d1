/*
 * Runnable wrapper that only calls the activity's fallbackToLocal, so the call can be handed to
 * anything that runs a Runnable.
 */
package com.tencent.klevin.ads.view;

class RewardFallbackRunnable implements Runnable {

    final RewardAdActivity activity;

    RewardFallbackRunnable(RewardAdActivity rewardAdActivity) {
        activity = rewardAdActivity;
    }

    @Override
    public void run() {
        activity.fallbackToLocal();
    }
}
