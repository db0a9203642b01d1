/*
 * Mirrors the activity's pause and resume callbacks from DownloadLauncher onto the ad. Pausing
 * sets ignoreExitDialog and pauses the video, and resuming clears the flag and resumes playback.
 */
package com.tencent.klevin.ads.view;

import com.tencent.klevin.utils.DownloadLauncher;

class RewardAdVisibilityListener implements DownloadLauncher.ActivityListener {

    final RewardAdActivity activity;

    RewardAdVisibilityListener(RewardAdActivity rewardAdActivity) {
        activity = rewardAdActivity;
    }

    @Override
    public void onPause() {
        activity.ignoreExitDialog = true;
        activity.pauseVideo();
    }

    @Override
    public void onResume() {
        activity.ignoreExitDialog = false;
        activity.resumeVideo();
    }
}
