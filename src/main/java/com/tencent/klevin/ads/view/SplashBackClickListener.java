/*
 * Back-arrow handler that closes via closeSplash, without the skip tracking onAdSkip sends and
 * without fast-click filtering.
 */
package com.tencent.klevin.ads.view;

import android.view.View;

class SplashBackClickListener implements View.OnClickListener {
    final SplashAdActivity activity;

    SplashBackClickListener(SplashAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeSplash();
    }
}
