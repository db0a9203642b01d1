/*
 * Returns a DownloadProgressBar to its idle look: a full bar with empty text at size 14 in the
 * default content colour, and status NONE. Failures are printed, not thrown.
 */
package com.tencent.klevin.ads.widget;

import com.tencent.klevin.R;
import com.tencent.klevin.download.DownloadStatus;

class ResetProgressRunnable implements Runnable {
    final DownloadProgressBar bar;

    ResetProgressRunnable(DownloadProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        try {

            bar.setProgressWithText(100, "", 14.0F,
                    bar.context.getResources().getColor(R.color.klevin_reward_downloading_progressbar_default_content_color));

            bar.status = DownloadStatus.NONE;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
