/*
 * Forwards MediaPlayer info events to the video view's info listener when one is set, and always
 * returns true whatever that listener returns.
 */
package com.tencent.klevin.ads.widget;

import android.media.MediaPlayer;

class VideoInfoListener implements MediaPlayer.OnInfoListener {
    final FixedTextureVideoView videoView;

    VideoInfoListener(FixedTextureVideoView videoView) {
        this.videoView = videoView;
    }

    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (videoView.onInfoListener != null) {
            videoView.onInfoListener.onInfo(mp, what, extra);
        }
        return true;
    }
}
