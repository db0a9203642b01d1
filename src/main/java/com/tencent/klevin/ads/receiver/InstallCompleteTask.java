/*
 * Cleans up after an installed package whose APK was downloaded through DownloadManager2. It
 * cancels that download's notification, deletes the APK file, removes the task, clears two
 * per-package preference flags and sends an install_complete event with the task's requestId. A
 * package with no matching task is only logged.
 */
package com.tencent.klevin.ads.receiver;

import android.app.NotificationManager;
import android.content.Context;

import com.tencent.klevin.KlevinCore;
import com.tencent.klevin.R;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.download.DownloadManager2;
import com.tencent.klevin.download.DownloadTask;
import com.tencent.klevin.utils.DownloadLauncher;
import com.tencent.klevin.utils.FileUtils;
import com.tencent.klevin.utils.PreferenceUtils;

class InstallCompleteTask implements Runnable {
    final InstallBroadcastReceiver receiver;
    final Context context;
    final String packageName;

    InstallCompleteTask(InstallBroadcastReceiver receiver, String packageName, Context context) {
        this.receiver = receiver;
        this.packageName = packageName;
        this.context = context;
    }

    @Override
    public void run() {
        DownloadTask task = DownloadManager2.getInstance().getTaskByPackageName(packageName);
        if (task != null) {
            ARMLog.v("KLEVINSDK_downloadApk", context.getString(R.string.klevin_apk_install_receiver_info, packageName, String.valueOf(task.notifyId)));
            // 取消下载通知
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The task's notifyId serves both as the notification id cancelled here and as the key
            // passed to removeTask.
            manager.cancel(task.notifyId);
            // 删除下载文件
            FileUtils.deleteFile(task.fileDir + "/" + task.fileName);
            // 删除downloadTask
            DownloadManager2.getInstance().removeTask(task.notifyId);
            // Writes false under keys such as com.example.app_secondconfirm and
            // com.example.app_wifitips, using KlevinCore's context rather than the receiver's.
            PreferenceUtils.putBoolean(KlevinCore.getInstance().getContext(), packageName + "_secondconfirm", false);
            PreferenceUtils.putBoolean(KlevinCore.getInstance().getContext(), packageName + "_wifitips", false);
            // The requestId comes from the task's extras map.
            DownloadLauncher.notifyEvent(task.extras.get("requestId"), "install_complete");
        } else {
            ARMLog.v("KLEVINSDK_downloadApk", "安装应用非任务下载");
        }
    }
}
