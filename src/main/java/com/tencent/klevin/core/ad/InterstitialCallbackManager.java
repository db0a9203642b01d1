/*
 * Keeps one listener in a static field: setListener replaces any held one, getListener returns it
 * or null, and release drops the reference.
 */
package com.tencent.klevin.core.ad;

import com.tencent.klevin.ads.ad.InterstitialAd;

/**
 * Hands the host's listener from InterstitialAd.show to the interstitial screen.
 */
public class InterstitialCallbackManager {
    private static InterstitialAd.InterstitialAdListener listener;

    public static void setListener(InterstitialAd.InterstitialAdListener l) {
        listener = l;
    }

    public static InterstitialAd.InterstitialAdListener getListener() {
        return listener;
    }

    public static void release() {
        listener = null;
    }
}
