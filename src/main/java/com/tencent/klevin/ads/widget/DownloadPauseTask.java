/*
 * Runnable that shows a paused download on a DownloadProgressBar: it draws the given progress with
 * empty text at size 11 in the downloading content color, then marks the status PAUSE.
 */
package com.tencent.klevin.ads.widget;

import com.tencent.klevin.R;
import com.tencent.klevin.download.DownloadStatus;

class DownloadPauseTask implements Runnable {
    final DownloadProgressBar progressBar;
    final int progress;

    DownloadPauseTask(DownloadProgressBar progressBar, int progress) {
        this.progressBar = progressBar;
        this.progress = progress;
    }

    public void run() {
        try {
            // Unlike the failed task, the bar keeps the caller's progress value; an exception here
            // is printed and leaves the status unchanged.
            this.progressBar.setProgressWithText(this.progress, "", 11.0F, progressBar.context.getResources().getColor(R.color.klevin_reward_downloading_progressbar_content_color));
            this.progressBar.status = DownloadStatus.PAUSE;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
