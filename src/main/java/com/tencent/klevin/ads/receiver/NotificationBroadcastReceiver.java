/*
 * Handles the pause and restart buttons of download notifications. It reads the url, file name and
 * notification id from the intent and cancels that notification if an id was sent. It then pauses
 * or restarts the matching DownloadManager2 task; a pause also queues PauseTask to report the
 * event.
 */
package com.tencent.klevin.ads.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.klevin.R;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.download.DownloadManager2;
import com.tencent.klevin.utils.TaskExecutor;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String url = intent.getStringExtra("url");
        String fileName = intent.getStringExtra("fileName");
        // The notification id arrives under the extra key "type"; -1 means none was sent, and
        // nothing is cancelled.
        int notifyId = intent.getIntExtra("type", -1);
        if (notifyId != -1) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notifyId);
        }
        // The pause itself happens synchronously here, and only the event report runs later in
        // PauseTask; any other action only cancels the notification.
        if (action.equals("notification_pause")) {
            ARMLog.d("KLEVINSDK_downloadApk", context.getString(R.string.klevin_apknotification_receiver_pause_info, fileName, String.valueOf(notifyId)));
            DownloadManager2.getInstance().pauseTask(url, fileName);
            TaskExecutor.getInstance().execute(new PauseTask(this, url, fileName));
        } else if (action.equals("notification_restart")) {
            ARMLog.d("KLEVINSDK_downloadApk", context.getString(R.string.klevin_apknotification_receiver_restart_info, fileName, String.valueOf(notifyId)));
            DownloadManager2.getInstance().restartTask(url, fileName);
        }
    }
}
