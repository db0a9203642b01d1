/*
 * Handles MediaPlayer errors for FixedTextureVideoView: it logs both codes, moves current and
 * target state to STATE_ERROR, hides the controller, and lets the view's error listener claim the
 * error first.
 */
package com.tencent.klevin.ads.widget;

import android.app.AlertDialog;
import android.media.MediaPlayer;

import com.tencent.klevin.base.log.ARMLog;

class VideoErrorListener implements MediaPlayer.OnErrorListener{
    final FixedTextureVideoView videoView;

    VideoErrorListener(FixedTextureVideoView videoView) {
        this.videoView = videoView;
    }

    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        ARMLog.d(videoView.tag, "Error: " + what + "," + extra);
        videoView.currentState = FixedTextureVideoView.STATE_ERROR;
        videoView.targetState = FixedTextureVideoView.STATE_ERROR;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }
        // The dialog path runs only when no listener is set or the listener returns false; a
        // listener returning true suppresses it.
        if (videoView.onErrorListener == null || !videoView.onErrorListener.onError(videoView.mediaPlayer, what, extra)) {
            // A dialog needs an attached window, so without a window token nothing is shown;
            // returning true in every branch tells MediaPlayer the error is handled, so it does
            // not call its own completion listener.
            if (videoView.getWindowToken() != null) {
                int messageId = what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK ? android.R.string.VideoView_error_text_invalid_progressive_playback : android.R.string.VideoView_error_text_unknown;
                // The non-cancelable dialog can only be closed by its button, which finishes
                // playback through ErrorDialogClickListener.
                new AlertDialog.Builder(videoView.getContext()).setMessage(messageId).setPositiveButton(android.R.string.VideoView_error_button, new ErrorDialogClickListener(this)).setCancelable(false).show();
                return true;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
}
