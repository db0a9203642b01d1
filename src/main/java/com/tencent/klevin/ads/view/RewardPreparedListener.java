/*
 * Runs each time the reward video's MediaPlayer is prepared, which may happen more than once.
 * Every time, it hides the loading bar and background image, starts the timer and reapplies the
 * sound state. Only on the first time, guarded by videoPrepared, does it record the video length
 * and report the show and play-start events.
 */
package com.tencent.klevin.ads.view;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.utils.TrackReporter;

class RewardPreparedListener implements MediaPlayer.OnPreparedListener {

    final RewardAdActivity activity;

    RewardPreparedListener(RewardAdActivity adActivity) {
        activity = adActivity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        ARMLog.i("KLEVINSDK_rewardAd", "OnPreparedListener");
        ARMLog.s("KLEVINSDK_rewardAd", "视频加载完成，是否在线播放=" + activity.useOnlineVideo);
        activity.loadingBar.setVisibility(View.GONE);
        activity.bgImage.setVisibility(View.GONE);
        activity.startTimer();
        activity.setMediaVolume(activity.soundState, mp);
        if (!activity.videoPrepared) {
            ARMLog.i("KLEVINSDK_rewardAd", "first OnPreparedListener");
            // After the first prepare, pausePosition holds the video's full duration.
            activity.pausePosition = activity.videoView.getDuration();
            Log.i("KLEVINSDK_rewardAd", "video length=" + activity.pausePosition);
            activity.onAdShow();
            TrackReporter.getInstance().report(
                    activity.ad.getPlay_track_urls(),
                    "ad_apk_play_start",
                    "{PLAY_EVENT_TYPE}");

        }
        // Set after the first-time block, so later prepares skip the show and play-start reports.
        activity.videoPrepared = true;
        // The reward widget is shown in the current orientation only if it exists and is not
        // already visible.
        if (activity.rewardWidget != null && !activity.rewardWidget.isShowing()) {
            activity.rewardWidget.show(activity.orientationType);
        }
    }
}
