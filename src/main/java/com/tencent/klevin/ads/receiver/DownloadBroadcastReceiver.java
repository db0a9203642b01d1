/*
 * Handles the system download-complete broadcast. It looks up the finished download in
 * DownloadManager, turns its local URI into a file path and reads the APK's package name. For a
 * readable package it shows a toast and, if tracking data exists, reports download completion and
 * queues a DownloadNotificationTask with the install intent. It then tells KlevinCore that the
 * path was handled. Exceptions are printed and swallowed, and the cursor is always closed.
 */
package com.tencent.klevin.ads.receiver;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import com.tencent.klevin.KlevinCore;
import com.tencent.klevin.ads.bean.TrackBean;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.download.notification.NotificationHelper;
import com.tencent.klevin.utils.AppUtils;
import com.tencent.klevin.utils.TaskExecutor;
import com.tencent.klevin.utils.TrackReporter;
import com.tencent.klevin.utils.TrackUtils;

public class DownloadBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ARMLog.e("KLEVINSDK", "onReceive download complete");
        handleDownloadComplete(context, intent);
    }

    private void handleDownloadComplete(Context context, Intent intent) {
        // 获取DownloadManager
        DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        String action = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // A missing id extra yields 0, which is still used as the query filter.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            DownloadManager.Query query = new DownloadManager.Query()
                    .setFilterById(downloadId);
            Cursor cursor = null;
            try {
                cursor = downloadManager.query(query);
                // Only the first row is read; a null cursor or an empty result ends handling
                // without any output.
                if (null != cursor && cursor.moveToFirst()) {
                    String localPath = cursor.getString(
                            cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (null != localPath) {
                        // 完成下载，点击安装
                        localPath = localPath.replace("file://", "");
                        ARMLog.e("KLEVINSDK", "onReceive performInstall : " + localPath);
                        String packageName = AppUtils.getApkPackageName(context, localPath);
                        // A file whose package name cannot be read gets no toast, no report and no
                        // onDownloadHandled call.
                        if (null != packageName) {
                            Toast.makeText(context, "已完成下载，即将安装", Toast.LENGTH_SHORT).show();
                            TrackBean trackBean  = TrackUtils.getTrackBean(context, packageName);
                            if (null != trackBean) {
                                TrackReporter.getInstance().report(
                                        trackBean.getDownloadTrackUrls(),
                                        "ad_apk_download_complete",
                                        "{DOWNLOAD_EVENT_TYPE}");
                                final Intent launchIntent = KlevinCore.getInstance().getInstallIntent(localPath);
                                if (null != launchIntent) {
                                    // 显示点击安装通知
                                    final NotificationManager nm = NotificationHelper.getNotificationManager(context.getApplicationContext());
                                    // The notification is built in DownloadNotificationTask
                                    // through TaskExecutor rather than inline, which keeps the
                                    // bitmap load out of onReceive.
                                    TaskExecutor.getInstance().execute(new DownloadNotificationTask(this, trackBean, context, launchIntent, nm));
                                }
                            }
                            // Runs for every APK with a readable package name, whether or not
                            // tracking data was found.
                            KlevinCore.getInstance().onDownloadHandled(localPath);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
