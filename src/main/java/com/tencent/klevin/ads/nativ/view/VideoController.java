package com.tencent.klevin.ads.nativ.view;

/**
 * 视频播放控制区
 */
public interface VideoController {

    /**
     * 展示控制区
     */
    void show();

    /**
     * 重置控制区
     */
    void reset();

    /**
     * 隐藏控制区
     */
    void hide();

    /**
     * 控制区是否展示
     */
    boolean isShown();

    /**
     * 设置视频播放器
     * @param mediaPlayer 视频播放器
     */
    void setMediaPlayer(VideoPlayer mediaPlayer);
}
