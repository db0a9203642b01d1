/*
 * Filters download-state events down to the task whose key equals the hash of the bar's ad
 * download URL. Matching events are posted as a StatusChangeRunnable through ThreadUtils.
 */
package com.tencent.klevin.ads.widget;

import com.tencent.klevin.download.DownloadListener2;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.DownloadTask;
import com.tencent.klevin.utils.StringUtils;
import com.tencent.klevin.utils.ThreadUtils;

class DownloadTaskListener implements DownloadListener2 {
    final DownloadProgressBar bar;

    DownloadTaskListener(DownloadProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void onStateChanged(DownloadStatus state, DownloadTask task) {

        // When no ad is bound, every event is ignored.
        if (bar.adBean == null || !task.key.equals(StringUtils.hash(bar.adBean.getDownload_url()))) {
            return;
        }
        ThreadUtils.post(new StatusChangeRunnable(this, state, task));
    }
}
