/*
 * Runnable that shows a failed download on a DownloadProgressBar: it fills the bar to 100 with
 * empty text at size 14 in the default content color.
 */
package com.tencent.klevin.ads.widget;

import com.tencent.klevin.R;
import com.tencent.klevin.download.DownloadStatus;

class DownloadFailTask implements Runnable {
    final DownloadProgressBar progressBar;

    DownloadFailTask(DownloadProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void run() {
        try {
            this.progressBar.setProgressWithText(100, "", 14.0F, progressBar.context.getResources().getColor(R.color.klevin_reward_downloading_progressbar_default_content_color));
            // The status is set only after the bar is redrawn, so if the redraw throws, the
            // exception is printed and the status stays as it was.
            this.progressBar.status = DownloadStatus.FAILED;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
