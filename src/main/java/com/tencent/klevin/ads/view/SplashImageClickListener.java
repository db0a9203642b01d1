/*
 * Tap handler for the splash image, bound only when the compliance flag is off. Fast repeat taps
 * are dropped; the rest go to handleAdClick.
 */
package com.tencent.klevin.ads.view;

import android.view.View;

import com.tencent.klevin.utils.ClickFilter;

class SplashImageClickListener implements View.OnClickListener {
    final SplashAdActivity activity;

    SplashImageClickListener(SplashAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ClickFilter.isFastClick()) {
            return;
        }
        activity.handleAdClick();
    }
}
