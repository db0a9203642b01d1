/*
 * Records the cover image load result in VideoControllerView.coverLoaded, true on success and
 * false on error, for showCover to read later.
 */
package com.tencent.klevin.ads.nativ.view;

import com.tencent.klevin.core.image.ImageLoadCallback;

class CoverLoadListener implements ImageLoadCallback {
    final VideoControllerView videoController;

    CoverLoadListener(VideoControllerView videoController) {
        this.videoController = videoController;
    }

    @Override
    public void onError(Exception e) {
        videoController.coverLoaded = false;
    }

    @Override
    public void onSuccess() {
        videoController.coverLoaded = true;
    }
}
