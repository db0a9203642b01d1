/*
 * When the splash video ends, reports play completion, marks the video finished and calls
 * delayedFinish.
 */
package com.tencent.klevin.ads.view;

import android.media.MediaPlayer;

import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.utils.TrackReporter;

class SplashCompletionListener implements MediaPlayer.OnCompletionListener {
    final SplashAdActivity activity;

    SplashCompletionListener(SplashAdActivity adActivity) {
        activity = adActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        ARMLog.i("KLEVINSDK_SplashAd", "视频播放完毕->上报");
        TrackReporter.getInstance().report(
                activity.ad.getPlay_track_urls(),
                "ad_apk_play_complete",
                "{PLAY_EVENT_TYPE}");
        activity.videoFinished = true;
        activity.delayedFinish();
        // Cancels any pending quarter-progress run so no progress report fires after completion;
        // pendingRunnable is only assigned on the first prepare.
        activity.videoView.removeCallbacks(activity.pendingRunnable);
    }
}
