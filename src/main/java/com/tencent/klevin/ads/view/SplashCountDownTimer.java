/*
 * Countdown for the splash skip label. Each tick shows the seconds left, rounded up. On finish the
 * number is dropped, a close icon is added, and the image template schedules its own close through
 * delayedFinish.
 */
package com.tencent.klevin.ads.view;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;

import com.tencent.klevin.R;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.utils.DeviceUtils;

class SplashCountDownTimer extends CountDownTimer {
    final SplashAdActivity activity;

    SplashCountDownTimer(SplashAdActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        ARMLog.i("KLEVINSDK_SplashAd", "timer onFinish");
        activity.skipText.setText("\u8df3\u8fc7");
        Drawable drawable = activity.getResources().getDrawable(R.drawable.klevin_splashad_close);
        // Bounds are given in dp and converted to pixels, so the icon keeps its size across screen
        // densities.
        drawable.setBounds(DeviceUtils.dpToPx(activity, 3.0F), DeviceUtils.dpToPx(activity, 2.0F), DeviceUtils.dpToPx(activity, 22.0F), DeviceUtils.dpToPx(activity, 22.0F));
        activity.skipText.setCompoundDrawables(null, null, drawable, null);
        // Image template closes on its own after the countdown
        if (100L == activity.templateId) {
            activity.delayedFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long second = millisUntilFinished / 1000L;
        ARMLog.i("KLEVINSDK_SplashAd", "onTick:" + second);
        // Adding 1 rounds up: 2 400 ms left gives 2 + 1 = 3.
        String sec = String.valueOf(second + 1L);
        activity.skipText.setText("\u8df3\u8fc7 " + sec);
    }
}
