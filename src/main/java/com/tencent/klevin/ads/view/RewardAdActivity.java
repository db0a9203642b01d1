/*
 * Plays a rewarded video ad full-screen, counts down to the reward, and then shows an end card
 * with app details and a download action. onCreate reads the intent extras, builds the views,
 * starts the VideoView from a local file or an online URL, and starts a countdown whose ticks
 * reveal the countdown text, the close button and the reward tip; when the countdown finishes, the
 * end card is shown. If online playback stalls or fails, playback switches to the local file at
 * path once that file exists or when onVideoDownloaded is called. The listener callbacks post
 * notifier runnables to handler and send event and tracking reports. The lifecycle methods pause
 * and resume the video and the countdown together, except while a download launch or the exit
 * dialog has taken over.
 */
package com.tencent.klevin.ads.view;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.tencent.klevin.R;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.widget.AdPopWindow;
import com.tencent.klevin.ads.widget.DialogWrapper;
import com.tencent.klevin.core.ad.AdErrorCode;
import com.tencent.klevin.sdk.ad.AdManager;
import com.tencent.klevin.core.config.ConfigManager;
import com.tencent.klevin.service.report.EventReporter;
import com.tencent.klevin.core.image.ImageLoader;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.download.DownloadListener2;
import com.tencent.klevin.download.DownloadManager2;
import com.tencent.klevin.utils.ClickFilter;
import com.tencent.klevin.utils.DownloadLauncher;
import com.tencent.klevin.utils.FileUtils;
import com.tencent.klevin.utils.StringUtils;
import com.tencent.klevin.utils.ThreadUtils;
import com.tencent.klevin.utils.TrackReporter;

