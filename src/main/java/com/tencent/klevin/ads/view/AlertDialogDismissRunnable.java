/*
 * Delayed task posted by AlertDialogActionListener. It reads that listener's activity and code,
 * cancels the notification with that id, and then finishes the activity.
 */
package com.tencent.klevin.ads.view;

import android.app.NotificationManager;
import android.content.Context;

class AlertDialogDismissRunnable implements Runnable {
    final AlertDialogActionListener listener;

    AlertDialogDismissRunnable(AlertDialogActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        NotificationManager manager = (NotificationManager) listener.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(listener.code);
        listener.activity.finish();
    }
}
