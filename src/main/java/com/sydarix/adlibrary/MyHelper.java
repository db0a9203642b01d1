/*
 * Static entry points that log each call and forward banner and reward-video requests to the
 * shared ADMgr, so callers need no reference to it; ADMgr must be initialized with an Activity
 * first. helloWorld only logs and returns 1.
 */
package com.sydarix.adlibrary;

import android.util.Log;

public class MyHelper {

    private static final String TAG = "TAG-sample-MyHelper";



    /**
     * 测试方法
     *
     * @return
     */
    public static int helloWorld() {
        Log.d(TAG, "say-helloWorld()...");
        return 1;
    }

    /**
     * 显示针幅广告
     *
     * @param posId
     */
    public static void showBanner(String posId) {
        Log.d(TAG, "showBanner()...:" + posId);
        ADMgr.getInstance().showBanner(posId);
    }

    /**
     * 隐藏针幅广告
     */
    public static void hideBanner() {
        Log.d(TAG, "hideBanner()...:");
        ADMgr.getInstance().hideBanner();
    }

    /**
     * 播放激励视频
     *
     * @param posId
     */
    public static void showVideo(String posId,AdCallback cb) {
        Log.d(TAG, "showVideo()...");
        ADMgr.getInstance().showVideo(posId,cb);
    }



}
