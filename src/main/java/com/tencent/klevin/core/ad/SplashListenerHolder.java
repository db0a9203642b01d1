package com.tencent.klevin.core.ad;

import com.tencent.klevin.ads.ad.SplashAd;

/**
 * Hands the host's listener from SplashAd.show to the splash screen.
 */
public class SplashListenerHolder {
    private static SplashAd.SplashAdListener listener;

    public static void set(SplashAd.SplashAdListener l) {
        listener = l;
    }

    public static SplashAd.SplashAdListener get() {
        return listener;
    }

    public static void release() {
        listener = null;
    }
}
