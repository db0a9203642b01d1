/*
 * Stores each buffering percentage the MediaPlayer reports into the video view's
 * currentBufferPercentage, which it overwrites on every update.
 */
package com.tencent.klevin.ads.widget;

import android.media.MediaPlayer;

class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final FixedTextureVideoView videoView;

    VideoBufferingListener(FixedTextureVideoView videoView) {
        this.videoView = videoView;
    }

    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        videoView.currentBufferPercentage = percent;
    }
}
