/*
 * Timer task that polls the activity's video on each tick. While the view exists and the ad is
 * neither closed nor paused, it compares the playing position with the one from the last tick to
 * toggle the loading bar. A prepared but non-playing video changes nothing.
 */
package com.tencent.klevin.ads.view;

import java.util.TimerTask;

class RewardAdProgressTimerTask extends TimerTask {

    final RewardAdActivity activity;

    RewardAdProgressTimerTask(RewardAdActivity rewardAdActivity) {
        activity = rewardAdActivity;
    }

    @Override
    public void run() {
        try {
            if (activity.videoView != null && !activity.adClosed && !activity.videoPaused) {
                if (activity.videoPrepared && activity.videoView.isPlaying()) {
                    int curPos = activity.videoView.getCurrentPosition();
                    // an unchanged position since the last tick means playback is stalled
                    activity.updateBarVisibility(curPos == activity.timerPosition);
                    activity.timerPosition = curPos;
                }
            } else {
                // Otherwise the timer stops itself and hides the bar. The stored position is reset
                // to the pause position so later comparisons start from where playback stopped.
                activity.timerPosition = activity.pausePosition;
                activity.cancelTimer();
                activity.updateBarVisibility(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
