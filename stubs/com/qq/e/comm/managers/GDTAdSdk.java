package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for the banner/video ad SDK (an ad service, not rebuilt): init only records the app id,
 * and the stand-in ads refuse to load before it.
 */
public class GDTAdSdk {
    private static String appId;

    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }

    public static boolean isInitialized() {
        return appId != null && !appId.isEmpty();
    }
}
