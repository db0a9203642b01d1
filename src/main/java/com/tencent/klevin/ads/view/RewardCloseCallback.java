/*
 * Negative-button callback for the reward ad's exit dialog that skips the video and closes the ad
 * screen.
 */
package com.tencent.klevin.ads.view;

import com.tencent.klevin.ads.widget.DialogWrapper;

class RewardCloseCallback implements DialogWrapper.NegativeButtonCallback {
    final RewardAdActivity activity;

    RewardCloseCallback(RewardAdActivity adActivity) {
        activity = adActivity;
    }

    @Override
    public void onClick() {
        activity.skipAndClose();
    }
}
