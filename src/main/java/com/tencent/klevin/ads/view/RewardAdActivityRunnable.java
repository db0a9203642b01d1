package com.tencent.klevin.ads.view;

/**
 * Runs the activity's fallbackToLocal when posted; holds only the activity reference.
 */
class RewardAdActivityRunnable implements Runnable {

    final RewardAdActivity activity;

    RewardAdActivityRunnable(RewardAdActivity rewardAdActivity) {
        activity = rewardAdActivity;
    }

    @Override
    public void run() {
        activity.fallbackToLocal();
    }
}
