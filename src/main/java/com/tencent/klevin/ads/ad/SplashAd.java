/*
 * Wraps the SDK's load for splash ads: load() tags the request as SplashAD, asks KlevinCore and
 * wraps the answer with the creative path and position. show() stores the listener in
 * SplashListenerHolder, then starts SplashAdActivity with the ad, path and posId as extras.
 */
package com.tencent.klevin.ads.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.klevin.KlevinCore;
import com.tencent.klevin.ads.bean.AdBean;
import com.tencent.klevin.ads.view.SplashAdActivity;
import com.tencent.klevin.core.ad.SplashListenerHolder;
import com.tencent.klevin.listener.AdLoadListener;

/**
 * A loaded splash ad; show() opens its full-screen splash.
 */
public class SplashAd {
    /**
     * Not the reward type, so KlevinCore waits for the creative download to complete and fails the
     * load otherwise.
     */
    public static final String AD_TYPE = "SplashAD";
    private final AdBean ad;
    private final String path;
    private final long posId;

    SplashAd(AdBean ad, String path, long posId) {
        this.ad = ad;
        this.path = path;
        this.posId = posId;
    }

    public interface SplashAdLoadListener {
        void onAdLoaded(SplashAd ad);

        void onAdLoadError(int err, String msg);
    }

    public interface SplashAdListener {
        void onAdShow();

        void onAdClick();

        void onAdSkip();

        void onAdClosed();

        void onAdError(int err, String msg);
    }

    public static void load(final AdRequest request, final SplashAdLoadListener listener) {
        // Must be set before loadAd, which reads the type for its event tracker and to choose the
        // download path.
        request.adType = AD_TYPE;
        KlevinCore.getInstance().loadAd(request, new AdLoadListener() {
            @Override
            public void onAdLoaded(AdBean ad, String path, Bitmap cover) {
                listener.onAdLoaded(new SplashAd(ad, path, request.getPosId()));
            }

            @Override
            public void onAdLoadError(int err, String msg) {
                listener.onAdLoadError(err, msg);
            }
        });
    }

    public void show(SplashAdListener listener) {
        SplashListenerHolder.set(listener);
        Context context = KlevinCore.getInstance().getContext();
        // FLAG_ACTIVITY_NEW_TASK lets the application context start the screen.
        context.startActivity(new Intent(context, SplashAdActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("ads", ad).putExtra("path", path).putExtra("posId", posId));
    }
}
