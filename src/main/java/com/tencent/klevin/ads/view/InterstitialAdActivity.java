/*
 * Shows an interstitial image ad and acts as its own InterstitialAdListener. Each event method
 * logs, posts a runnable to the main-thread handler from BaseActivity, and for clicks, shows and
 * closes also sends reports. onCreate runs a fixed order: content view, listener lookup, view
 * binding, layout setup, then click handlers. The show event is raised from setupLayout itself, so
 * it fires once per creation whether or not the image has finished loading.
 * InterstitialCallbackManager is released in onDestroy.
 */
package com.tencent.klevin.ads.view;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.klevin.R;
import com.tencent.klevin.ads.ad.InterstitialAd;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.core.image.ImageLoader;
import com.tencent.klevin.service.report.EventReporter;
import com.tencent.klevin.core.ad.InterstitialCallbackManager;
import com.tencent.klevin.utils.DeviceUtils;
import com.tencent.klevin.utils.RoundedCornersTransform;
import com.tencent.klevin.utils.TrackReporter;

import java.io.File;
import java.util.Arrays;

public class InterstitialAdActivity extends BaseActivity implements InterstitialAd.InterstitialAdListener {
    private ImageView adImageView;
    private ImageView closeImageView;
    InterstitialAd.InterstitialAdListener adListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every API level except 26 (O), where the declared orientation is
        // left as it is.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.klevin_activity_ad_interstitial);

        adListener = InterstitialCallbackManager.getListener();
        // findViews must come before setupLayout and bindListeners, which both use the two view
        // fields.
        findViews();
        setupLayout();
        bindListeners();
    }

    private void setupLayout() {
        RelativeLayout.LayoutParams rlCloseParams = (RelativeLayout.LayoutParams) closeImageView.getLayoutParams();
        // With no local path the image view is left unloaded; otherwise the image is read from the
        // file and drawn with a corner radius of 40.0F.
        if (!TextUtils.isEmpty(path)) {
            //使用本地图片
            ImageLoader.getInstance()
                    .load(new File(path))
                    .transform(new RoundedCornersTransform(40.0F))
                    .into(adImageView);
        }
        // On phones the image spans the full width with no side margins; on tablets it keeps its
        // layout margins and the close button always sits above it.
        if (!DeviceUtils.isTablet(this)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adImageView.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.leftMargin = 0;
            params.rightMargin = 0;
            //非正方形时，关闭按钮与图片顶部对齐，否则位于图片上方
            if (ad != null && !ad.isSquare()) {
                rlCloseParams.addRule(RelativeLayout.ALIGN_TOP, R.id.klevin_iv_interstitial);
            } else {
                rlCloseParams.addRule(RelativeLayout.ABOVE, R.id.klevin_iv_interstitial);
            }
        } else {
            rlCloseParams.addRule(RelativeLayout.ABOVE, R.id.klevin_iv_interstitial);
        }
        // Called right after the load request, so the show event does not wait for the image.
        onAdShow();
    }

    private void bindListeners() {
        adImageView.setOnClickListener(new InterstitialClickListener(this));
        closeImageView.setOnClickListener(new InterstitialCloseListener(this));
    }

    private void findViews() {
        adImageView = findViewById(R.id.klevin_iv_interstitial);
        closeImageView = findViewById(R.id.klevin_iv_close);
    }

    @Override
    public void onAdClick() {
        ARMLog.i("KLEVINSDK_rewardAd", "ad click");
        // Only the listener notification is posted to the main thread; the reports below run at
        // once on the calling thread.
        handler.post(new InterstitialClickRunnable(this));
        // Any exception from reporting, including one from a null ad, is only logged, so the click
        // notification already posted still goes ahead.
        try {
            EventReporter.report(
                    "InterstitialAD",
                    ad.getRequestId(),
                    "click_ad",
                    0,
                    "",
                    "",
                    0,
                    "",
                    "success",
                    position,
                    0);
            // Sends the ad's click tracking URLs, passing ad_click with the {CLICK_EVENT_TYPE}
            // macro name.
            TrackReporter.getInstance().report(
                    ad.getClick_track_urls(),
                    "ad_click",
                    "{CLICK_EVENT_TYPE}");
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_rewardAd", "ad click:" + e.getMessage());
        }
    }

    @Override
    public void onAdClosed() {
        ARMLog.i("KLEVINSDK_rewardAd", "ad close");
        handler.post(new InterstitialClosedRunnable(this));
        try {
            // Close tracking sends the fixed values 1, 2 and 0 alongside the three macro names;
            // the splash close sends 0, 1 and 0 instead.
            TrackReporter.getInstance().report(
                    ad.getClose_track_urls(),
                    Arrays.asList("1", "2", "0"),
                    Arrays.asList(
                            "{SKIP_EVENT_TYPE}",
                            "{AD_SKIP_ACT}",
                            "{AD_VIDEO_REMAIN}"));
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_rewardAd", "ad closed:" + e.getMessage());
        }
    }

    @Override
    public void onAdError(final int code, final String msg) {
        ARMLog.i("KLEVINSDK_rewardAd", "ad error: " + code + ", " + msg);
        // Errors only notify the listener; no event or tracking report is sent.
        handler.post(new InterstitialErrorRunnable(this, code, msg));
    }

    @Override
    public void onAdShow() {
        ARMLog.i("KLEVINSDK_rewardAd", "ad show");
        handler.post(new InterstitialShowRunnable(this));

        try {
            EventReporter.report(
                    "InterstitialAD",
                    ad.getRequestId(),
                    "show_success",
                    0,
                    "",
                    "",
                    0,
                    "",
                    "success",
                    position,
                    0);
            // Impression tracking follows the show event, passing ad_imp with the {IMP_EVENT_TYPE}
            // macro name.
            TrackReporter.getInstance().report(
                    ad.getImp_track_urls(),
                    "ad_imp",
                    "{IMP_EVENT_TYPE}");
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_rewardAd", "ad show:" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the getListener call in onCreate; a new instance fetches its listener again.
        InterstitialCallbackManager.release();
    }
}
