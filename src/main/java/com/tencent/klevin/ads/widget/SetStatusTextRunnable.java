/*
 * Shows a full bar carrying the given label at size 14 in the default content colour and records
 * status NONE. This matches ResetProgressRunnable except for the text; failures are printed.
 */
package com.tencent.klevin.ads.widget;

import com.tencent.klevin.R;
import com.tencent.klevin.download.DownloadStatus;

class SetStatusTextRunnable implements Runnable {
    final DownloadProgressBar bar;
    final String text;


    SetStatusTextRunnable(DownloadProgressBar bar, String text) {
        this.bar = bar;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            bar.setProgressWithText(100, text, 14.0F,
                    bar.context.getResources().getColor(R.color.klevin_reward_downloading_progressbar_default_content_color));
            bar.status = DownloadStatus.NONE;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
