/*
 * Drives the SDK end to end as a host app would, one ad type after another. Each load listener
 * appends its ad or an error string to the loaded list, next() waits for and takes the head,
 * show() starts a screen on the application context, and open() builds that screen from the
 * started intent. The user and the media player are then played by clicking views and calling the
 * listeners kept by the VideoView shadow, while the main looper's clock is advanced so delayed SDK
 * work fires. Every step shares the main looper, the SDK singletons and the loaded list, so the
 * order below matters.
 */
package com.tencent.klevin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.tencent.klevin.ads.ad.AdRequest;
import com.tencent.klevin.ads.ad.InterstitialAd;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.SplashAd;
import com.tencent.klevin.ads.nativ.view.CustomVideoView;
import com.tencent.klevin.ads.nativ.view.NativeImageView;
import com.tencent.klevin.ads.nativ.view.NativeMediaView;
import com.tencent.klevin.ads.nativ.view.VideoControllerView;
import com.tencent.klevin.ads.nativ.view.VideoPlayer;
import com.tencent.klevin.core.image.ImageLoader;
import com.tencent.klevin.download.DownloadManager2;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.DownloadTask;
import com.tencent.klevin.listener.InitializationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/**
 * The host app's part, run under Robolectric against the stand-in ad server: it starts the SDK,
 * loads and shows a splash, a reward and an interstitial ad, taps the reward ad's download, places
 * the native video views, and prints what each listener hears and what the server recorded.
 * Robolectric plays the system: it opens the screens the SDK starts and stands in for the media
 * player's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    /**
     * The context the SDK is given; show() starts activities on the context the SDK keeps, and
     * open() reads the next started intent from this one.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * FIFO hand-off from load listeners to next(): the ad object on success, a message string on a
     * load error.
     */
    private final List<Object> loaded = new ArrayList<>();

    @Test
    public void run() throws Exception {
        AdServer server = AdServer.start(app);
        KlevinManager.init(app, new InitializationListener() {
            @Override
            public void onSuccess() {
                System.out.println("init: success, SDK " + KlevinManager.getVersion() + ", identifier " + KlevinManager.getIdentifier());
            }

            @Override
            public void onError(int err, String msg) {
                System.out.println("init: error " + err + " " + msg);
            }
        });

        // KlevinCore posts load answers to the main looper, so this listener runs only once next()
        // idles it.
        SplashAd.load(new AdRequest.Builder().posId(1001).build(), new SplashAd.SplashAdLoadListener() {
            @Override
            public void onAdLoaded(SplashAd ad) {
                loaded.add(ad);
            }

            @Override
            public void onAdLoadError(int err, String msg) {
                loaded.add("splash load error " + err + " " + msg);
            }
        });
        // Waits up to 10 s of real time for the splash load's answer.
        SplashAd splash = (SplashAd) next();
        splash.show(new SplashAd.SplashAdListener() {
            @Override
            public void onAdShow() {
                System.out.println("splash: show");
            }

            @Override
            public void onAdClick() {
                System.out.println("splash: click");
            }

            @Override
            public void onAdSkip() {
                System.out.println("splash: skip");
            }

            @Override
            public void onAdClosed() {
                System.out.println("splash: closed");
            }

            @Override
            public void onAdError(int err, String msg) {
                System.out.println("splash: error " + err + " " + msg);
            }
        });
        // Builds SplashAdActivity from the intent show() started, which carries the ad, path and
        // posId extras.
        open();
        // Advances the looper clock 7 s, so splash tasks delayed within that span run before the
        // reward load starts.
        idleFor(7000);

        RewardAd.load(new AdRequest.Builder().posId(2001).build(), new RewardAd.RewardAdLoadListener() {
            @Override
            public void onAdLoaded(RewardAd ad) {
                loaded.add(ad);
            }

            @Override
            public void onAdLoadError(int err, String msg) {
                loaded.add("reward load error " + err + " " + msg);
            }
        });
        RewardAd reward = (RewardAd) next();
        reward.show(new RewardAd.RewardAdListener() {
            @Override
            public void onAdShow() {
                System.out.println("reward: show");
            }

            @Override
            public void onAdClick() {
                System.out.println("reward: click");
            }

            @Override
            public void onAdSkip() {
                System.out.println("reward: skip");
            }

            @Override
            public void onAdClosed() {
                System.out.println("reward: closed");
            }

            @Override
            public void onAdError(int err, String msg) {
                System.out.println("reward: error " + err + " " + msg);
            }

            @Override
            public void onReward() {
                System.out.println("reward: reward");
            }

            @Override
            public void onVideoComplete() {
                System.out.println("reward: video complete");
            }
        });
        // The reward screen, built from the intent that carries the video URL and the reward
        // settings.
        Activity rewardScreen = open();
        ViewGroup videoContainer = rewardScreen.findViewById(R.id.klevin_vv_video_container);
        VideoView video = (VideoView) videoContainer.getChildAt(0);
        // Robolectric keeps the listener the screen set on the VideoView; calling it with a new
        // MediaPlayer plays the part of the player finishing preparation.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        // Six seconds of looper time pass while the video counts as playing, so tasks the screen
        // posted for that span run.
        idleFor(6000);
        // Playback end is reported the same way; the end card's download button clicked below must
        // be present by then.
        shadowOf(video).getOnCompletionListener().onCompletion(new MediaPlayer());
        idleFor(1000);
        rewardScreen.findViewById(R.id.klevin_reward_endcard_download_btn).performClick();
        // The download task is looked up by this URL together with an empty string.
        String apk = KlevinCore.getInstance().getServerUrl() + "/files/app.apk";
        // until() spends real time, idling the looper between checks, until the task reports
        // COMPLETE or 10 s pass.
        until(() -> {
            DownloadTask task = DownloadManager2.getInstance().getTask(apk, "");
            return task != null && task.status == DownloadStatus.COMPLETE;
        });
        System.out.println("download: " + apk + " complete, package "
                + DownloadManager2.getInstance().getTask(apk, "").packageName);
        idleFor(1000);
        // The close button ends the reward screen; the short idle lets its close callbacks run.
        rewardScreen.findViewById(R.id.klevin_ad_iv_close).performClick();
        idleFor(100);

        InterstitialAd.load(new AdRequest.Builder().posId(3001).build(), new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                loaded.add(ad);
            }

            @Override
            public void onAdLoadError(int err, String msg) {
                loaded.add("interstitial load error " + err + " " + msg);
            }
        });
        InterstitialAd interstitial = (InterstitialAd) next();
        interstitial.show(new InterstitialAd.InterstitialAdListener() {
            @Override
            public void onAdShow() {
                System.out.println("interstitial: show");
            }

            @Override
            public void onAdClick() {
                System.out.println("interstitial: click");
            }

            @Override
            public void onAdClosed() {
                System.out.println("interstitial: closed");
            }

            @Override
            public void onAdError(int err, String msg) {
                System.out.println("interstitial: error " + err + " " + msg);
            }
        });
        // The interstitial screen is opened and closed at once through its close button, with no
        // wait in between.
        open().findViewById(R.id.klevin_iv_close).performClick();
        idleFor(100);

        // The native views are hosted on a plain Activity, as they need no SDK screen.
        nativeViews(Robolectric.buildActivity(Activity.class).setup().get());

        // Waits for at least 12 tracking hits, but goes on after 10 s regardless, so the printed
        // list may be shorter.
        until(() -> server.hits.size() >= 12);
        System.out.println("ad server tracking hits:");
        for (String hit : server.hits) {
            System.out.println("  " + hit);
        }
        System.out.println("ad server reports: " + server.reports.size());
        AdServer.stop();
    }

    /** The native views: a video with its controller inside a NativeMediaView, and an image. */
    private void nativeViews(Activity host) throws Exception {
        String videoUrl = KlevinCore.getInstance().getServerUrl() + "/files/video.mp4";
        // Registers the URL with Robolectric's media player shadow as 6000 ms long, taking 100 ms
        // to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), new ShadowMediaPlayer.MediaInfo(6000, 100));
        NativeMediaView media = new NativeMediaView(host);
        media.setVideoSize(160, 284);
        CustomVideoView video = new CustomVideoView(host);
        VideoControllerView controller = new VideoControllerView(host);
        // The controller is attached to the video and also switched by the playback listener
        // below, one state per event.
        video.setVideoController(controller);
        video.setMediaPlayerListener(new VideoPlayer.PlaybackListener() {
            @Override
            public void onPrepared() {
                System.out.println("native video: prepared");
            }

            // Start and resume both show progress; pause and completion move the controller to its
            // paused and ended states.
            @Override
            public void onStart() {
                System.out.println("native video: start");
                controller.showProgress();
            }

            @Override
            public void onPause() {
                System.out.println("native video: pause");
                controller.showPaused();
            }

            @Override
            public void onResume() {
                System.out.println("native video: resume");
                controller.showProgress();
            }

            @Override
            public void onVideoComplete() {
                System.out.println("native video: complete");
                controller.showEnded();
            }

            @Override
            public void onVideoError(int what, int extra) {
                System.out.println("native video: error " + what + " " + extra);
            }
        });
        // The video goes in first, so the controller added next lies over it.
        media.addView(video);
        media.addView(controller);
        NativeImageView image = new NativeImageView(host, null);
        FrameLayout root = new FrameLayout(host);
        root.addView(media);
        root.addView(image, 64, 64);
        host.setContentView(root);
        // Cover and icon come from the server's /files path; the icon arrives later and is awaited
        // at the end.
        controller.loadCover(KlevinCore.getInstance().getServerUrl() + "/files/cover.png");
        ImageLoader.getInstance().load(KlevinCore.getInstance().getServerUrl() + "/files/icon.png").into(image);

        video.setDataSource(videoUrl);
        video.play2();
        // The surface-available callback is invoked by hand with a new SurfaceTexture of the media
        // view's size, after play2() was asked to play.
        video.onSurfaceTextureAvailable(new SurfaceTexture(0), 160, 284);
        idleFor(100);
        // Pausing and playing again exercises the pause path mid-clip.
        video.pause2();
        video.play2();
        // Six seconds match the registered 6000 ms length, so the clip can reach its end.
        idleFor(6000);
        until(() -> image.getDrawable() != null);
        System.out.println("native image: loaded");
    }

    /**
     * Waits until a load listener has added something, then removes and returns the oldest entry,
     * printing its simple class name, which is String for a load error.
     */
    private Object next() throws InterruptedException {
        until(() -> !loaded.isEmpty());
        Object ad = loaded.remove(0);
        System.out.println("loaded: " + ad.getClass().getSimpleName());
        return ad;
    }

    /** Opens the screen the SDK started, as the system would. */
    private Activity open() throws ClassNotFoundException {
        // Takes the next intent started on the application and builds the activity it names with
        // it, so the screen sees the extras show() put in; setup() runs it through create, start
        // and resume.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Moves the main looper's clock forward and runs what falls due, with no real waiting.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Polls the condition for up to 10 s of real time, idling the looper and sleeping 5 ms per
     * round, so work on other threads can finish and post back. It returns without error on
     * timeout; the final idle runs whatever the last round posted.
     */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
