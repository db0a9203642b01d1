/*
 * Sound button of the reward ad: ignores rapid repeat clicks and toggles mute from the current
 * sound state, passing no MediaPlayer.
 */
package com.tencent.klevin.ads.view;

import android.view.View;

import com.tencent.klevin.utils.ClickFilter;

class RewardSoundClickListener implements View.OnClickListener {
    final RewardAdActivity activity;

    RewardSoundClickListener(RewardAdActivity adActivity) {
        activity = adActivity;
    }

    @Override
    public void onClick(View v) {
        if (ClickFilter.isFastClick()) {
            return;
        }
        activity.toggleMute(activity.soundState, null);
    }
}
