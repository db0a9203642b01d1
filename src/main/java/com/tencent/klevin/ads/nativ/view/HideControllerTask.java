/*
 * Runnable that calls hide() on its VideoControllerView, so hiding can be handed to anything that
 * runs a Runnable.
 */
package com.tencent.klevin.ads.nativ.view;

class HideControllerTask implements Runnable {
    final VideoControllerView videoController;

    HideControllerTask(VideoControllerView videoController) {
        this.videoController = videoController;
    }

    @Override
    public void run() {
        videoController.hide();
    }
}
