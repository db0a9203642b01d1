/*
 * Shows short or long toasts from any thread by running each display on the main thread, posting
 * through a main-looper handler when needed; one shared toast is cancelled before each new one, so
 * only the latest message stays visible.
 */
package com.sydarix.adlibrary;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    private final static Looper sMainLooper = Looper.getMainLooper();
    private final static Handler sMainHandler = new Handler(sMainLooper);

    private static volatile Toast sToast = null;


    public static void s(final String text) {
        // Calls made on the main thread show at once; calls from other threads are posted, so
        // every toast call runs on the main thread.
        if (Thread.currentThread() == sMainLooper.getThread()) {
            showToast(text, Toast.LENGTH_SHORT);
        } else {
            sMainHandler.post(() -> showToast(text, Toast.LENGTH_SHORT));
        }
    }


    public static void l(final String text) {

        if (Thread.currentThread() == sMainLooper.getThread()) {
            showToast(text, Toast.LENGTH_LONG);
        } else {
            sMainHandler.post(() -> showToast(text, Toast.LENGTH_LONG));
        }
    }


    private static void showToast(final String text, final int duration) {
        if (sToast != null) {
            sToast.cancel();
        }
        // The toast uses the ctx field of the ADMgr singleton as its context.
        sToast = Toast.makeText(ADMgr.getInstance().ctx, text, duration);
        sToast.show();
    }
}
