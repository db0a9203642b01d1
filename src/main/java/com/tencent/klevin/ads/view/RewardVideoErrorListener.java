/*
 * MediaPlayer error callback for the reward video. It reports a play_media_fail event with the
 * what/extra codes, whether the source was online or local, the position and the ms since
 * playStartTime. It then cancels the activity's timer and hands control to handlePlayFailure.
 */
package com.tencent.klevin.ads.view;

import android.media.MediaPlayer;

import com.tencent.klevin.service.report.EventReporter;
import com.tencent.klevin.base.log.ARMLog;

class RewardVideoErrorListener implements MediaPlayer.OnErrorListener {
    final RewardAdActivity activity;

    RewardVideoErrorListener(RewardAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ARMLog.e("KLEVINSDK_rewardAd", "\u89c6\u9891\u8f7d\u5165\u5931\u8d25\uff0c\u8fb9\u4e0b\u8fb9\u64ad=" + activity.useOnlineVideo);
        EventReporter.report("EncourageAD",
                activity.ad.getRequestId(),
                "play_media_fail",
                -1,
                "what=" + what + " extra=" + extra,
                activity.useOnlineVideo ? "online" : "local",
                0,
                "",
                "error",
                activity.position,
                (int) (System.currentTimeMillis() - activity.playStartTime));
        activity.cancelTimer();
        activity.handlePlayFailure();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
