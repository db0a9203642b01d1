/*
 * On each prepare of the splash video, applies the mute state, fits the video to the view's
 * current size, redraws and starts playback.
 */
package com.tencent.klevin.ads.view;

import android.media.MediaPlayer;

import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.utils.TrackReporter;

class SplashPreparedListener implements MediaPlayer.OnPreparedListener {
    final SplashAdActivity activity;

    SplashPreparedListener(SplashAdActivity adActivity) {
        activity = adActivity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        activity.updateVolume(activity.muteState, mp);
        ARMLog.i("KLEVINSDK_SplashAd", "onPrepared");
        activity.videoView.resizeVideo(activity.videoView.getWidth(), activity.videoView.getHeight());
        activity.videoView.invalidate();
        activity.videoView.start();
        // First prepare only: report the show and play start, then schedule the progress tracker a
        // quarter of the duration later, for example 2000 ms for an 8000 ms video.
        if (!activity.adLoaded) {
            activity.onAdShow();

            TrackReporter.getInstance().report(
                    activity.ad.getPlay_track_urls(),
                    "ad_apk_play_start",
                    "{PLAY_EVENT_TYPE}");
            activity.pendingRunnable = new SplashProgressTracker(this);
            activity.videoView.postDelayed(activity.pendingRunnable, activity.videoView.getDuration() / 4);
        }
        // Set after the first-time block, so later prepares neither repeat the reports nor
        // schedule a second tracker.
        activity.adLoaded = true;
    }
}
