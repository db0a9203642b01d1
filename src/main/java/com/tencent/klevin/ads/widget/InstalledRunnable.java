/*
 * Puts a DownloadProgressBar into its installed look: zero progress and empty text at size 14 in
 * the install color. It then records INSTALLED as the status; failures are printed, not thrown.
 */
package com.tencent.klevin.ads.widget;

import com.tencent.klevin.R;
import com.tencent.klevin.download.DownloadStatus;

class InstalledRunnable implements Runnable {
    final DownloadProgressBar bar;


    InstalledRunnable(DownloadProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        try {
            bar.setProgressWithText(0, "", 14.0F,
                    bar.context.getResources().getColor(R.color.klevin_reward_install_progressbar_content_color));
            bar.status = DownloadStatus.INSTALLED;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
