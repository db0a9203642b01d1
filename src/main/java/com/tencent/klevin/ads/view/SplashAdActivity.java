/*
 * Full-screen splash ad. onCreate takes the listener from SplashListenerHolder and finds the
 * views, then picks the image or video template by templateId and starts a SplashCountDownTimer
 * whose length comes from ConfigManager. A tap goes through handleAdClick to either a download or
 * an in-activity web page, which stops the countdown and the video. Lifecycle events are reported
 * to tracking URLs and also posted on handler as notifier runnables. The skip, back, error and
 * onStop paths all end in closeSplash.
 */
package com.tencent.klevin.ads.view;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.klevin.R;
import com.tencent.klevin.core.ad.AdErrorCode;
import com.tencent.klevin.core.ad.SplashListenerHolder;
import com.tencent.klevin.ads.ad.SplashAd;
import com.tencent.klevin.ads.widget.FixedTextureVideoView;
import com.tencent.klevin.core.config.ConfigManager;
import com.tencent.klevin.service.report.EventReporter;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.utils.BitmapUtils;
import com.tencent.klevin.utils.DownloadLauncher;
import com.tencent.klevin.utils.StringUtils;
import com.tencent.klevin.utils.TrackReporter;

import java.util.Arrays;
import java.util.List;

public class SplashAdActivity extends BaseActivity implements SplashAd.SplashAdListener {

    TextView skipText;
    private ImageView adImageView;
    private ImageView soundView;
    TextView titleText;
    private ImageView backView;
    private LinearLayout toolbar;
    private WebView webView;
    private FrameLayout videoContainer;
    FixedTextureVideoView videoView;
    LinearLayout complianceLayout;
    private TextView complianceText;

    private CountDownTimer countDownTimer;

    /**
     * Default length; applyTemplate overwrites it with the configured value.
     */
    private long countdownMillis = 3000L;
    /**
     * Set by closeSplash and checked in onStop, so the stop that follows finish() does not close a
     * second time.
     */
    private boolean closed = false;
    int reportedQuarters = 0;
    SplashAd.SplashAdListener splashAdListener;
    private MediaPlayer mediaPlayer;
    /**
     * The sound button passes this back as the next volume: it holds 1 after muting and 0 after
     * unmuting, so each tap flips the sound.
     */
    int muteState;
    /**
     * onDestroy removes this from videoView's queue before releasing the view.
     */
    Runnable pendingRunnable;
    /**
     * When true, onAdSkip reports 0 s of video left instead of querying mediaPlayer.
     */
    boolean videoFinished = false;
    boolean adLoaded = false;

