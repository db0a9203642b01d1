/*
 * Turns a splash video playback failure into an ad error carrying the video-play error code and
 * message.
 */
package com.tencent.klevin.ads.view;

import android.media.MediaPlayer;

import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.core.ad.AdErrorCode;

class SplashErrorListener implements MediaPlayer.OnErrorListener {
    final SplashAdActivity activity;

    SplashErrorListener(SplashAdActivity adActivity) {
        activity = adActivity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ARMLog.i("KLEVINSDK_SplashAd", "视频广告载入失败");
        activity.onAdError(AdErrorCode.AD_VIDEO_PLAY_ERROR.code, AdErrorCode.AD_VIDEO_PLAY_ERROR.message);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
