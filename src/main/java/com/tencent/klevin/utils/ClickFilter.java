package com.tencent.klevin.utils;

import android.os.SystemClock;

/**
 * Drops repeated taps: a click within MIN_INTERVAL ms of the last one taken is a fast click.
 */
public class ClickFilter {
    private static final long MIN_INTERVAL = 500L;
    private static long lastClickTime = -MIN_INTERVAL;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
