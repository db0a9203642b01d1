/*
 * Handles clicks on the controller's center button: forwards them to notifyControllerListener,
 * which drops clicks while loading or ended, then calls adjustVisibility(false).
 */
package com.tencent.klevin.ads.nativ.view;

import android.view.View;

class ControllerClickListener implements View.OnClickListener {
    final VideoControllerView videoController;

    ControllerClickListener(VideoControllerView videoController) {
        this.videoController = videoController;
    }

    @Override
    public void onClick(View v) {
        videoController.notifyControllerListener();
        videoController.adjustVisibility(false);
    }
}
