/*
 * Handles a tap on an alert dialog button. It confirms the download for url and title through the
 * shared DownloadManager2 instance, then finishes the activity at once, without touching any
 * notification.
 */
package com.tencent.klevin.ads.view;

import android.view.View;

import com.tencent.klevin.download.DownloadManager2;

class AlertDialogConfirmListener implements View.OnClickListener {
    final AlertDialogActivity activity;
    final String url;
    final String title;

    AlertDialogConfirmListener(AlertDialogActivity activity, String url, String title) {
        this.activity = activity;
        this.url = url;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        DownloadManager2.getInstance().confirmDownload(url, title);
        activity.finish();
    }
}
