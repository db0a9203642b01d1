/*
 * Applies one download-state event to the DownloadTaskListener's progress bar. Progress redraws
 * are throttled through the bar's lastProgressTime. The bar's isCompleted flag is set by DELETE
 * and cleared by CREATE, so a PAUSE arriving after a delete is ignored.
 */
package com.tencent.klevin.ads.widget;

import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.DownloadTask;

class StatusChangeRunnable implements Runnable {
    final DownloadTaskListener owner;
    final DownloadStatus status;
    final DownloadTask task;


    StatusChangeRunnable(DownloadTaskListener owner, DownloadStatus status, DownloadTask task) {
        this.owner = owner;
        this.status = status;
        this.task = task;
    }

    @Override
    public void run() {
        if (status == DownloadStatus.PROGRESS) {
            // Below 5%, progress 2–4 redraws at most once every 200 ms, and 0 or 1 shows 1% with
            // no throttle; for example, a 3% event arriving 150 ms after the last update is
            // dropped. From 5% upward, the limit is one redraw per 1000 ms.
            if (task.progress < 5) {
                if (task.progress > 1 && System.currentTimeMillis() - owner.bar.lastProgressTime > 200) {
                    owner.bar.lastProgressTime = System.currentTimeMillis();
                    owner.bar.setDownloadingStatus(task.progress);
                    return;
                }

                if (task.progress <= 1) {
                    owner.bar.setDownloadingStatus(1);
                }

                return;
            }

            if (System.currentTimeMillis() - owner.bar.lastProgressTime > 1000) {
                owner.bar.lastProgressTime = System.currentTimeMillis();
                owner.bar.setDownloadingStatus(task.progress);
            }
        } else if (status == DownloadStatus.CREATE) {
            owner.bar.setDownloadingStatus(1);
            owner.bar.isCompleted = false;
        } else if (status == DownloadStatus.COMPLETE) {
            owner.bar.postCompleteState();
        } else if (status == DownloadStatus.PAUSE) {
            if (!owner.bar.isCompleted) {
                owner.bar.setPauseStatus(task.progress);
            }
        } else if (status == DownloadStatus.DELETE) {
            owner.bar.isCompleted = true;
            owner.bar.postProgressUpdate();
        } else if (status == DownloadStatus.FAILED) {
            owner.bar.postFailedState();
        } else if (status == DownloadStatus.INSTALLED) {
            owner.bar.postInstalledState();
        }
    }
}
