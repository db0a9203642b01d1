/*
 * Tap handler for the compliance strip. After fast-click filtering it runs the normal ad click,
 * then hides the strip so it cannot be tapped again.
 */
package com.tencent.klevin.ads.view;

import android.view.View;

import com.tencent.klevin.utils.ClickFilter;

class SplashComplianceClickListener implements View.OnClickListener {
    final SplashAdActivity activity;

    SplashComplianceClickListener(SplashAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ClickFilter.isFastClick()) {
            return;
        }
        activity.handleAdClick();
        activity.complianceLayout.setVisibility(View.GONE);
    }
}
