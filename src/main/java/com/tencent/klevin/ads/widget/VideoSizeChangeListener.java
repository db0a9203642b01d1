/*
 * Reacts to MediaPlayer size changes for FixedTextureVideoView: it records the new dimensions,
 * resizes the surface buffer, asks for a new layout and notifies the view.
 */
package com.tencent.klevin.ads.widget;

import android.media.MediaPlayer;

import com.tencent.klevin.base.log.ARMLog;

class VideoSizeChangeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final FixedTextureVideoView videoView;

    VideoSizeChangeListener(FixedTextureVideoView videoView) {
        this.videoView = videoView;
    }

    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // The width and height arguments are ignored; the size is read again from the player
        // itself.
        videoView.videoWidth = mediaPlayer.getVideoWidth();
        videoView.videoHeight = mediaPlayer.getVideoHeight();
        // A 0 in either dimension skips the resize, layout and notification, but the zero values
        // are still stored.
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            videoView.getSurfaceTexture().setDefaultBufferSize(videoView.videoWidth, videoView.videoHeight);
            videoView.requestLayout();
            videoView.notifyVideoSizeChanged(videoView.videoWidth, videoView.videoHeight);
            ARMLog.d(videoView.tag, String.format("OnVideoSizeChangedListener, mVideoWidth=%d,mVideoHeight=%d", videoView.videoWidth, videoView.videoHeight));
        }
    }
}
