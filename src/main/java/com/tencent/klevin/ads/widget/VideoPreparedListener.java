/*
 * Runs once the MediaPlayer is prepared: it marks the view prepared with state 2, allows pause and
 * both seek directions, notifies the view's prepared listener and enables the controller. It then
 * records the video size, applies any pending seek and starts playback when the target state is
 * STATE_PLAYING.
 */
package com.tencent.klevin.ads.widget;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener{
    final FixedTextureVideoView videoView;

    VideoPreparedListener(FixedTextureVideoView videoView) {
        this.videoView = videoView;
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        videoView.currentState = 2;
        videoView.canPause = videoView.canSeekBack = videoView.canSeekForward = true;
        if (videoView.onPreparedListener != null) {
            videoView.onPreparedListener.onPrepared(videoView.mediaPlayer);
        }

        if (videoView.mediaController != null) {
            videoView.mediaController.setEnabled(true);
        }

        videoView.videoWidth = mediaPlayer.getVideoWidth();
        videoView.videoHeight = mediaPlayer.getVideoHeight();
        // A position saved before preparation is applied now; 0 means no pending seek, so a
        // request to seek to 0 does nothing here.
        int seekPosition = videoView.seekWhenPrepared;
        if (seekPosition != 0) {
            videoView.seekTo(seekPosition);
        }

        // The surface buffer is sized only when both dimensions are non-zero; with a zero size
        // playback can still start, and the size-change listener sizes the buffer once dimensions
        // arrive.
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            videoView.getSurfaceTexture().setDefaultBufferSize(videoView.videoWidth, videoView.videoHeight);
            if (videoView.targetState == FixedTextureVideoView.STATE_PLAYING) {
                videoView.start();
                if (videoView.mediaController != null) {
                    videoView.mediaController.show();
                }
            } else if (!videoView.isPlaying() && (seekPosition != 0 || videoView.getCurrentPosition() > 0) && videoView.mediaController != null) {
                videoView.mediaController.show(0);
            }
        } else if (videoView.targetState == FixedTextureVideoView.STATE_PLAYING) {
            videoView.start();
        }
    }
}
