/*
 * Builds and posts the notification shown when an APK download is ready to install. It uses a
 * custom RemoteViews layout with a title prefix followed by the app name, a fixed message and an
 * icon bitmap from the ad's image URL. Tapping it fires the install intent prepared by
 * DownloadBroadcastReceiver.
 */
package com.tencent.klevin.ads.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.tencent.klevin.R;
import com.tencent.klevin.ads.bean.TrackBean;
import com.tencent.klevin.download.notification.NotificationHelper;
import com.tencent.klevin.utils.BitmapUtils;

class DownloadNotificationTask implements Runnable {
    final DownloadBroadcastReceiver receiver;
    final TrackBean bean;
    final Context context;
    final Intent intent;
    final NotificationManager manager;

    DownloadNotificationTask(DownloadBroadcastReceiver receiver, TrackBean bean, Context context, Intent intent, NotificationManager nm) {
        this.receiver = receiver;
        this.bean = bean;
        this.context = context;
        this.intent = intent;
        manager = nm;
    }

    @Override
    public void run() {
        final Bitmap bitmap = BitmapUtils.loadBitmap(bean.getImageUrl());
        // With request code 0 and FLAG_UPDATE_CURRENT, a later call with an equal intent reuses
        // the same PendingIntent and replaces its extras.
        final PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteViews = new RemoteViews(
                context.getPackageName(),
                R.layout.klevin_download_notification);
        remoteViews.setTextViewText(
                R.id.klevin_notify_title,
                context.getString(R.string.klevin_download_notification_title_prefix)
                        + bean.getAppName());
        remoteViews.setTextViewText(
                R.id.klevin_notify_message,
                context.getString(R.string.klevin_download_notification_message));
        remoteViews.setImageViewBitmap(R.id.klevin_notify_icon, bitmap);
        final NotificationHelper.Builder builder = new NotificationHelper.Builder(context);
        // Auto-cancel removes the notification when tapped, only-alert-once keeps reposts silent,
        // and it uses low priority with the default vibration.
        builder.setSmallIcon(android.R.drawable.ic_notification_overlay)
                .setContent(remoteViews)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setPriority(Notification.PRIORITY_LOW)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setContentIntent(pendingIntent);
        // Every post uses the same id, so a newer completed download replaces the previous
        // notification instead of adding another.
        manager.notify(2001, builder.build());
    }
}
