/*
 * Keeps one reward listener and one cover image in static fields, so each setRewardAd call
 * replaces the previous pair. release and clearThumbnail clear the two fields separately.
 */
package com.tencent.klevin.sdk.ad;

import android.graphics.Bitmap;

import com.tencent.klevin.ads.ad.RewardAd;

/**
 * Hands the host's listener and the ad's cover image from RewardAd.show to the reward screen.
 */
public class AdManager {
    private static RewardAd.RewardAdListener rewardAdListener;
    private static Bitmap thumbnail;

    public static void setRewardAd(RewardAd.RewardAdListener listener, Bitmap cover) {
        rewardAdListener = listener;
        thumbnail = cover;
    }

    public static RewardAd.RewardAdListener getRewardAdListener() {
        return rewardAdListener;
    }

    /**
     * Leaves the thumbnail in place; only clearThumbnail drops it.
     */
    public static void release() {
        rewardAdListener = null;
    }

    public static Bitmap getThumbnail() {
        return thumbnail;
    }

    public static void clearThumbnail() {
        thumbnail = null;
    }
}
