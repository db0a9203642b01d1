/*
 * Reports a download_pause event for a paused download. It looks up the task by url and file name
 * and, if both the task and its extras exist, sends the stored requestId to DownloadLauncher;
 * otherwise it does nothing.
 */
package com.tencent.klevin.ads.receiver;

import com.tencent.klevin.download.DownloadManager2;
import com.tencent.klevin.download.DownloadTask;
import com.tencent.klevin.utils.DownloadLauncher;

import java.util.Map;

class PauseTask implements Runnable {
    final NotificationBroadcastReceiver receiver;
    final String url;
    final String fileName;

    PauseTask(NotificationBroadcastReceiver receiver, String url, String fileName) {
        this.receiver = receiver;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        DownloadTask task = DownloadManager2.getInstance().getTask(url, fileName);
        if (null != task) {
            Map<String, String> extras = task.extras;
            if (null != extras) {
                DownloadLauncher.notifyEvent(extras.get("requestId"), "download_pause");
            }
        }
    }
}
