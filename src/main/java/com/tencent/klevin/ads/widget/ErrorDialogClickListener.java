/*
 * Button handler for the playback error dialog: a press passes the view's media player to the
 * view's completion listener, if one is set, so an error ends like a finished video.
 */
package com.tencent.klevin.ads.widget;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener{
    final VideoErrorListener owner;

    ErrorDialogClickListener(VideoErrorListener owner){
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (owner.videoView.onCompletionListener != null) {
            owner.videoView.onCompletionListener.onCompletion(owner.videoView.mediaPlayer);
        }
    }
}
