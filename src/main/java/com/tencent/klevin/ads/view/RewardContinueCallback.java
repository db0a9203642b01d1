package com.tencent.klevin.ads.view;

import com.tencent.klevin.ads.widget.DialogWrapper;

/**
 * Dialog positive-button callback for the reward ad; the positive button resumes the paused video.
 */
class RewardContinueCallback implements DialogWrapper.PositiveButtonCallback {
    final RewardAdActivity activity;

    RewardContinueCallback(RewardAdActivity adActivity) {
        activity = adActivity;
    }

    @Override
    public void onClick() {
        activity.resumeVideo();
    }
}
