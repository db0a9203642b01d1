/*
 * Handles a tap on an alert dialog button. It cancels the download identified by trackId and
 * title, then schedules AlertDialogDismissRunnable to clear notification code and finish the
 * activity after 300 ms.
 */
package com.tencent.klevin.ads.view;

import android.view.View;

import com.tencent.klevin.download.DownloadManager2;
import com.tencent.klevin.utils.ThreadUtils;

class AlertDialogActionListener implements View.OnClickListener {
    final AlertDialogActivity activity;
    final String trackId;
    final String title;
    /**
     * Id of the notification that AlertDialogDismissRunnable cancels.
     */
    final int code;

    AlertDialogActionListener(AlertDialogActivity activity, String trackId, String title, int code) {
        this.activity = activity;
        this.trackId = trackId;
        this.title = title;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        DownloadManager2.getInstance().cancelDownload(trackId, title);
        ThreadUtils.postDelayed(new AlertDialogDismissRunnable(this), 300L);
    }
}
