package com.tencent.klevin.listener;

import android.graphics.Bitmap;

import com.tencent.klevin.ads.bean.AdBean;

/**
 * Hears, on the main thread, how an ad load ended: the ad with the local path of its creative
 * (and a reward ad's cover image), or the error.
 */
public interface AdLoadListener {
    void onAdLoaded(AdBean ad, String path, Bitmap cover);

    void onAdLoadError(int err, String msg);
}
