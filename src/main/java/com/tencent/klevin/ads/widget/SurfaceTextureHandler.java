/*
 * Links a TextureView's surface lifecycle to FixedTextureVideoView. A new texture is wrapped in a
 * Surface and the video is opened on it. Destruction releases that Surface, hides the controller
 * and releases the player. A size change restarts playback only when the player exists, the state
 * is already PLAYING and both dimensions are positive.
 */
package com.tencent.klevin.ads.widget;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

class SurfaceTextureHandler implements TextureView.SurfaceTextureListener {

    final FixedTextureVideoView videoView;

    SurfaceTextureHandler(FixedTextureVideoView fixedTextureVideoView) {
        videoView = fixedTextureVideoView;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        videoView.surface = new Surface(surface);
        videoView.openVideo();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (videoView.surface != null) {
            videoView.surface.release();
            videoView.surface = null;
        }
        if (videoView.mediaController != null) videoView.mediaController.hide();
        videoView.release(true);
        // Returning true lets the TextureView release the SurfaceTexture itself, since the player
        // has just been released and no longer renders to it.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        boolean isValidState = (videoView.currentState == FixedTextureVideoView.STATE_PLAYING);
        boolean hasValidSize = (width > 0 && height > 0);
        if (videoView.mediaPlayer != null && isValidState && hasValidSize) {
            // A pending seek offset is applied before restarting; zero means no seek is pending.
            if (videoView.seekWhenPrepared != 0) {
                videoView.seekTo(videoView.seekWhenPrepared);
            }
            videoView.start();
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
