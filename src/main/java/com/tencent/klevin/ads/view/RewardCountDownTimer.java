/*
 * Countdown that drives the reward video's on-screen state. Each tick writes the whole seconds
 * left into the countdown text and pendingCount, and recomputes remainSeconds until the reward. A
 * tick also fires play-progress tracking when its seconds value equals the quarter, half or
 * three-quarter mark. The close button appears when a tick hits finishMark or when the timer
 * finishes.
 */
package com.tencent.klevin.ads.view;

import android.os.CountDownTimer;
import android.view.View;

import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.utils.TrackReporter;

class RewardCountDownTimer extends CountDownTimer {
    final RewardAdActivity activity;
    final int quarterMark;
    final int halfMark;
    final int threeQuarterMark;
    final int finishMark;

    RewardCountDownTimer(RewardAdActivity activity, long millisInFuture, long countDownInterval,
                         int quarterMark, int halfMark, int threeQuarterMark, int finishMark) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.quarterMark = quarterMark;
        this.halfMark = halfMark;
        this.threeQuarterMark = threeQuarterMark;
        this.finishMark = finishMark;
    }

    @Override
    public void onFinish() {
        ARMLog.i("KLEVINSDK_rewardAd", "onFinish");
        activity.videoPaused = true;
        activity.countdownText.setText("0");
        activity.closeButton.setVisibility(View.VISIBLE);
        activity.closeButton.setClickable(true);
        // Shows the tip only when the ticks ended before remainSeconds reached zero, then sets it
        // to zero.
        if (activity.remainSeconds > 0) {
            activity.showRewardTip();
            activity.remainSeconds = 0;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 14 800 ms left becomes 14.
        int second = (int) millisUntilFinished / 1000;
        activity.pendingCount = second;
        ARMLog.i("KLEVINSDK_rewardAd", "onTick:" + activity.pendingCount);
        activity.countdownText.setText(String.valueOf(second));
        // Elapsed seconds are the total duration in seconds minus the seconds left. For example,
        // with rewardDuration 15, duration 30 000 ms and 20 s left, the result is 15 - (30 - 20) =
        // 5.
        activity.remainSeconds = activity.rewardDuration
                - ((int) (activity.duration / 1000L) - second);
        if (activity.remainSeconds > 0) {
            activity.tipText.setText("\u518d\u89c2\u770b " + activity.remainSeconds + " \u79d2\u53ef\u83b7\u5f97\u5956\u52b1");
        } else if (activity.remainSeconds == 0) {
            activity.showRewardTip();
        }

        // Each mark is compared for exact equality, so it is reported only if some tick lands on
        // that second.
        if (second == quarterMark) {
            ARMLog.i("KLEVINSDK_rewardAd", "\u4e0a\u62a5 quarter");
            TrackReporter.getInstance().report(
                    activity.ad.getPlay_track_urls(),
                    "ad_apk_play_one_quarter",
                    "{PLAY_EVENT_TYPE}");
        }

        if (second == halfMark) {
            ARMLog.i("KLEVINSDK_rewardAd", "\u4e0a\u62a5 half");
            TrackReporter.getInstance().report(
                    activity.ad.getPlay_track_urls(),
                    "ad_apk_play_one_half",
                    "{PLAY_EVENT_TYPE}");
        }

        if (second == threeQuarterMark) {
            ARMLog.i("KLEVINSDK_rewardAd", "\u4e0a\u62a5 threeQuarter");
            TrackReporter.getInstance().report(
                    activity.ad.getPlay_track_urls(),
                    "ad_apk_play_three_quarter",
                    "{PLAY_EVENT_TYPE}");
        }

        if (second == finishMark) {
            activity.closeButton.setVisibility(View.VISIBLE);
            activity.closeButton.setClickable(true);
        }
        // Playback position in ms, taken as the total duration minus the time left.
        activity.curPosition = (int) (activity.duration - millisUntilFinished);
    }
}
