package com.tencent.klevin.ads.widget;

import android.media.MediaPlayer;

class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final FixedTextureVideoView videoView;

    VideoBufferingListener(FixedTextureVideoView videoview) {
        this.videoView = videoview;
    }

    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        videoView.currentBufferPercentage = i;
    }
}
