/*
 * Handles the reward ad's close button. Once no seconds remain it closes at once; otherwise it
 * shows the exit dialog and pauses the video while the user decides.
 */
package com.tencent.klevin.ads.view;

import android.view.View;

import com.tencent.klevin.utils.ClickFilter;

class RewardCloseClickListener implements View.OnClickListener {
    final RewardAdActivity activity;

    RewardCloseClickListener(RewardAdActivity adActivity) {
        activity = adActivity;
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickFilter reports as too fast are ignored.
        if (ClickFilter.isFastClick()) {
            return;
        }
        // For example, with remainSeconds at 5 the dialog appears, and at 0 or below the ad closes
        // directly.
        if (activity.remainSeconds <= 0) {
            // can skip, no alert
            activity.skipAndClose();
        } else {
            activity.showExitDialog();
            activity.pauseVideo();
        }
    }
}
