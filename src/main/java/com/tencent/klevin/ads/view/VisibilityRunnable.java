/*
 * Runnable that shows the activity's loading bar or sets it to GONE, removing it from layout
 * rather than leaving blank space, according to the flag fixed at construction.
 */
package com.tencent.klevin.ads.view;

import android.view.View;

class VisibilityRunnable implements Runnable {

    final RewardAdActivity activity;
    final boolean visible;

    VisibilityRunnable(RewardAdActivity rewardAdActivity, boolean visibility) {
        activity = rewardAdActivity;
        visible = visibility;
    }

    @Override
    public void run() {
        activity.loadingBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
