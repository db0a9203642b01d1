package com.tencent.klevin.ads.view;

import com.tencent.klevin.ads.widget.DialogWrapper;

/**
 * Dialog negative-button callback for the reward ad; the negative button ends the ad through
 * skipAndClose.
 */
class RewardCloseCallbackHolder implements DialogWrapper.NegativeButtonCallback {
    final RewardAdActivity activity;

    RewardCloseCallbackHolder(RewardAdActivity adActivity) {
        activity = adActivity;
    }

    @Override
    public void onClick() {
        activity.skipAndClose();
    }
}
