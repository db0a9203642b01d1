/*
 * Wraps the SDK's load for interstitial ads: load() tags the request with AD_TYPE, asks KlevinCore
 * for an ad and turns the answer into an InterstitialAd. show() stores the listener, then starts
 * InterstitialAdActivity with the ad, creative path and position as extras.
 */
package com.tencent.klevin.ads.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.klevin.KlevinCore;
import com.tencent.klevin.ads.bean.AdBean;
import com.tencent.klevin.ads.view.InterstitialAdActivity;
import com.tencent.klevin.core.ad.InterstitialCallbackManager;
import com.tencent.klevin.listener.AdLoadListener;

/**
 * A loaded interstitial ad; show() opens its image screen.
 */
public class InterstitialAd {
    /**
     * KlevinCore sends every type but the reward one down the full-download path, so this load
     * succeeds only once the creative is on disk.
     */
    public static final String AD_TYPE = "InterstitialAD";
    private final AdBean ad;
    private final String path;
    private final long posId;

    InterstitialAd(AdBean ad, String path, long posId) {
        this.ad = ad;
        this.path = path;
        this.posId = posId;
    }

    public interface InterstitialAdLoadListener {
        void onAdLoaded(InterstitialAd ad);

        void onAdLoadError(int err, String msg);
    }

    public interface InterstitialAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onAdError(int err, String msg);
    }

    public static void load(final AdRequest request, final InterstitialAdLoadListener listener) {
        request.adType = AD_TYPE;
        KlevinCore.getInstance().loadAd(request, new AdLoadListener() {
            @Override
            public void onAdLoaded(AdBean ad, String path, Bitmap cover) {
                // Runs on the main looper, where KlevinCore posts load answers.
                listener.onAdLoaded(new InterstitialAd(ad, path, request.getPosId()));
            }

            @Override
            public void onAdLoadError(int err, String msg) {
                listener.onAdLoadError(err, msg);
            }
        });
    }

    public void show(InterstitialAdListener listener) {
        InterstitialCallbackManager.setListener(listener);
        Context context = KlevinCore.getInstance().getContext();
        // FLAG_ACTIVITY_NEW_TASK is needed because the context is the application's, not an
        // activity.
        context.startActivity(new Intent(context, InterstitialAdActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("ads", ad).putExtra("path", path).putExtra("posId", posId));
    }
}
