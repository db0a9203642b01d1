/*
 * Drives the splash, reward and interstitial ad screens end to end against the ad server. An ad is
 * loaded by position id, shown with a listener that records callbacks in events, and the activity
 * that show starts is built from the intent it sent. Time-based behaviour is pushed with idleFor
 * on the shadow main looper; tracking is checked by waiting for paths in server.hits and events in
 * server.reports. Position 1001 gives an image splash, 1002 a video splash, 2001 a reward ad and
 * 3001 an interstitial, and media player callbacks are fired by hand through the shadow video
 * views.
 */
package com.tencent.klevin.ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.klevin.KlevinCore;
import com.tencent.klevin.R;
import com.tencent.klevin.SdkTestBase;
import com.tencent.klevin.ads.ad.AdRequest;
import com.tencent.klevin.ads.ad.InterstitialAd;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.SplashAd;
import com.tencent.klevin.ads.bean.AdBean;
import com.tencent.klevin.core.ad.AdErrorCode;
import com.tencent.klevin.core.ad.SplashListenerHolder;
import com.tencent.klevin.download.DownloadManager2;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.DownloadTask;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.sdk.ad.AdManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class AdScreensTest extends SdkTestBase {
    private final List<String> events = new ArrayList<>();
    /**
     * Load results, the ad object or the error message string; callers remove the first element
     * and cast it to the ad type.
     */
    private final List<Object> loaded = new ArrayList<>();

    private final SplashAd.SplashAdListener splashListener = new SplashAd.SplashAdListener() {
        public void onAdShow() { events.add("show"); }
        public void onAdClick() { events.add("click"); }
        public void onAdSkip() { events.add("skip"); }
        public void onAdClosed() { events.add("closed"); }
        public void onAdError(int err, String msg) { events.add("error " + err); }
    };
    private final RewardAd.RewardAdListener rewardListener = new RewardAd.RewardAdListener() {
        public void onAdShow() { events.add("show"); }
        public void onAdClick() { events.add("click"); }
        public void onAdSkip() { events.add("skip"); }
        public void onAdClosed() { events.add("closed"); }
        public void onAdError(int err, String msg) { events.add("error " + err); }
        public void onReward() { events.add("reward"); }
        public void onVideoComplete() { events.add("complete"); }
    };
    private final InterstitialAd.InterstitialAdListener interstitialListener = new InterstitialAd.InterstitialAdListener() {
        public void onAdShow() { events.add("show"); }
        public void onAdClick() { events.add("click"); }
        public void onAdClosed() { events.add("closed"); }
        public void onAdError(int err, String msg) { events.add("error " + err); }
    };

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private <T extends Activity> T started(Class<T> activity) {
        // getNextStartedActivity takes the intent that show passed to startActivity, so the screen
        // is built with the same extras the SDK sent.
        return Robolectric.buildActivity(activity, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private SplashAdActivity showSplash(long posId) throws Exception {
        SplashAd.load(new AdRequest.Builder().posId(posId).build(), new SplashAd.SplashAdLoadListener() {
            public void onAdLoaded(SplashAd ad) { loaded.add(ad); }
            public void onAdLoadError(int err, String msg) { loaded.add(msg); }
        });
        waitFor(() -> !loaded.isEmpty());
        ((SplashAd) loaded.remove(0)).show(splashListener);
        return started(SplashAdActivity.class);
    }

    private RewardAdActivity showReward() throws Exception {
        RewardAd.load(new AdRequest.Builder().posId(2001).build(), new RewardAd.RewardAdLoadListener() {
            public void onAdLoaded(RewardAd ad) { loaded.add(ad); }
            public void onAdLoadError(int err, String msg) { loaded.add(msg); }
        });
        waitFor(() -> !loaded.isEmpty());
        // Waiting for the video download to finish before show means the reward screen opens with
        // the file already on disk.
        DownloadTask video = DownloadManager2.getInstance().getTask(KlevinCore.getInstance().getServerUrl() + "/files/video.mp4", "");
        waitFor(() -> video.status == DownloadStatus.COMPLETE);
        ((RewardAd) loaded.remove(0)).show(rewardListener);
        RewardAdActivity reward = started(RewardAdActivity.class);
        // The prepared listener is fired by hand to move the screen into its playing state.
        shadowOf(reward.videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
        return reward;
    }

    /** The app's download ran to its end. */
    private void downloaded(String url) throws InterruptedException {
        DownloadTask task = DownloadManager2.getInstance().getTask(url, "");
        waitFor(() -> task.status == DownloadStatus.COMPLETE);
    }

    private void waitForHit(String hit) throws InterruptedException {
        waitFor(() -> server.hits.contains(hit));
    }

    @Test
    public void splashImageShowsCountsDownAndClosesItself() throws Exception {
        SplashAdActivity splash = showSplash(1001);
        assertEquals(Arrays.asList("show"), events);
        // After 5000 ms of the countdown the skip label shows the expected text; 2000 ms more ends
        // the splash on its own, with "closed" and no "skip".
        idleFor(5000);
        assertEquals("跳过", splash.skipText.getText().toString());
        idleFor(2000);
        assertEquals(Arrays.asList("show", "closed"), events);
        assertTrue(splash.isFinishing());
        waitForHit("/track/imp?type=ad_imp");
        // A self-ended splash tracks its close with skip=0 and act=1, unlike the skip=1 and act=2
        // of a skipped one below.
        waitForHit("/track/close?skip=0&act=1&remain=0");
    }

    @Test
    public void splashClickOpensTheLandingPageAndSkipCloses() throws Exception {
        SplashAdActivity splash = showSplash(1001);
        // A click on the image loads the landing page into the screen's own WebView, which becomes
        // visible.
        splash.findViewById(R.id.klevin_iv_image_ad).performClick();
        idleFor(10);
        WebView web = splash.findViewById(R.id.klevin_webView);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(KlevinCore.getInstance().getServerUrl() + "/files/landing.html", shadowOf(web).getLastLoadedUrl());
        waitForHit("/track/click?type=ad_click");
        idleFor(1000);
        splash.skipText.performClick();
        idleFor(10);
        // Skipping reports "skip" and then "closed", after the earlier "show" and "click".
        assertEquals(Arrays.asList("show", "click", "skip", "closed"), events);
        waitForHit("/track/close?skip=1&act=2&remain=0");
    }

    @Test
    public void aVideoSplashSkippedBeforeItsPlayerIsPreparedCloses() throws Exception {
        // showSplash never gives the video view a surface, so the player is never prepared;
        // skipping must still close the screen, and "show" is never reported.
        SplashAdActivity splash = showSplash(1002);
        splash.skipText.performClick();
        idleFor(10);
        assertEquals(Arrays.asList("skip", "closed"), events);
        assertTrue(splash.isFinishing());
    }

    /** Shows the video splash, its video file playable or failing. */
    private SplashAdActivity showVideoSplash(boolean playable) throws Exception {
        SplashAd.load(new AdRequest.Builder().posId(1002).build(), new SplashAd.SplashAdLoadListener() {
            public void onAdLoaded(SplashAd ad) { loaded.add(ad); }
            public void onAdLoadError(int err, String msg) { loaded.add(msg); }
        });
        waitFor(() -> !loaded.isEmpty());
        ((SplashAd) loaded.remove(0)).show(splashListener);
        // The show intent carries the video file's path under "path", and the shadow player is
        // told about that exact file URI before the activity is built.
        Intent intent = shadowOf(app).getNextStartedActivity();
        DataSource file = DataSource.toDataSource(app, Uri.parse("file://" + intent.getStringExtra("path")));
        if (playable) {
            // A 6000 ms video with no preparation delay, so it is prepared within the 10 ms idle.
            ShadowMediaPlayer.addMediaInfo(file, new ShadowMediaPlayer.MediaInfo(6000, 0));
        } else {
            ShadowMediaPlayer.addException(file, new IOException("unreadable video"));
        }
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        // Giving the surface by hand is what lets the prepared video start playing.
        splash.videoView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        idleFor(10);
        return splash;
    }

    @Test
    public void splashVideoPlaysAndItsComplianceBarStartsTheDownload() throws Exception {
        String apk = KlevinCore.getInstance().getServerUrl() + "/files/app.apk";
        // Cancelling any earlier task for the apk means the download awaited below is the one this
        // click starts.
        DownloadManager2.getInstance().cancelDownload(apk, "");
        SplashAdActivity splash = showVideoSplash(true);
        assertTrue(splash.videoView.isPlaying());
        assertEquals(Arrays.asList("show"), events);
        waitForHit("/track/play?type=ad_apk_play_start");
        splash.complianceLayout.performClick();
        idleFor(10);
        assertEquals(Arrays.asList("show", "click"), events);
        downloaded(apk);
        // 1500 ms is a quarter of the 6000 ms video, enough for the one-quarter play track.
        idleFor(1500);
        waitForHit("/track/play?type=ad_apk_play_one_quarter");
        // muteState starts at 1, and each tap on the sound icon flips it between 1 and 0.
        assertEquals(1, splash.muteState);
        splash.findViewById(R.id.klevin_iv_sound).performClick();
        assertEquals(0, splash.muteState);
        idleFor(500);
        splash.findViewById(R.id.klevin_iv_sound).performClick();
        assertEquals(1, splash.muteState);
        splash.findViewById(R.id.klevin_iv_back).performClick();
        idleFor(10);
        // The back icon closes the screen with "closed" and no "skip".
        assertEquals(Arrays.asList("show", "click", "closed"), events);
    }

    @Test
    public void anUnknownTemplateOrAFailingVideoEndsTheSplash() throws Exception {
        Sspservice.Adm adm = new Sspservice.Adm();
        adm.template = 999;
        // The activity is built without a show call, so the listener is set in the holder
        // directly.
        SplashListenerHolder.set(splashListener);
        SplashAdActivity unknown = Robolectric.buildActivity(SplashAdActivity.class,
                new Intent(app, SplashAdActivity.class).putExtra("ads", new AdBean("r1", adm))).setup().get();
        // A template that matches no layout reports a parse-data error and then closes, without
        // "show".
        assertEquals(Arrays.asList("error " + AdErrorCode.AD_REQUEST_PARSEDATA_FAIL.code, "closed"), events);
        assertTrue(unknown.isFinishing());

        events.clear();
        // The video file here throws an IOException on load, which must end in a video-play error
        // and a close.
        SplashAdActivity failing = showVideoSplash(false);
        assertEquals(Arrays.asList("error " + AdErrorCode.AD_VIDEO_PLAY_ERROR.code, "closed"), events);
        assertTrue(failing.isFinishing());
    }

    @Test
    public void rewardAdPlaysRewardsAndShowsItsEndCard() throws Exception {
        RewardAdActivity reward = showReward();
        assertTrue(reward.rewardWidget.isShowing());
        // 6000 ms covers the whole video, enough for the reward; the completion fired next adds
        // "complete" after "reward".
        idleFor(6000);
        shadowOf(reward.videoView).getOnCompletionListener().onCompletion(new MediaPlayer());
        idleFor(10);
        assertEquals(Arrays.asList("show", "reward", "complete"), events);
        assertEquals(View.VISIBLE, reward.findViewById(R.id.klevin_reward_endcard_root).getVisibility());
        assertEquals("Advertised", ((TextView) reward.findViewById(R.id.klevin_reward_endcard_appname)).getText().toString());
        // Closing from the end card reports "skip" before "closed".
        reward.closeButton.performClick();
        idleFor(10);
        assertEquals(Arrays.asList("show", "reward", "complete", "skip", "closed"), events);
        assertTrue(reward.isFinishing());
        waitForHit("/track/imp?type=ad_imp&trigger=5");
        waitForHit("/track/play?type=ad_apk_play_one_half");
        waitForHit("/track/play?type=ad_apk_play_reward");
        waitForHit("/track/imp?type=endcard_imp&trigger=5");
        waitForHit("/track/close?skip=2&act=2&remain=0&played=5");
        // The end card impression must be tracked exactly once.
        assertEquals(1, Collections.frequency(server.hits, "/track/imp?type=endcard_imp&trigger=5"));
    }

    @Test
    public void rewardStreamsWhileItsVideoDownloadsThenPlaysTheFile() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // The holding server sends the first 100 bytes and then waits, so the video download is
        // unfinished while the screen opens.
        String videoUrl = holdingServer(new File("stubs/adserver/files/video.mp4"), release);
        Sspservice.Adm adm = new Sspservice.Adm();
        adm.creativeUrl = videoUrl;
        adm.orientation = 102;
        adm.duration = 6000;
        AdBean ad = new AdBean("r2", adm);
        DownloadTask video = DownloadManager2.getInstance().startDownload(videoUrl, "video", ad, false);
        // The screen is built directly, so the reward listener is registered here rather than
        // through show.
        AdManager.setRewardAd(rewardListener, null);
        RewardAdActivity reward = Robolectric.buildActivity(RewardAdActivity.class, new Intent(app, RewardAdActivity.class)
                .putExtra("ads", ad).putExtra("path", video.getPath()).putExtra("videoUrl", videoUrl)).setup().get();
        // While the file is incomplete, the view plays the network address.
        assertEquals(videoUrl, shadowOf(reward.videoView).getVideoURIString());
        release.countDown();
        // After release the download finishes and the view switches to the local file URI;
        // preparing it must report play_media_success with the extra "local".
        waitFor(() -> ("file://" + video.getPath()).equals(shadowOf(reward.videoView).getVideoURIString()));
        shadowOf(reward.videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
        waitFor(() -> server.reports.stream().anyMatch(r -> r.contains("\"event\":\"play_media_success\"")
                && r.contains("\"extra\":\"local\"")));
    }

    @Test
    public void rewardExitDialogContinuesOrGivesUp() throws Exception {
        RewardAdActivity reward = showReward();
        idleFor(2000);
        // After 2000 ms of play, close opens the exit dialog and pauses; curPosition keeps where
        // the video stopped.
        reward.closeButton.performClick();
        idleFor(10);
        int paused = reward.curPosition;
        // The positive button continues: no new callbacks, and the player is back at the paused
        // position.
        ShadowDialog.getLatestDialog().findViewById(R.id.klevin_close_positiveButton).performClick();
        idleFor(10);
        assertEquals(Arrays.asList("show"), events);
        assertTrue(paused >= 2000);
        assertEquals(paused, reward.videoView.getCurrentPosition());
        idleFor(1000);
        reward.closeButton.performClick();
        idleFor(10);
        // The negative button gives up, reporting "skip" and "closed" and finishing the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.klevin_close_negativeButton).performClick();
        idleFor(10);
        assertEquals(Arrays.asList("show", "skip", "closed"), events);
        assertTrue(reward.isFinishing());
    }

    @Test
    public void rewardPopWindowClickDownloadsAndAFailingVideoErrs() throws Exception {
        String apk = KlevinCore.getInstance().getServerUrl() + "/files/app.apk";
        DownloadManager2.getInstance().cancelDownload(apk, "");
        RewardAdActivity reward = showReward();
        idleFor(10);
        // The pop window's download button counts as a click and starts the apk download.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.klevin_btn_download).performClick();
        idleFor(10);
        idleFor(10);
        assertEquals(Arrays.asList("show", "click"), events);
        downloaded(apk);
        // A player error after the click reports a video-play error and then closes the screen.
        shadowOf(reward.videoView).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        idleFor(10);
        assertEquals(Arrays.asList("show", "click", "error " + AdErrorCode.AD_VIDEO_PLAY_ERROR.code, "closed"), events);
    }

    @Test
    public void interstitialShowsDownloadsOnClickAndCloses() throws Exception {
        String apk = KlevinCore.getInstance().getServerUrl() + "/files/app.apk";
        DownloadManager2.getInstance().cancelDownload(apk, "");
        InterstitialAd.load(new AdRequest.Builder().posId(3001).build(), new InterstitialAd.InterstitialAdLoadListener() {
            public void onAdLoaded(InterstitialAd ad) { loaded.add(ad); }
            public void onAdLoadError(int err, String msg) { loaded.add(msg); }
        });
        waitFor(() -> !loaded.isEmpty());
        ((InterstitialAd) loaded.remove(0)).show(interstitialListener);
        InterstitialAdActivity interstitial = started(InterstitialAdActivity.class);
        ImageView image = interstitial.findViewById(R.id.klevin_iv_interstitial);
        // The image arrives from background work, so the test waits until it is set before
        // clicking.
        waitFor(() -> image.getDrawable() != null);
        image.performClick();
        idleFor(10);
        downloaded(apk);
        interstitial.findViewById(R.id.klevin_iv_close).performClick();
        idleFor(10);
        assertEquals(Arrays.asList("show", "click", "closed"), events);
        assertTrue(interstitial.isFinishing());
        waitForHit("/track/imp?type=ad_imp");
        waitForHit("/track/click?type=ad_click");
        // A close from the close icon tracks skip=1 and act=2.
        waitForHit("/track/close?skip=1&act=2&remain=0");
    }
}
