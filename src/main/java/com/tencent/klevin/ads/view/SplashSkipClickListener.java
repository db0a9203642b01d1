/*
 * Skip-button handler. After fast-click filtering it calls onAdSkip, which sends skip tracking and
 * then closes the splash.
 */
package com.tencent.klevin.ads.view;

import android.view.View;

import com.tencent.klevin.utils.ClickFilter;

class SplashSkipClickListener implements View.OnClickListener {
    final SplashAdActivity activity;

    SplashSkipClickListener(SplashAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ClickFilter.isFastClick()) {
            return;
        }
        activity.onAdSkip();
    }
}
