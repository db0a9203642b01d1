/*
 * When the reward video finishes, marks it paused, stops the timer, records completion and shows
 * the end card, in that order.
 */
package com.tencent.klevin.ads.view;

import android.media.MediaPlayer;

class RewardCompletionListener implements MediaPlayer.OnCompletionListener {
    final RewardAdActivity activity;

    RewardCompletionListener(RewardAdActivity adActivity) {
        activity = adActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.videoPaused = true;
        activity.cancelTimer();
        activity.onVideoComplete();
        activity.showEndcard();
    }
}
