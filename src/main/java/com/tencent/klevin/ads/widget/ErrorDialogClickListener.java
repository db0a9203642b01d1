package com.tencent.klevin.ads.widget;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener{
    final VideoErrorListener owner;

    ErrorDialogClickListener(VideoErrorListener videoerrorlistener){
        this.owner = videoerrorlistener;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        if (owner.videoView.onCompletionListener != null) {
            owner.videoView.onCompletionListener.onCompletion(owner.videoView.mediaPlayer);
        }
    }
}
