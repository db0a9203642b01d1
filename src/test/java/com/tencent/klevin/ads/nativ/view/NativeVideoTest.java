/*
 * Tests CustomVideoView and VideoControllerView on a plain activity, with ShadowMediaPlayer told
 * the video path lasts 6000 ms and takes 100 ms to prepare. Playback callbacks are appended to
 * events in order, and idleFor advances the main looper in shadow time so preparation can finish.
 * The first test checks that play2 only starts playback once a source is prepared and a surface is
 * available, whichever comes first, and that pause and play give pause and resume; the second
 * checks when the controller agrees to show.
 */
package com.tencent.klevin.ads.nativ.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeVideoTest {
    private static final String VIDEO = "/data/video.mp4";
    private Activity activity;
    private final List<String> events = new ArrayList<>();
    private final VideoPlayer.PlaybackListener listener = new VideoPlayer.PlaybackListener() {
        @Override
        public void onPrepared() {
            events.add("prepared");
        }

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onPause() {
            events.add("pause");
        }

        @Override
        public void onResume() {
            events.add("resume");
        }

        @Override
        public void onVideoComplete() {
            events.add("complete");
        }

        @Override
        public void onVideoError(int what, int extra) {
            events.add("error");
        }
    };

    @Before
    public void registerVideo() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // MediaInfo gives a duration of 6000 ms and a preparation delay of 100 ms, which is why
        // the tests idle 100 ms before expecting "prepared".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(6000, 100));
    }

    private CustomVideoView player() {
        CustomVideoView video = new CustomVideoView(activity);
        video.setMediaPlayerListener(listener);
        return video;
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playbackWaitsForSourcePreparationAndSurfaceThenPausesAndResumes() {
        CustomVideoView video = player();
        // A play2 with no source yet must do nothing, since events later hold no entry for it.
        video.play2();
        video.setDataSource(VIDEO);
        video.play2();
        idleFor(100);
        assertEquals(Arrays.asList("prepared"), events);
        // Prepared with no surface, the player reports onPrepared but does not start.
        assertFalse(video.isPlaying());
        // The surface arriving is what starts a prepared player, with no idling needed.
        video.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        assertTrue(video.isPlaying());
        video.pause2();
        assertFalse(video.isPlaying());
        // A play2 after pause2 must give "resume" rather than a second "start".
        video.play2();
        assertTrue(video.isPlaying());
        assertEquals(Arrays.asList("prepared", "start", "pause", "resume"), events);

        events.clear();
        // This player gets its surface first and its source second, so play2 can only start it
        // when the 100 ms preparation ends.
        CustomVideoView preparedLast = player();
        preparedLast.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        preparedLast.setDataSource(VIDEO);
        preparedLast.play2();
        assertFalse(preparedLast.isPlaying());
        idleFor(100);
        assertTrue(preparedLast.isPlaying());
        assertEquals(Arrays.asList("prepared", "start"), events);
    }

    @Test
    public void theControllerDoesNotShowWhileLoadingOrEnded() throws InterruptedException {
        VideoControllerView controller = new VideoControllerView(activity);
        // show is refused while the controller is in its loading or ended state and accepted after
        // showPaused.
        controller.showLoading();
        controller.show();
        assertFalse(controller.isShown());
        controller.showEnded();
        controller.show();
        assertFalse(controller.isShown());
        controller.showPaused();
        controller.show();
        assertTrue(controller.isShown());
        controller.hide();
        assertFalse(controller.isShown());

        // A touch held past the 100 ms gap shows the controller once.
        CustomVideoView video = player();
        video.setVideoController(controller);
        // The 150 ms is both slept and set as the up event's time, so the press lasts past the 100
        // ms gap on either clock the view reads.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Thread.sleep(150);
        video.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(controller.isShown());
    }
}
