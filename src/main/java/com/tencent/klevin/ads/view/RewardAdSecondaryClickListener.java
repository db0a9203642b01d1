/*
 * Second click handler with the same behaviour as RewardAdClickListener: each tap calls
 * loadIntentData on the reward ad activity.
 */
package com.tencent.klevin.ads.view;

import android.view.View;

class RewardAdSecondaryClickListener implements View.OnClickListener {
    final RewardAdActivity activity;

    RewardAdSecondaryClickListener(RewardAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadIntentData();
    }
}