import java.util.Arrays;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardAdActivity extends BaseActivity implements RewardAd.RewardAdListener {

    private final static String TAG = "KLEVINSDK_rewardAd";

    TextView countdownText;

    TextView tipText;

    ImageView bgImage;

    private ImageView soundButton;

    ImageView closeButton;

    private CountDownTimer countdownTimer;

    /**
     * Pop-up widget over the ad root. onResume updates it, and showEndcard dismisses it and sets
     * it to null, so the later null checks skip it.
     */
    AdPopWindow rewardWidget;

    private FrameLayout videoContainer;

    VideoView videoView;

    View loadingBar;

    /**
     * Video length in milliseconds, replaced by ad.getDuration() when an ad exists. It sets the
     * reward length, the skip point, the countdown marks and the countdown length.
     */
    long duration = 3000;

    // 音量状态
    int soundState = 1;

    //连续计数，达到2次时显示加载条
    private int visibleCount;

    /**
     * When true, resumeVideo seeks back to pausePosition and shows the end card instead of
     * restarting playback and the countdown.
     */
    boolean videoPaused = false;

    //倒计时运行标记
    private boolean countdownRunning = false;

    /**
     * True when a videoUrl was given and no local file exists at path. fallbackToLocal and
     * onVideoDownloaded clear it, after which reports say "local" and a play error goes straight
     * to onAdError.
     */
    boolean useOnlineVideo;

    /**
     * While false, countdown ticks don't count stalls, and onVideoDownloaded may still swap the
     * source to the local file.
     */
    boolean videoPrepared = false;

    //记录视频播放位置
    int curPosition = 0;

    // 视频开始播放的时间，毫秒
    long playStartTime;

    /**
     * Position that resumeVideo restores on the paused path; onEndcardClick reports it in whole
     * seconds as the play duration.
     */
    int pausePosition;

    // 广告是否已经关闭
    boolean adClosed = false;

    // 广告是否已经出错
    private boolean adErrored = false;

    //方向 102：竖屏
    long orientationType = 102;

    //应发放奖励时长，单位秒
    int rewardDuration = 0;

    //激励触发方式
    protected int rewardTrigger = 5;

    private String videoUrl;

    private String localVideoUrl;

    private RelativeLayout endcardRoot;

    private ImageView endcardAppIcon;

    private TextView endcardAppName;

    private TextView endcardAppDesc;

    private Button endcardDownloadButton;

    private RelativeLayout rewardRoot;

    /**
     * Created on the first showExitDialog call and reused afterwards. While it is showing, onPause
     * and onResume leave the video alone.
     */
    private DialogWrapper exitDialog;

    //定时器记录的播放位置
    int timerPosition;

    /**
     * Progress timer that runs only for online playback. startTimer never creates a second one,
     * and cancelTimer sets it back to null so it can be restarted.
     */
    private Timer playTimer;

    //为true时onPause/onResume不处理视频
    boolean ignoreExitDialog;

    RewardAd.RewardAdListener rewardAdListener;

    /**
     * Only onSuccess acts; it hands off to onVideoDownloaded, which switches to the local file
     * when that still helps.
     */
    private class NetListener implements DownloadListener2 {

        @Override
        public void onStarted(long networkType) {

        }

        @Override
        public void onStop(long networkType) {

        }

        @Override
        public void onSuccess(long networkType) {
            onVideoDownloaded();
        }

        @Override
        public void onFail(long networkType) {

        }

        @Override
        public void onProgress(long receivedBytes, long totalBytes, int rate) {

        }

        @Override
        public void onNotifyMsg(long networkType, String message) {

        }
    }

    /**
     * Registered with DownloadManager2 in onCreate and removed in onDestroy. Both steps run under
     * the same config check, so a listener is never removed without having been added.
     */
    private final DownloadListener2 networkListener = new RewardDownloadStatusListener(this);

    /**
     * Registered with DownloadLauncher under "rewardActivity". onPause sets ignoreExitDialog so
     * the activity's own onPause and onResume skip the video while a download launch has focus.
     * onResume clears the flag on the main thread 100 ms later rather than at once, so a lifecycle
     * onResume arriving in that window still only seeks to curPosition.
     */
    private final DownloadLauncher.ActivityListener activityListener = new DownloadLauncher.ActivityListener() {
        @Override
        public void onResume() {
            ARMLog.d("RewardSplashAd", "onResume");
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ignoreExitDialog = false;
                }
            }, 100);
            if (videoView != null) {
                videoView.seekTo(curPosition);
            }
        }

        @Override
        public void onPause() {
            ARMLog.d("RewardSplashAd", "onPause");
            ignoreExitDialog = true;
        }

        @Override
        public void onDownloadStart() {

        }

        @Override
        public void onDownloadFailed() {

        }

        @Override
        public void onDownloadFinish() {

        }

        @Override
        public void onInstalled() {

        }
    };

    /**
     * The order matters. readIntentExtras must set orientationType, duration, soundState and
     * videoUrl before initViews uses them for the orientation and the sound icon, and initPlayback
     * needs both the views and the duration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.klevin_activity_ad_reward);
        rewardAdListener = AdManager.getRewardAdListener();

        DownloadLauncher.addActivityListener("rewardActivity", activityListener);

        readIntentExtras();
        initViews();
        initPlayback();
        hideSystemUi();

        if (!ConfigManager.getInstance().isDownloadCallbackDisabled()) {
            DownloadManager2.getInstance().addListener(networkListener);
        }

    }

    /**
     * Cancels the countdown so no tick touches views after teardown. It detaches the VideoView
     * callbacks and sets videoView to null, so callbacks guarded by videoView != null stop acting.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownloadLauncher.removeActivityListener("rewardActivity");
        AdManager.release();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        if (rewardWidget != null) {
            rewardWidget.dismiss();
        }

        if (videoView != null) {
            videoView.suspend();
            videoView.setOnErrorListener(null);
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
            videoContainer.removeAllViews();
        }

        if (!ConfigManager.getInstance().isDownloadCallbackDisabled()) {
            DownloadManager2.getInstance().removeListener(networkListener);
        }

        cancelTimer();
        ARMLog.i(TAG, "广告关闭");
    }

    /**
     * Pauses the video and cancels the countdown unless a download launch is in progress or the
     * exit dialog is visible.
     */
    @Override
    protected void onPause() {
        if (!ignoreExitDialog) {
            if (exitDialog == null || !exitDialog.isShowing()) {
                pauseVideo();
            }
        }
        super.onPause();
    }

    /**
     * When a resume is skipped, only seeks back to curPosition so the displayed frame matches the
     * saved position without restarting playback.
     */
    @Override
    protected void onResume() {
        super.onResume();

        hideSystemUi();

        if (rewardWidget != null) {
            rewardWidget.update();
        }
        if (!ignoreExitDialog) {
            if (exitDialog == null || !exitDialog.isShowing()) {
                resumeVideo();
                return;
            }
        }
        if (videoView != null) {
            videoView.seekTo(curPosition);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Defaults are trigger 5, reward duration 0 (meaning the whole video, see
     * computeRewardDuration) and autoMute false, which gives soundState 1. Orientation and
     * duration come from the ad only when it is non-null.
     */
    private void readIntentExtras() {
        rewardTrigger = getIntent().getIntExtra("adRewardTrigger", 5);
        if (ad != null) {
            orientationType = ad.getOrientationType();
            duration = ad.getDuration();
        }
        Log.i(TAG, "video duration: " + duration);
        rewardDuration = getIntent().getIntExtra("adRewardDuration", 0);
        boolean autoMute = getIntent().getBooleanExtra("autoMute", false);
        soundState = autoMute ? 0 : 1;
        videoUrl = getIntent().getStringExtra("videoUrl");
    }

    private void findEndcardViews() {
        endcardRoot = findViewById(R.id.klevin_reward_endcard_root);
        endcardAppIcon = findViewById(R.id.klevin_reward_endcard_appicon);
        endcardAppName = findViewById(R.id.klevin_reward_endcard_appname);
        endcardAppDesc = findViewById(R.id.klevin_reward_endcard_appdesc);
        endcardDownloadButton = findViewById(R.id.klevin_reward_endcard_download_btn);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new RewardCloseClickListener(this));
        soundButton.setOnClickListener(new RewardSoundClickListener(this));
        // Makes the whole ad root clickable for download only when the template's click mode is 2.
        if (ConfigManager.getInstance().getAdClickMode(templateId) == 2) {
            rewardRoot.setOnClickListener(new RewardDownloadClickListener(this));
        }
    }

    /**
     * Clamps the reward time to the video length in seconds. For a 30000 ms video, 0 or 45 becomes
     * 30, while 15 stays 15. The remainSeconds countdown then starts from this value.
     */
    private void computeRewardDuration() {
        if ((rewardDuration <= 0) || (rewardDuration >= ((int) (duration / 1000)))) {
            rewardDuration = (int) (duration / 1000);
        }
        remainSeconds = rewardDuration;
    }

    private MediaPlayer mediaPlayer;

    /**
     * Creates the VideoView lazily from the application context and attaches the prepared,
     * completion and error listeners on every call.
     */
    private void initVideoView() {
        if (videoView == null) {
            videoView = new VideoView(getApplicationContext());
            videoContainer.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        videoView.setOnPreparedListener(new RewardPreparedListener(this));
        videoView.setOnCompletionListener(new RewardCompletionListener(this));
        videoView.setOnErrorListener(new RewardVideoErrorListener(this));
    }

    private void initViews() {
        // Type 102 means portrait; any other value locks to sensor landscape.
        setRequestedOrientation(orientationType == 102 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        countdownText = findViewById(R.id.klevin_tv_countdown);
        tipText = findViewById(R.id.klevin_tv_tip);
        bgImage = findViewById(R.id.klevin_iv_image_bg);
        soundButton = findViewById(R.id.klevin_iv_sound);
        closeButton = findViewById(R.id.klevin_ad_iv_close);
        videoContainer = findViewById(R.id.klevin_vv_video_container);
        loadingBar = findViewById(R.id.klevin_bar_loading);
        rewardRoot = findViewById(R.id.klevin_rl_reward_ad_root);

        rewardWidget = new AdPopWindow(rewardRoot, ad, this);

        // Shows the mute icon when soundState is 0, matching the icons toggleMute sets.
        soundButton.setImageResource(soundState == 0 ? R.mipmap.klevin_mute : R.mipmap.klevin_filling);

        bindListeners();
        findEndcardViews();
    }

    /**
     * Uses the cached thumbnail as the background only in portrait, and hides the loading bar when
     * a thumbnail exists. The thumbnail is cleared from AdManager whether or not it was present,
     * and the countdown then runs over the full duration.
     */
    private void initPlayback() {
        if ((ad != null) && (orientationType == 102)) {
            Bitmap thumbnail = AdManager.getThumbnail();
            if (thumbnail != null) {
                loadingBar.setVisibility(View.GONE);
                bgImage.setImageBitmap(thumbnail);
            }
            AdManager.clearThumbnail();
        }
        startVideoPlayback();
        computeRewardDuration();
        startCountdown(duration);
    }

    private void startVideoPlayback() {
        videoContainer.setVisibility(View.VISIBLE);
        initVideoView();
        soundButton.setVisibility(View.VISIBLE);

        // Example: when videoUrl is set and nothing exists at path, the online URL plays.
        // Otherwise the local file plays, even if the URL is empty.
        useOnlineVideo = (StringUtils.isNotEmpty(videoUrl)) && !FileUtils.exists(path);
        localVideoUrl = "file://" + path;
        String playPath = useOnlineVideo ? videoUrl : localVideoUrl;

        ARMLog.i(TAG, "视频本地播放地址：" + localVideoUrl);
        ARMLog.i(TAG, "视频在线播放地址：" + videoUrl);
        ARMLog.i(TAG, "最终播放地址：" + playPath);

        videoView.setVideoURI(Uri.parse(playPath));
        videoView.start();

        //广告播放开始上报
        String reqId = (ad == null ? "" : ad.getRequestId());
        // The request id falls back to an empty string when there is no ad.
        EventReporter.report("EncourageAD", reqId, "play_media_start",
                0, "", (useOnlineVideo ? "online" : "local"), 0,
                "", "start", position, 0);

        // Start time used to compute the elapsed milliseconds in the retry and play-success
        // reports.
        playStartTime = System.currentTimeMillis();
    }

    /**
     * Caches the MediaPlayer when one is passed, then flips the given state: 0 becomes volume 1
     * with the sound icon, and anything else becomes volume 0 with the mute icon. Nothing happens
     * until a MediaPlayer has been supplied at least once, and exceptions are only logged.
     */
    final void toggleMute(int volumeStat, MediaPlayer mediaPlayer) {
        try {
            if (mediaPlayer != null) {
                this.mediaPlayer = mediaPlayer;
            }

            if (this.mediaPlayer != null) {
                ARMLog.i(TAG, "set volume:" + volumeStat);
                if (volumeStat == 0) {
                    soundButton.setImageResource(R.mipmap.klevin_filling);
                    volumeStat = 1;
                } else {
                    soundButton.setImageResource(R.mipmap.klevin_mute);
                    volumeStat = 0;
                }
                soundState = volumeStat;
                this.mediaPlayer.setVolume(volumeStat, volumeStat);
                ARMLog.i(TAG, "next volume " + volumeStat);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ARMLog.e(TAG, "updateVolume：" + e.getMessage());
        }
    }

    /**
     * Applies the given state as the volume without flipping it, caching the MediaPlayer the first
     * time one arrives.
     */
    final void setMediaVolume(int volumeStat, MediaPlayer mediaPlayer) {
        try {
            if (mediaPlayer != null) { //初始化
                this.mediaPlayer = mediaPlayer;
            }
            if (this.mediaPlayer != null) {
                ARMLog.i(TAG, "prepareMediaVolume:" + volumeStat);
                this.mediaPlayer.setVolume(volumeStat, volumeStat);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ARMLog.e(TAG, "updateVolume：" + e.getMessage());
        }
    }

    /**
     * countdownRunning keeps a second timer from starting while one runs; cancelCountdown clears
     * it so resumeVideo can start a new one. The timer ticks once per second and receives the
     * three span marks and the skip point.
     */
    private void startCountdown(long millisInFuture) {
        //防止出现多个倒计时
        if (countdownRunning) {
            return;
        }

        // span is a quarter of the duration in whole seconds, so 30000 ms gives 7. The marks are
        // seconds remaining, so a restarted timer reaches only those still ahead.
        int span = (int) (duration / 4000);
        int skipSeconds = calcSkipSeconds(duration);
        ARMLog.d(TAG, "duration=" + duration + ", skip=" + skipSeconds);
        countdownTimer = new RewardCountDownTimer(this, millisInFuture, 1000, span * 3, span * 2, span, skipSeconds);
        countdownTimer.start();
        countdownRunning = true;
    }

    /**
     * Uses the template's skip offset from config. Example: a 30000 ms video with offset 5 gives
     * 30 - 5 - 1 = 24, so the close button appears once 24 or fewer seconds remain.
     */
    private int calcSkipSeconds(long duration) {
        int delayLoadMs = ConfigManager.getInstance().getSkipOffset(templateId);
        return ((int) (duration / 1000)) - delayLoadMs - 1;
    }

    /**
     * Clears the running flag only when a timer exists, so startCountdown can start a fresh one
     * afterwards.
     */
    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownRunning = false;
        }
    }

    /**
     * Whole seconds left in the countdown, rewritten on each tick.
     */
    int pendingCount;

    /**
     * Reports the close before finishing, so adClosed is already set when onPause runs during
     * finish.
     */
    private void closeAd() {
        onAdClosed();
        finish();
    }

    private String getIconUrl() {
        if (ad != null) {
            JSONObject icard = ad.getIcard();
            if (icard != null) {
                return icard.optString("icon", null);
            }
        }
        return null;
    }

    /**
     * 在线视频下载完成
     */
    final void onVideoDownloaded() {
        // The swap happens only while online playback has not yet prepared and the ad is still
        // open. Once prepared, the online stream keeps playing.
        if (useOnlineVideo && !videoPrepared && !adClosed && videoView != null) {
            ARMLog.i(TAG, "视频文件下载完成，优先本地播放");
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cleared as in fallbackToLocal, so the reports and a later error take the
                    // local path.
                    useOnlineVideo = false;
                    // Restarts the local file one millisecond before the online position, clamped
                    // to 0, so playback continues near where it was.
                    int cur = videoView.getCurrentPosition() - 1;
                    videoView.setVideoURI(Uri.parse(localVideoUrl));
                    videoView.start();
                    videoView.seekTo((cur < 0) ? 0 : cur);
                }
            });
        }
    }

    /**
     * Countdown whose ticks first spend readyCount seconds warming up. It then shows the countdown
     * and the close button and pays the reward once remainSeconds runs out. For online playback,
     * it falls back to the local file after pausedCount ticks in which the position has not passed
     * lastCheckPositon.
     */
    class RewardCountdownTimer extends CountDownTimer {

        private long lastCheckPositon;

        private int pausedCount;

        private int skipSeconds;

        private int readyCount;

        private RewardCountdownTimer(long millisInFuture, long countDownInterval,
                                     int readyMs, int flushCount, int pauseCount, int skipSeconds) {
            super(millisInFuture, countDownInterval);
            this.readyCount = readyMs;
            // Position threshold in milliseconds. Example: millisInFuture 30000 with flushCount 14
            // gives (30 - 14) * 1000 = 16000.
            this.lastCheckPositon = (millisInFuture / 1000 - flushCount) * 1000;
            this.pausedCount = pauseCount;
            this.skipSeconds = skipSeconds;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            pendingCount = (int) (millisUntilFinished / 1000);
            if (useOnlineVideo && videoView != null) {
                boolean isVideoPlaying = videoView.isPlaying();
                if (isVideoPlaying) {
                    curPosition = videoView.getCurrentPosition();
                }

                // Counts a stall tick while the last seen position has not passed the threshold.
                // The >= 0 check stops counting once the count has been set to Integer.MIN_VALUE.
                if (videoPrepared && (pausedCount >= 0 && curPosition <= lastCheckPositon)) {
                    pausedCount--;
                }
                if (pausedCount == 0) {
                    // Setting the count to Integer.MIN_VALUE ensures the fallback fires only once.
                    pausedCount = Integer.MIN_VALUE;
                    fallbackToLocal();
                }
            }

            // The warm-up ticks return before anything is shown. The tick that reaches 0 moves the
            // count to -1, so the hide-bar and startTimer step runs exactly once.
            if (readyCount > 0) {
                --readyCount;
                return;
            }
            if (readyCount == 0) {
                --readyCount;
                pendingCount = rewardDuration;
                loadingBar.setVisibility(View.GONE);
                startTimer();
            }

            if (countdownText.getVisibility() != View.VISIBLE) {
                countdownText.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.VISIBLE);
            }

            // The reward fires only on the tick where remainSeconds is exactly 0; the decrement to
            // -1 keeps it from firing again.
            if (remainSeconds <= 0) {
                if (remainSeconds == 0) {
                    --remainSeconds;
                    showRewardTip();
                }
                return;
            }

            // 留给用户的反应时间
            if (pendingCount <= skipSeconds) {
                closeButton.setVisibility(View.VISIBLE);
            }

            // Shows remainSeconds and then decrements it, but only while pendingCount lies in
            // 1..rewardDuration.
            if (pendingCount > 0 && pendingCount <= rewardDuration) {
                countdownText.setText(String.valueOf(remainSeconds));
                --remainSeconds;
            }
        }

        @Override
        public void onFinish() {
            showEndcard();
        }
    }

    /**
     * Debounces the loading bar. It shows only after two consecutive visible calls, and a single
     * hidden call resets the count. The change is posted to the UI thread, so timer threads can
     * call this method.
     */
    void updateBarVisibility(boolean visible) {
        if (visible) {
            ++visibleCount;
        } else {
            visibleCount = 0;
        }
        boolean shown = loadingBar.getVisibility() == View.VISIBLE;
        boolean show = visibleCount >= 2;
        if (shown != show) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingBar.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    /**
     * 失败降级到本地视频播放
     */
    final void fallbackToLocal() {
        // Unlike onVideoDownloaded, restarts the local file from the beginning without seeking.
        // The retry report carries the milliseconds elapsed since playStartTime.
        ARMLog.i(TAG, "在线播放使用本地视频文件本地重试播放");
        useOnlineVideo = false;
        videoView.setVideoURI(Uri.parse(localVideoUrl));
        videoView.start();
        //广告播放重试上报
        EventReporter.report("EncourageAD", ad.getRequestId(), "play_media_retry",
                0, "", "online", 0,
                "", "start", position, (int) (System.currentTimeMillis() - playStartTime));
    }

    /**
     * 广告播放过程中出错
     */
    final void handlePlayFailure() {
        // If no local file exists yet, nothing happens here. Recovery is left to the
        // download-finished callback.
        if (useOnlineVideo) {
            if (!FileUtils.exists(path)) {
                ARMLog.e(TAG, "在线播放失败，等待超时或者视频下载完成回调");
            } else {
                fallbackToLocal();
            }
        } else {
            // A local failure is final: the error goes to onAdError, which also closes the
            // activity.
            ARMLog.e(TAG, "本地播放失败，回调错误");
            loadingBar.setVisibility(View.GONE);
            AdErrorCode errorCode = AdErrorCode.AD_VIDEO_PLAY_ERROR;
            onAdError(errorCode.code, errorCode.message);
        }
    }

    // 当前显示的时间倒计时
    int remainSeconds;

    /**
     * Reached once from the countdown tick when remainSeconds hits 0.
     */
    final void showRewardTip() {
        tipText.setText("奖励已发放");
        onReward();
    }

    /**
     * 弹出广告关闭的Dialog
     */
    final void showExitDialog() {
        // The dialog is built on the first call and reused; its negative and positive buttons are
        // wired to RewardCloseCallback and RewardContinueCallback.
        if (exitDialog == null) {
            DialogWrapper.Builder builder = new DialogWrapper.Builder(RewardAdActivity.this);
            builder.setTitle("确认退出");
            builder.setMessage("观看完整视频即可获得奖励\n" +
                    "确定要退出吗?\n");
            builder.setNegativeButton("放弃奖励退出", new RewardCloseCallback(this));
            builder.setPositiveButton("继续观看", new RewardContinueCallback(this));
            exitDialog = builder.create();
        }
        exitDialog.show();
    }

    final void skipAndClose() {
        // Reports the skip before closing, so the skip report reads the end card visibility and
        // the remaining seconds as they were when the user skipped.
        onAdSkip();
        closeAd();
    }

    final void pauseVideo() {
        // Cancels the countdown even when the video itself is not paused (errored, null or already
        // paused). The pause track is not sent after the ad has closed.
        if (!adErrored && videoView != null && !videoPaused) {
            ARMLog.d(TAG, "pauseVideo");
            videoView.pause();
            if (!adClosed) {
                TrackReporter.getInstance().report(ad.getPlay_track_urls(), "ad_apk_play_pause", "{PLAY_EVENT_TYPE}");
            }
        }
        cancelCountdown();
    }

    final void resumeVideo() {
        if (videoPaused) {
            // Both paths need mediaPlayer to have been captured through the volume methods before
            // they touch the video.
            if (videoView != null && mediaPlayer != null) {
                videoView.seekTo(pausePosition);
                if (endcardRoot.getVisibility() != View.VISIBLE) {
                    showEndcard();
                }
                return;
            }
        }
        if (videoView != null && mediaPlayer != null) {
            TrackReporter.getInstance().report(ad.getPlay_track_urls(), "ad_apk_play_resume", "{PLAY_EVENT_TYPE}");
            ARMLog.d(TAG, "reStartVideo curTime:" + curPosition);
            videoView.start();
            videoView.seekTo(curPosition);
        }
        // Example: with a 30000 ms video and curPosition 12000, the new countdown runs for 17000
        // ms.
        startCountdown(duration - curPosition - 1000);
    }

    /**
     * 显示消息卡
     */
    final void showEndcard() {
        // Hides the playback overlay, then raises the end card and keeps the close button above
        // it.
        countdownText.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        soundButton.setVisibility(View.GONE);

        if (rewardWidget != null) {
            rewardWidget.dismiss();
            rewardWidget = null;
        }

        endcardRoot.setVisibility(View.VISIBLE);
        endcardRoot.bringToFront();
        closeButton.bringToFront();

        try {
            JSONObject icard = ad.getIcard();
            if (icard != null) {
                // Uses placeholder text when the card has no title or desc; a blank btn_label
                // keeps the button's existing text.
                endcardAppName.setText(icard.has("title") ? icard.optString("title") : "消息卡标题");
                endcardAppDesc.setText(icard.has("desc") ? icard.optString("desc") : "消息卡描述");
                if (icard.has("btn_label")) {
                    String btnLabel = icard.optString("btn_label");
                    if (StringUtils.isNotEmpty(btnLabel)) {
                        endcardDownloadButton.setText(btnLabel);
                    }
                }
            }
            //加载APP 图标
            String iconUrl = getIconUrl();
            if (StringUtils.isNotEmpty(iconUrl)) {
                ImageLoader.getInstance().load(iconUrl).into(endcardAppIcon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Click mode 1 makes the whole card clickable; any other mode wires only the download
        // button.
        if (ConfigManager.getInstance().getEndcardClickMode(templateId) == 1) {
            endcardRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onEndcardClick();
                }
            });
        } else {
            endcardDownloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onEndcardClick();
                }
            });
        }

        // The impression report carries rewardTrigger in the {AD_REWARD_TRIGGER} slot.
        TrackReporter.getInstance().report(ad.getImp_track_urls(),
                Arrays.asList("endcard_imp", String.valueOf(rewardTrigger)),
                Arrays.asList("{IMP_EVENT_TYPE}", "{AD_REWARD_TRIGGER}"));
        String reqId = ad.getRequestId();
        EventReporter.report("EncourageAD", reqId, "endcard_show_success", 0,
                "", "", 0, "",
                "success", position, 0);
    }

    /**
     * Runs only for online playback and only once. It resets timerPosition and schedules a tick
     * each second, starting after one second.
     */
    final void startTimer() {
        if (!useOnlineVideo) {
            return;
        }
        if (playTimer != null) {
            return;
        }
        timerPosition = 0;
        playTimer = new Timer();
        playTimer.schedule(new RewardAdProgressTimerTask(this), 1000, 1000);
    }

    /**
     * 停止Timer
     */
    final void cancelTimer() {
        if (playTimer == null) {
            return;
        }
        playTimer.cancel();
        playTimer = null;
    }

    public void onEndcardClick() {
        // Ignores rapid repeat clicks. The reports are wrapped so that a report failure still lets
        // the download launch.
        if (ClickFilter.isFastClick()) {
            return;
        }
        ARMLog.i(TAG, "endcard click");
        handler.post(new EndCardClickNotifier(this));
        try {
            String reqId = ad.getRequestId();
            String extraValue = String.valueOf(pausePosition / 1000);
            EventReporter.report("EncourageAD", reqId, "click_ad", 0,
                    "", "", 0, "",
                    "success", position, 0);
            TrackReporter.getInstance().report(ad.getClick_track_urls(),
                    Arrays.asList("endcard_click", extraValue),
                    Arrays.asList("{CLICK_EVENT_TYPE}", "{PLAY_DURATION}"));
        } catch (Exception e) {
            ARMLog.e(TAG, "ad endcard click:" + e.getMessage());
        }
        DownloadLauncher.launch(RewardAdActivity.this, ad.getDownload_url(), ad);
    }

    @Override
    public void onAdClick() {
        ARMLog.i(TAG, "ad click");
        handler.post(new AdClickNotifier(this));
        try {
            String reqId = ad.getRequestId();
            // Play duration in whole seconds, taken from the timer position online and from
            // curPosition for local playback; for example, 12500 ms becomes "12".
            String extraValue = String.valueOf((useOnlineVideo ? timerPosition : curPosition) / 1000);
            EventReporter.report("EncourageAD", reqId, "click_ad", 0,
                    "", "", 0, "",
                    "success", position, 0);
            TrackReporter.getInstance().report(ad.getClick_track_urls(),
                    Arrays.asList("ad_click", extraValue),
                    Arrays.asList("{CLICK_EVENT_TYPE}", "{PLAY_DURATION}"));
        } catch (Exception e) {
            ARMLog.e(TAG, "ad click:" + e.getMessage());
        }
    }

    @Override
    public void onAdClosed() {
        // The flag is set before anything else, so onPause during finish skips the pause track and
        // onVideoDownloaded no longer swaps sources.
        adClosed = true;
        ARMLog.i(TAG, "ad close");
        handler.post(new AdClosedNotifier(this));
    }

    @Override
    public void onAdError(final int errorCode, final String errorMessage) {
        // The flag makes pauseVideo skip the VideoView. closeAd then reports a close after the
        // error and finishes the activity.
        adErrored = true;
        ARMLog.i(TAG, "ad error: " + errorCode + ", " + errorMessage);
        handler.post(new AdErrorNotifier(this, errorCode, errorMessage));
        closeAd();
    }

    @Override
    public void onAdShow() {
        ARMLog.i(TAG, "ad show");
        handler.post(new AdShowNotifier(this));
        try {
            String reqId = ad.getRequestId();
            EventReporter.report("EncourageAD", reqId, "show_success", 0,
                    "", "", 0, "",
                    "success", position, 0);
            EventReporter.report("EncourageAD", reqId, "play_media_success", 0,
                    "", (useOnlineVideo ? "online" : "local"), 0,
                    "", "success", position, (int) (System.currentTimeMillis() - playStartTime));
            TrackReporter.getInstance().report(ad.getImp_track_urls(),
                    Arrays.asList("ad_imp", String.valueOf(rewardTrigger)),
                    Arrays.asList("{IMP_EVENT_TYPE}", "{AD_REWARD_TRIGGER}"));
        } catch (Exception e) {
            ARMLog.e(TAG, "ad show:" + e.getMessage());
        }
    }

    @Override
    public void onAdSkip() {
        ARMLog.i(TAG, "ad skip");
        handler.post(new AdSkipNotifier(this));
        try {
            boolean endcardShown = endcardRoot.getVisibility() != View.GONE;
            // remainSeconds is -1 after the reward has been paid, so negative values are reported
            // as "0". The skip type is 2 when the end card is visible and 1 otherwise.
            String remainVal = remainSeconds > 0 ? String.valueOf(remainSeconds) : "0";
            String duration = String.valueOf((useOnlineVideo ? timerPosition : curPosition) / 1000);
            TrackReporter.getInstance().report(ad.getClose_track_urls(),
                    Arrays.asList(endcardShown ? "2" : "1",
                            "2",
                            remainVal,
                            duration),
                    Arrays.asList("{SKIP_EVENT_TYPE}", "{AD_SKIP_ACT}", "{AD_VIDEO_REMAIN}", "{PLAY_DURATION}"));
        } catch (Exception e) {
            ARMLog.e(TAG, "ad skip:" + e.getMessage());
        }
    }

    @Override
    public void onReward() {
        ARMLog.i(TAG, "send reward");
        handler.post(new AdRewardNotifier(this));
        try {
            TrackReporter.getInstance().report(ad.getPlay_track_urls(), "ad_apk_play_reward", "{PLAY_EVENT_TYPE}");
            JSONObject jsonObject = new JSONObject();
            String extraValue = "";
            try {
                jsonObject.put("rewardTime", rewardDuration);
                extraValue = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventReporter.report("EncourageAD", ad.getRequestId(),
                    "did_reward", 0, "",
                    extraValue, 0, "",
                    "success", position, 0);
        } catch (Exception e) {
            ARMLog.e(TAG, "ad reward:" + e.getMessage());
        }
    }

    @Override
    public void onVideoComplete() {
        ARMLog.i(TAG, "视频播放完毕");
        handler.post(new VideoCompleteNotifier(this));
        try {
            TrackReporter.getInstance().report(ad.getPlay_track_urls(), "ad_apk_play_complete", "{PLAY_EVENT_TYPE}");
        } catch (Exception e) {
            ARMLog.e(TAG, "ad video complete:" + e.getMessage());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ARMLog.i(TAG, "onConfigurationChanged");
    }
}
