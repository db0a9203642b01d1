/*
 * Handles the end of playback for FixedTextureVideoView: it hides the controller and then forwards
 * the view's own media player to the view's completion listener.
 */
package com.tencent.klevin.ads.widget;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final FixedTextureVideoView videoView;

    VideoCompletionListener(FixedTextureVideoView videoView) {
        this.videoView = videoView;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        // Current and target state both get 5, so neither still points at a state the view had
        // before completion.
        videoView.currentState = 5;
        videoView.targetState = 5;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }
        if (videoView.onCompletionListener != null) {
            videoView.onCompletionListener.onCompletion(videoView.mediaPlayer);
        }
    }
}
