/*
 * Reports 1/4, 1/2 and 3/4 playback progress by reposting itself on the video view every quarter
 * of the duration. It shares the activity's reportedQuarters as its counter and pendingRunnable as
 * the handle the completion listener cancels.
 */
package com.tencent.klevin.ads.view;

import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.utils.TrackReporter;

/**
 * Reports quarter-progress events for the splash video; reportedQuarters counts the quarters
 * already reported.
 */
class SplashProgressTracker implements Runnable {
    final SplashPreparedListener preparedListener;

    SplashProgressTracker(SplashPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void run() {
        ARMLog.i("KLEVINSDK_SplashAd",
                "run: getCurrentPosition = " + preparedListener.activity.videoView.getCurrentPosition());
        // If the video is not playing when this fires, it stops without reposting, so the later
        // quarters are never reported; after three reports it stops as well.
        if (!preparedListener.activity.videoView.isPlaying() || preparedListener.activity.reportedQuarters >= 3) {
            return;
        }
        switch (preparedListener.activity.reportedQuarters) {
            case 0:
                TrackReporter.getInstance().report(
                        preparedListener.activity.ad.getPlay_track_urls(),
                        "ad_apk_play_one_quarter",
                        "{PLAY_EVENT_TYPE}");
                break;
            case 1:
                TrackReporter.getInstance().report(
                        preparedListener.activity.ad.getPlay_track_urls(),
                        "ad_apk_play_one_half",
                        "{PLAY_EVENT_TYPE}");
                break;
            case 2:
                TrackReporter.getInstance().report(
                        preparedListener.activity.ad.getPlay_track_urls(),
                        "ad_apk_play_three_quarter",
                        "{PLAY_EVENT_TYPE}");
                break;
        }
        // The count moves on only after a report, so each of the three events is sent at most
        // once.
        preparedListener.activity.reportedQuarters++;
        // Each delay counts from when this run fired, so for an 8000 ms video runs land near 2000,
        // 4000 and 6000 ms, and a fourth run near 8000 ms stops at the count check.
        preparedListener.activity.videoView.postDelayed(this, preparedListener.activity.videoView.getDuration() / 4);
    }
}
