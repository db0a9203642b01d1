/*
 * Closes the splash ad after sending its close tracking with the fixed values 0, 1 and 0 alongside
 * the skip-event, skip-action and remaining-video macro names.
 */
package com.tencent.klevin.ads.view;

import java.util.Arrays;

import com.tencent.klevin.utils.TrackReporter;

class SplashCloseRunnable implements Runnable {
    final SplashAdActivity activity;

    SplashCloseRunnable(SplashAdActivity adActivity) {
        activity = adActivity;
    }

    @Override
    public void run() {
        TrackReporter.getInstance().report(
                activity.ad.getClose_track_urls(),
                Arrays.asList("0", "1", "0"),
                Arrays.asList(
                        "{SKIP_EVENT_TYPE}",
                        "{AD_SKIP_ACT}",
                        "{AD_VIDEO_REMAIN}"));
        // Tracking is sent first, before closeSplash runs.
        activity.closeSplash();
    }
}
