/*
 * Wraps the SDK's load for reward video ads and holds what the video screen needs: the ad, the
 * local path, the whole request and a cover image. load() tags the request as EncourageAD and
 * wraps KlevinCore's answer; show() hands the listener and cover to AdManager, then starts
 * RewardAdActivity.
 */
package com.tencent.klevin.ads.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.klevin.KlevinCore;
import com.tencent.klevin.ads.bean.AdBean;
import com.tencent.klevin.ads.view.RewardAdActivity;
import com.tencent.klevin.listener.AdLoadListener;
import com.tencent.klevin.sdk.ad.AdManager;

/**
 * A loaded reward video ad; show() opens its video screen, which plays the downloaded video or
 * streams it while the download runs.
 */
public class RewardAd {
    /**
     * This type makes KlevinCore start the download without waiting for it and fetch the cover, so
     * the load answers before the file is complete.
     */
    public static final String AD_TYPE = "EncourageAD";
    private final AdBean ad;
    /**
     * May name a file still being written; the screen also gets the remote videoUrl to stream
     * from.
     */
    private final String path;
    /**
     * Kept whole so show() can pass on its mute, reward time and trigger settings.
     */
    private final AdRequest request;
    private final Bitmap cover;

    RewardAd(AdBean ad, String path, AdRequest request, Bitmap cover) {
        this.ad = ad;
        this.path = path;
        this.request = request;
        this.cover = cover;
    }

    public interface RewardAdLoadListener {
        void onAdLoaded(RewardAd ad);

        void onAdLoadError(int err, String msg);
    }

    public interface RewardAdListener {
        void onAdShow();

        void onAdClick();

        void onAdSkip();

        void onAdClosed();

        void onAdError(int err, String msg);

        void onReward();

        void onVideoComplete();
    }

    public static void load(final AdRequest request, final RewardAdLoadListener listener) {
        request.adType = AD_TYPE;
        KlevinCore.getInstance().loadAd(request, new AdLoadListener() {
            @Override
            public void onAdLoaded(AdBean ad, String path, Bitmap cover) {
                listener.onAdLoaded(new RewardAd(ad, path, request, cover));
            }

            @Override
            public void onAdLoadError(int err, String msg) {
                listener.onAdLoadError(err, msg);
            }
        });
    }

    public void show(RewardAdListener listener) {
        // Listener and cover are stored before the screen starts, so they are in place when it
        // opens.
        AdManager.setRewardAd(listener, cover);
        Context context = KlevinCore.getInstance().getContext();
        context.startActivity(new Intent(context, RewardAdActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("ads", ad).putExtra("path", path).putExtra("posId", request.getPosId())
                .putExtra("videoUrl", ad.getAdm().creativeUrl).putExtra("autoMute", request.autoMute)
                .putExtra("adRewardDuration", request.rewardTime).putExtra("adRewardTrigger", request.rewardTrigger));
    }
}
