/*
 * Treats a touch on the splash ad as a click, unless ClickFilter reports it as too fast.
 */
package com.tencent.klevin.ads.view;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.klevin.utils.ClickFilter;

class SplashTouchListener implements View.OnTouchListener {
    final SplashAdActivity activity;

    SplashTouchListener(SplashAdActivity adActivity) {
        activity = adActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (ClickFilter.isFastClick()) {
            return false;
        }

        activity.handleAdClick();
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
