/*
 * Rebuilds a DownloadProgressBar's display from the stored download task for its ad, looked up by
 * the download URL and the URL's hash. It checks the task's recorded status against the device,
 * meaning whether the package is installed and whether the file still exists, and then calls one
 * bar method for that case. With no ad, no task, or a status outside the handled ones, the bar is
 * left as it is.
 */
package com.tencent.klevin.ads.widget;

import com.tencent.klevin.R;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.download.DownloadManager2;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.DownloadTask;
import com.tencent.klevin.utils.AppUtils;
import com.tencent.klevin.utils.StringUtils;

class RestoreStatusRunnable implements Runnable {
    final DownloadProgressBar bar;

    RestoreStatusRunnable(DownloadProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        try {
            if (bar.adBean != null) {
                DownloadTask task = DownloadManager2.getInstance().getTask(bar.adBean.getDownload_url(), StringUtils.hash(bar.adBean.getDownload_url()));


                // A COMPLETE task splits three ways: if the app is installed, the bar shows
                // installed; if the file is present, it shows complete; if the file is missing, it
                // falls to postProgressUpdate.
                if (task != null && task.status == DownloadStatus.COMPLETE) {
                    if (!AppUtils.isAppInstalled(bar.context, task.packageName)) {
                        if (task.fileExists()) {
                            ARMLog.d(
                                    "KLEVINSDK_downloadApk",
                                    bar.context.getString(R.string.klevin_init_rewardpage_task_complete, task.key));

                            bar.postCompleteState();
                        } else {
                            bar.postProgressUpdate();
                        }
                    } else {
                        ARMLog.d("KLEVINSDK_downloadApk", bar.context.getString(R.string.klevin_init_rewardpage_apk_installed, task.packageName));
                        bar.postInstalledState();
                    }
                } else if (task != null && task.status == DownloadStatus.INSTALLED
                        && AppUtils.isAppInstalled(bar.context, task.packageName)) {
                    // Reached only while the app is still installed; an INSTALLED task whose app
                    // is gone matches no later branch, so the bar is left unchanged.
                    bar.postInstalledState();
                } else if (task != null && task.status == DownloadStatus.PAUSE) {
                    bar.setPauseStatus(task.progress);
                } else if (task != null && task.status == DownloadStatus.PROGRESS) {
                    bar.setDownloadingStatus(task.progress);
                } else if (task != null && task.status == DownloadStatus.FAILED) {
                    bar.postFailedState();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
