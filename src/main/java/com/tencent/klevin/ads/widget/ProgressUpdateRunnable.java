/*
 * Shows a download percentage on a DownloadProgressBar. For example, progress 37 fills 37 and
 * reads "37%" at size 11 in the downloading colour. It then records PROGRESS as the status;
 * failures are printed.
 */
package com.tencent.klevin.ads.widget;

import com.tencent.klevin.R;
import com.tencent.klevin.download.DownloadStatus;

class ProgressUpdateRunnable implements Runnable {
    final DownloadProgressBar bar;
    final int progress;

    ProgressUpdateRunnable(DownloadProgressBar bar, int progress) {
        this.bar = bar;
        this.progress = progress;
    }

    @Override
    public void run() {
        try {
            bar.setProgressWithText(progress, "" + progress + "%", 11.0F,
                    bar.context.getResources().getColor(R.color.klevin_reward_downloading_progressbar_content_color));
            bar.status = DownloadStatus.PROGRESS;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
