/*
 * Gets the system notification manager and builds notifications so that, from Android 8 on, both
 * use one shared channel id. The manager registers that channel each time it is fetched, and the
 * builder tags every notification it makes with the same id.
 */
package com.tencent.klevin.download.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The SDK's notifications, on its own channel from Android 8.
 */
public class NotificationHelper {
    static final String CHANNEL_ID = "klevin_download";

    public static NotificationManager getNotificationManager(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id is already registered does not add a second one, so
            // repeating this on each call is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        return manager;
    }

    public static class Builder extends Notification.Builder {
        public Builder(Context context) {
            super(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android 8, a notification without a channel id is not posted.
                setChannelId(CHANNEL_ID);
            }
        }
    }
}
