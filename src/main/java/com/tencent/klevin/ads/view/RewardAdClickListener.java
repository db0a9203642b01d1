/*
 * Delegates every tap on its view to RewardAdActivity.loadIntentData, with no fast-click
 * filtering.
 */
package com.tencent.klevin.ads.view;

import android.view.View;

class RewardAdClickListener implements View.OnClickListener {
    final RewardAdActivity activity;

    RewardAdClickListener(RewardAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadIntentData();
    }
}