    /**
     * Uses state as both channel volumes, so 0 is silent and 1 is full. A non-null mp replaces the
     * stored player, so later calls can pass null. With no stored player nothing changes,
     * muteState included.
     */
    final void updateVolume(int state, MediaPlayer mp) {
        try {
            float volume = state;
            if (mp != null) {
                mediaPlayer = mp;
            }
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(volume, volume);
                if (state == 0) {
                    soundView.setImageResource(R.mipmap.klevin_mute);
                    muteState = 1;
                } else {
                    soundView.setImageResource(R.mipmap.klevin_filling);
                    muteState = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ARMLog.e("KLEVINSDK_SplashAd", "updateVolume\uff1a" + e.getMessage());
        }
    }

    /**
     * Reports the click before either branch runs; the image and compliance click listeners call
     * this.
     */
    final void handleAdClick() {
        onAdClick();
        // Without a landing page the ad goes straight to the download
        if (StringUtils.isEmpty(ad.getLanding_page())) {
            DownloadLauncher.launch(SplashAdActivity.this, ad.getDownload_url(), ad);
        } else {
            switchToWebPage();
        }
    }

    /**
     * Posts SplashCloseRunnable on handler after 2 s. If the activity is destroyed first,
     * onDestroy's removeCallbacksAndMessages drops it.
     */
    final void delayedFinish() {
        handler.postDelayed(new SplashCloseRunnable(this), 2000L);
    }

    /**
     * closed is set before finish() so that the onStop which follows skips its own closeSplash.
     */
    final void closeSplash() {
        closed = true;
        onAdClosed();
        finish();
    }

    private void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    private void applyTemplate() {
        // 100: image template, 101: video template
        if (100L == templateId) {
            showImageAd();
        } else if (101L == templateId) {
            showVideoAd();
        } else {
            // onAdError posts a parse-data error and calls closeSplash; the countdown below is
            // still created afterwards.
            ARMLog.e("KLEVINSDK_SplashAd", "template is err:" + templateId);
            onAdError(AdErrorCode.AD_REQUEST_PARSEDATA_FAIL.code, AdErrorCode.AD_REQUEST_PARSEDATA_FAIL.message);
        }
        // The configured value is scaled as seconds, so 5 gives 5000 ms, ticking every 1000 ms.
        countdownMillis = ConfigManager.getInstance().getSplashCountdown(templateId) * 1000L;
        countDownTimer = new SplashCountDownTimer(this, countdownMillis, 1000L);
        countDownTimer.start();
    }

    /**
     * With the compliance flag set, the image gets no click listener and only the compliance strip
     * leads to handleAdClick; skip, back and sound are bound in both cases.
     */
    private void bindClickListeners() {
        if (ConfigManager.getInstance().getComplianceFlag(templateId) != 0) {
            complianceLayout.setOnClickListener(new SplashComplianceClickListener(this));
        } else {
            adImageView.setOnClickListener(new SplashImageClickListener(this));
        }
        skipText.setOnClickListener(new SplashSkipClickListener(this));
        backView.setOnClickListener(new SplashBackClickListener(this));
        soundView.setOnClickListener(new SplashSoundClickListener(this));
    }

    /**
     * The video view is created and added only once, so a repeat call only rebinds the listeners.
     * The touch listener follows the same compliance rule as the image click listener.
     */
    private void setupVideoView() {
        if (videoView == null) {
            videoView = new FixedTextureVideoView(getApplicationContext());
            videoContainer.addView(videoView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        videoView.setOnPreparedListener(new SplashPreparedListener(this));
        videoView.setOnCompletionListener(new SplashCompletionListener(this));
        videoView.setOnErrorListener(new SplashErrorListener(this));
        if (ConfigManager.getInstance().getComplianceFlag(templateId) == 0) {
            videoView.setOnTouchListener(new SplashTouchListener(this));
        }
    }

    private void initViews() {
        skipText = findViewById(R.id.klevin_tv_countdown);
        adImageView = findViewById(R.id.klevin_iv_image_ad);
        soundView = findViewById(R.id.klevin_iv_sound);
        titleText = findViewById(R.id.klevin_tv_title);
        backView = findViewById(R.id.klevin_iv_back);
        videoContainer = findViewById(R.id.klevin_vv_videoview_container);
        webView = findViewById(R.id.klevin_webView);
        toolbar = findViewById(R.id.klevin_ll_toolbar);
        if (ConfigManager.getInstance().getComplianceFlag(templateId) != 0) {
            complianceLayout = findViewById(R.id.klevin_ll_compliance);
            complianceText = findViewById(R.id.klevin_tv_compliance);
            complianceLayout.setVisibility(View.VISIBLE);
            complianceText.setText(ConfigManager.getInstance().getComplianceText(templateId));
        }
        // Must run after the compliance lookup above; otherwise complianceLayout is still null
        // when the flag is set.
        bindClickListeners();
    }

    private void setupWebView() {
        webView.setVisibility(View.VISIBLE);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // File access and file-URL access are switched off, while JavaScript and script-opened
        // windows stay on.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLoadsImagesAutomatically(true);
        webView.setWebChromeClient(new SplashWebChromeClient(this));
        webView.setWebViewClient(new SplashWebViewClient(this));
        // Downloads the page starts go through SplashDownloadListener to DownloadLauncher,
        // together with this activity's ad.
        webView.setDownloadListener(new SplashDownloadListener(this));
        if (ad != null) {
            String url = ad.getLanding_page();
            // With an empty landing page the web view is shown but nothing is loaded.
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
            ARMLog.i(SplashAdActivity.class.getSimpleName(), "\u8df3\u8f6cH5:" + url);
        }
    }

    /**
     * Reports the show immediately once the bitmap is set; showVideoAd does not call onAdShow
     * itself.
     */
    private void showImageAd() {
        adImageView.setVisibility(View.VISIBLE);
        ARMLog.i("KLEVINSDK_SplashAd", "\u56fe\u7247\u5730\u5740\uff1a" + path);
        adImageView.setImageBitmap(BitmapUtils.loadBitmap(path));
        onAdShow();
    }

    private void showVideoAd() {
        videoContainer.setVisibility(View.VISIBLE);
        setupVideoView();
        soundView.setVisibility(View.VISIBLE);
        // Turns the local path into a file URI for Uri.parse; path keeps the prefixed form from
        // here on.
        path = "file://" + path;
        ARMLog.i("KLEVINSDK_SplashAd", "\u89c6\u9891\u64ad\u653e\u5730\u5740\uff1a" + path);
        videoView.setVideoURI(Uri.parse(path));
    }

    /**
     * Cancelling the countdown stops an image-template onFinish from reaching delayedFinish and
     * closing the page. The video is stopped before the toolbar and page appear.
     */
    private void switchToWebPage() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        showToolbar();
        setupWebView();
    }

    /**
     * The notice is posted before reporting, so it is queued even if reporting throws; report
     * failures are only logged.
     */
    @Override
    public void onAdClick() {
        ARMLog.i("KLEVINSDK_SplashAd", "ad click");
        handler.post(new SplashClickNotifier(this));
        try {
            EventReporter.report("SplashAD", ad.getRequestId(), "click_ad", 0, "", "", 0, "", "success", position, 0);
            List<String> clickTrackUrls = ad.getClick_track_urls();
            TrackReporter.getInstance().report(clickTrackUrls, "ad_click", "{CLICK_EVENT_TYPE}");
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_SplashAd", "ad click:" + e.getMessage());
        }
    }

    @Override
    public void onAdClosed() {
        ARMLog.i("KLEVINSDK_SplashAd", "ad closed");
        handler.post(new SplashCloseNotifier(this));
    }

    /**
     * The error notice is queued first, then closeSplash queues a close notice after it.
     */
    @Override
    public void onAdError(int code, String msg) {
        ARMLog.i("KLEVINSDK_SplashAd", "ad error: " + code + ", " + msg);
        handler.post(new SplashErrorRunnable(this, code, msg));
        closeSplash();
    }

    /**
     * A null ad makes the report throw, which is caught and logged after the show notice is
     * already posted.
     */
    @Override
    public void onAdShow() {
        ARMLog.i("KLEVINSDK_SplashAd", "ad show");
        handler.post(new SplashShowNotifier(this));
        try {
            EventReporter.report("SplashAD", ad.getRequestId(), "show_success", 0, "", "", 0, "", "success", position, 0);
            List<String> impTrackUrls = ad.getImp_track_urls();
            TrackReporter.getInstance().report(impTrackUrls, "ad_imp", "{IMP_EVENT_TYPE}");
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_SplashAd", "ad show:" + e.getMessage());
        }
    }

    @Override
    public void onAdSkip() {
        ARMLog.i("KLEVINSDK_SplashAd", "ad skip");
        handler.post(new SplashSkipNotifier(this));
        try {
            if (100L == templateId) {
                TrackReporter.getInstance().report(ad.getClose_track_urls(), Arrays.asList("1", "2", "0"), Arrays.asList("{SKIP_EVENT_TYPE}", "{AD_SKIP_ACT}", "{AD_VIDEO_REMAIN}"));
            } else if (101L == templateId) {
                // Seconds left = (duration - position) / 1000, using integer division: 15 000 - 6
                // 400 = 8 600 ms gives 8. mediaPlayer is assigned only in updateVolume; a null
                // player throws here, the catch logs it, and the splash still closes.
                TrackReporter.getInstance().report(ad.getClose_track_urls(), Arrays.asList("1", "2", videoFinished ? "0" : (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000 + ""), Arrays.asList("{SKIP_EVENT_TYPE}", "{AD_SKIP_ACT}", "{AD_VIDEO_REMAIN}"));
            }
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_SplashAd", "ad skip:" + e.getMessage());
        }
        closeSplash();
    }

    /**
     * initViews must precede applyTemplate, which shows the views it found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.klevin_activity_ad_splash);
        splashAdListener = SplashListenerHolder.get();
        initViews();
        applyTemplate();
        hideSystemUi();
    }

    /**
     * Drops pending handler work, including a delayedFinish close. It also detaches the video
     * listeners before the view is discarded.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SplashListenerHolder.release();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (videoView != null) {
            videoView.removeCallbacks(pendingRunnable);
            videoView.release();
            videoView.setOnErrorListener(null);
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
            videoContainer.removeAllViews();
        }
        ARMLog.i("KLEVINSDK_SplashAd", "\u5e7f\u544a\u5173\u95ed");
    }

    /**
     * Leaving the screen, for example with the home button, closes the splash unless it is already
     * closed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!closed) {
            closeSplash();
        }
    }
}
