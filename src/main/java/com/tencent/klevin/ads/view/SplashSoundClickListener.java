/*
 * Sound-button handler that toggles mute by passing muteState back to updateVolume with a null
 * player, so the stored MediaPlayer is used.
 */
package com.tencent.klevin.ads.view;

import android.view.View;

import com.tencent.klevin.utils.ClickFilter;

class SplashSoundClickListener implements View.OnClickListener {
    final SplashAdActivity activity;

    SplashSoundClickListener(SplashAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ClickFilter.isFastClick()) {
            return;
        }
        activity.updateVolume(activity.muteState, null);
    }
}
