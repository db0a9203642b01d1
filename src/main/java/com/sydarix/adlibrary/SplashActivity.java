/*
 * Launch screen that inflates the splash layout and finds its containers. On each onResume it
 * hands off to the Unity player activity, which it looks up by class name at run time, and then
 * finishes itself.
 */
package com.sydarix.adlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

@SuppressWarnings("all")
public class SplashActivity extends Activity {

    private static final String TAG = "SplashActivity";
    //开屏广告加载超时时间(ms)
    private static final int AD_TIME_OUT = 3000;

    private boolean mForceGoMain;

    private String mCodeId = null;
    private boolean mIsExpress = false; //是否请求模板广告
    private boolean mIsHalfSize = false;
    private FrameLayout mSplashContainer;
    private FrameLayout mSplashHalfSizeContainer;

    private LinearLayout mSplashHalfSizeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mSplashContainer = findViewById(R.id.splash_container);
        mSplashHalfSizeLayout = findViewById(R.id.splash_half_size_layout);
        mSplashHalfSizeContainer = findViewById(R.id.splash_container_half_size);

        //step1:获取详细信息
        getExtraInfo();

        //step2:加载广告
        loadSplashAd();

    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so the hand-off happens on the first resume right after
        // onCreate.
        goToMainActivity();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }

    /**
     * 跳转到主页面
     */
    private void goToMainActivity() {

        // jump to unity activity
        curActivityToActivity(this,
                "com.unity3d.player.UnityPlayerActivity");

        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }

        // Runs even when the hand-off failed, so a missing target class closes the splash with
        // nothing started.
        finish();

    }

    /**
     * Looks the target up by name at run time, starts it and finishes curActivity. An unknown name
     * only prints the stack trace, so nothing starts and curActivity is not finished here.
     */
    public static void curActivityToActivity(Activity curActivity, String actpath) {
        Class<?> actCls;
        try {
            actCls = Class.forName(actpath);
            Intent intent = new Intent(curActivity, actCls);
            curActivity.startActivity(intent);
            curActivity.finish();
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
    }


    private void getExtraInfo() {

    }


    private void loadSplashAd() {

    }


    /**
     * Writes the message to the log instead of showing a toast.
     */
    private void showToast(String msg) {
        Log.d(TAG, msg);
    }

}
