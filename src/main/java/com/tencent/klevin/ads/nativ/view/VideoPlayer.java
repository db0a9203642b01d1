/*
 * Player contract the controller relies on: isPlaying picks the pause or resume icon in
 * updateLayout, and PlaybackListener declares the lifecycle, completion and error callbacks.
 */
package com.tencent.klevin.ads.nativ.view;

public interface VideoPlayer {
    interface PlaybackListener {
        void onPrepared();

        void onStart();

        void onPause();

        void onResume();

        /**
         * 播放结束时调用
         */
        void onVideoComplete();

        /**
         * 播放出错时调用
         */
        void onVideoError(int what, int extra);
    }
    /**
     * 是否正在播放
     * @return 是否正在播放
     */
    boolean isPlaying();
}
