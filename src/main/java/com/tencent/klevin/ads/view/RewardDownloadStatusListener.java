/*
 * Download listener that notifies the activity once, when a task whose path equals the activity's
 * path reaches COMPLETE. Every other task and every other state change is ignored.
 */
package com.tencent.klevin.ads.view;

import com.tencent.klevin.download.DownloadListener2;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.DownloadTask;

class RewardDownloadStatusListener implements DownloadListener2 {

    final RewardAdActivity activity;

    RewardDownloadStatusListener(RewardAdActivity rewardAdActivity) {
        activity = rewardAdActivity;
    }

    @Override
    public void onStateChanged(DownloadStatus status, DownloadTask task) {
        if (task.getPath().equals(activity.path) && status == DownloadStatus.COMPLETE) {
            activity.onVideoDownloaded();
        }
    }
}
