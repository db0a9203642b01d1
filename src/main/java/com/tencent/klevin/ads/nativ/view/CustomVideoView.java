/*
 * Plays a video from a file path on a TextureView through a MediaPlayer. Playback starts only when
 * three things are true: a data source is set, the asynchronous prepare has finished, and the
 * surface texture is available. play2 records the request in playRequested, and whichever of
 * onPrepared or attachSurface finishes last calls play2 again to start. A PlayState field tracks
 * the lifecycle, guards pause, seek and position queries, and decides which listener callbacks
 * fire. On detach the view goes into a shared static cache of up to five views; when a sixth
 * arrives, the oldest view's player is released and rebuilt from the saved path and position on
 * its next attach.
 */
package com.tencent.klevin.ads.nativ.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.ArrayBlockingQueue;

public class CustomVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener,
        VideoPlayer {
    private SurfaceTexture surfaceTexture = null;
    /**
     * Becomes null after free or after cache eviction, so most callers check it directly or
     * through isPlayerReady before use.
     */
    private volatile MediaPlayer mediaPlayer = null;
    private Surface surface = null;
    /**
     * dataSourceSet, prepared and surfaceAvailable are the three readiness flags play2 checks;
     * playRequested remembers a play call made before all three were true.
     */
    private boolean dataSourceSet;
    private boolean playRequested;
    private boolean prepared;
    private boolean surfaceAvailable;
    private VideoController videoController;
    private boolean controllerVisibilityDisabled;
    private AudioManager audioManager;
    private boolean muted;
    /**
     * A seek asked for before the player is ready; onPrepared replays it with pendingSeekPosition.
     */
    private boolean seekPending;
    private int pendingSeekPosition;
    private PlayState playState;
    private VideoPlayer.PlaybackListener playbackListener;
    private int videoWidth;
    private int videoHeight;
    /**
     * Aspect ratio used by onMeasure only while the real video size is still zero.
     */
    private int ratioWidth;
    private int ratioHeight;
    private ScaleType scaleType = ScaleType.DEFAULT;
    private String videoPath;
    private long lastTouchTime = 0;
    private boolean reinitOnAttach = false; // 是否重新初始化播放器
    /**
     * Set only when pause2 actually paused a running player, so play2 resumes with start instead
     * of treating it as a first start.
     */
    private boolean pausedByUser = false;
    /**
     * Position captured on detach and restored by reinitialize if the cache released the player
     * meanwhile.
     */
    private int savedPosition = 0;

    public enum ScaleType {
        DEFAULT,
        CROP,
        CENTER_CROP
    }

    public enum PlayState {
        ERROR,
        UNINITIALIZED,
        PREPARED,
        PLAY,
        STOP,
        PAUSE,
        END
    }

    public CustomVideoView(Context context) {
        super(context);
        initPlayer();
    }

    private void bindController() {
        if(mediaPlayer != null && videoController != null) {
            videoController.setMediaPlayer(this);
        }
    }

    private void hideController() {
        if (videoController != null) {
            videoController.hide();
        }
    }

    /**
     * Reuses the existing MediaPlayer through reset, which returns it to idle so a new source can
     * be set, or creates one after a release. Clearing playRequested and seekPending drops any
     * play or seek asked for before this call. dataSourceSet and surfaceAvailable are left
     * unchanged.
     */
    private void resetState() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }

        videoWidth = 0;
        videoHeight = 0;
        prepared = false;
        playRequested = false;
        seekPending = false;
        pendingSeekPosition = 0;
        playState = PlayState.UNINITIALIZED;
    }
    /**
     * The listeners must be set again each time because resetState creates a fresh MediaPlayer
     * when the old one was released.
     */
    private void initPlayer() {
        resetState();
        audioManager = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
        setSurfaceTextureListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    /**
     * Ready means PREPARED or any later state (PLAY, PAUSE, STOP, END); between setDataSource and
     * onPrepared the state stays UNINITIALIZED.
     */
    private boolean isPlayerReady() {
        return mediaPlayer != null && playState != PlayState.ERROR && playState != PlayState.UNINITIALIZED;
    }

    /**
     * Wraps the texture in a Surface only once, then reuses it, and hands it to the player. If the
     * player has already prepared and play was requested, the surface was the last missing piece,
     * so it starts playback here.
     */
    private void attachSurface() {
        String errorMessage = null;
        if(surfaceTexture == null) {
            errorMessage = "SurfaceTexture is not available, can't open video.";
        } else {
            if (mediaPlayer != null) {
                if (surface == null) {
                    surface = new Surface(surfaceTexture);
                }
                mediaPlayer.setSurface(surface);
                surfaceAvailable = true;
                if (dataSourceSet && playRequested && prepared) {
                    Log.d("CustomVideoView", "SurfaceTexture is available and play() was called.");
                    play2();
                }
                return;
            } else {
                errorMessage = "MediaPlayer is null, can't open video.";
            }
        }
        Log.d("CustomVideoView", errorMessage);
    }

    /**
     * prepareAsync returns at once and onPrepared fires later; a failure is only logged and
     * playState stays UNINITIALIZED.
     */
    private void prepare() {
        String errorMessage = null;
        try {
            if (mediaPlayer != null) {
                mediaPlayer.prepareAsync();
            }
            return;
        } catch (IllegalArgumentException e) {
            errorMessage = e.getMessage();
        } catch (SecurityException e) {
            errorMessage = e.getMessage();
        } catch (IllegalStateException e) {
            errorMessage = e.getMessage();
        }
        Log.d("CustomVideoView", errorMessage);
    }

    /**
     * Called by the cache on eviction. Unlike free, it keeps the Surface, videoPath and
     * savedPosition, and sets reinitOnAttach so the next attach rebuilds the player.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            playState = PlayState.UNINITIALIZED;
            reinitOnAttach = true; // addview后需要重新初始化播放器
            dataSourceSet = false;
        }
    }

    /**
     * 播放器被缓存释放后，重新创建播放器并恢复播放位置和音量
     */
    private void reinitialize() {
        Log.d("CustomVideoView", this.hashCode() + " reInit");
        initPlayer();
        // The new player is still UNINITIALIZED here, so seekTo2 only stores the position as a
        // pending seek, and onPrepared applies it.
        if (savedPosition > 0) {
            seekTo2(savedPosition);
        }
        // The fresh player starts at full volume, so the muted flag is applied again.
        float volume = muted? 0 : 1;
        mediaPlayer.setVolume(volume, volume);
        if (videoPath != null) {
            try {
                // Calls the player directly rather than setDataSource, whose resetState would
                // clear the pending seek just stored.
                mediaPlayer.setDataSource(videoPath);
                dataSourceSet = true;
                prepare();
            } catch (Exception e) {
                Log.e("CustomVideoView", String.valueOf(e.getMessage()));
                playState = PlayState.ERROR;
                if (playbackListener != null) {
                    playbackListener.onVideoError(0, 0);
                }
            }
        } else {
            Log.e("CustomVideoView", this.hashCode() + " reInit failed, path is null");
        }
    }

    private void showController() {
        if (videoController != null) {
            videoController.show();
        }
    }

    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
    }

    /**
     * Asks for focus only while actually playing and audible, so unmute before playback and play
     * while muted both skip it.
     */
    private void requestAudioFocus() {
        if (!muted && playState == PlayState.PLAY && audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * Full teardown: it leaves the cache first so eviction cannot reach this view again, then
     * releases the player and Surface. reinitOnAttach is not set here, so a later attach does not
     * rebuild the player.
     */
    public void free() {
        Log.d("CustomVideoView", this.hashCode() + " free");
        PlayerCache.getInstance().removeView(this);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            playState = PlayState.UNINITIALIZED;
        }
        surfaceTexture = null;
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    /**
     * The latest call wins because a new request overwrites the pending position. For example,
     * seekTo2(5000) before prepare stores 5000, and onPrepared calls seekTo2(5000) again, which
     * now seeks.
     */
    public void seekTo2(int msec) {
        if (isPlayerReady()) {
            mediaPlayer.seekTo(msec);
            pendingSeekPosition = 0;
            seekPending = false;
        } else {
            pendingSeekPosition = msec;
            seekPending = true;
        }
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * The listed states only log. In any other state the state becomes PAUSE, the player is paused
     * only if it is running, focus is given up and onPause fires.
     */
    public void pause2() {
        String stateInfo = null;
        if (playState == PlayState.UNINITIALIZED) {
            stateInfo = "pause() was called but video is not initialized.";
        } else if(playState == PlayState.PREPARED){
            stateInfo = "pause() was called but video is just prepared, not playing.";
        } else if (playState == PlayState.PAUSE) {
            stateInfo = "pause() was called but video already paused.";
        } else if(playState == PlayState.STOP) {
            stateInfo = "pause() was called but video already stopped.";
        } else if (playState == PlayState.END) {
            stateInfo = "pause() was called but video already ended.";
        } else {
            playState = PlayState.PAUSE;
            if (mediaPlayer.isPlaying()) {
                pausedByUser = true;
                mediaPlayer.pause();
            }

            abandonAudioFocus();

            if (playbackListener != null) {
                playbackListener.onPause();
            }
        }
        if (stateInfo != null) {
            Log.d("CustomVideoView", stateInfo);
        }
    }

    /**
     * Branch order matters. A missing source aborts, missing preparation or surface waits, then
     * the checks are PLAY, paused, ended or stopped, and finally a first start.
     */
    public void play2() {
        String stateInfo = null;
        if (!dataSourceSet) {
            stateInfo = "play() was called but video data source was not set.";
        } else {
            // Set before the readiness checks so onPrepared or attachSurface can start playback
            // later.
            playRequested = true;
            if (!prepared) {
                stateInfo = "play() was called but video is not prepared yet, waiting.";
            } else if (!surfaceAvailable) {
                stateInfo = "play() was called but SurfaceTexture is not available yet, waiting.";
            } else if (playState == PlayState.PLAY) {
                stateInfo = "play() was called but video is already playing.";
            } else if (pausedByUser || playState == PlayState.PAUSE) {
                Log.d("CustomVideoView", "play() was called but video is paused, resuming.");
                // playState must be PLAY before requestAudioFocus, which requests focus only in
                // that state.
                playState = PlayState.PLAY;
                pausedByUser = false;
                mediaPlayer.start();

                requestAudioFocus();

                if (playbackListener != null) {
                    playbackListener.onResume();
                }
            } else if (playState == PlayState.END || playState == PlayState.STOP) {
                Log.d("CustomVideoView", "play() was called but video already ended/stopped, starting over.");
                // Restarts by loading the same path again, which resets and prepares the player.
                // playRequested is set afterwards because the resetState inside setDataSource
                // clears it, and onPrepared then starts playback.
                setDataSource(videoPath);
                playRequested = true;
            } else {
                // A first start after preparation, which fires onStart rather than onResume.
                playState = PlayState.PLAY;
                requestAudioFocus();
                mediaPlayer.start();

                if (playbackListener != null) {
                    playbackListener.onStart();
                }
            }
        }
        if (stateInfo != null) {
            Log.d("CustomVideoView", stateInfo);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a gesture's first touch toggles the controller, so a hold or a drag toggles it once.
        // The 100 ms gap in handleUserTouch drops a second tap that follows too quickly.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            handleUserTouch();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only a real change flips muted, so repeated calls do nothing. The controller is reset after
     * each change, and muting also gives up audio focus.
     */
    public void mute() {
        if (mediaPlayer != null && playState != PlayState.ERROR && !muted) {
            Log.d("CustomVideoView", "Set volume off.");
            mediaPlayer.setVolume(0, 0);
            muted = true;
            if (videoController != null) {
                videoController.reset();
            }

            abandonAudioFocus();
        }
    }

    public void unmute() {
        if (mediaPlayer != null && playState != PlayState.ERROR && muted) {
            Log.d("CustomVideoView", "Set volume on.");
            mediaPlayer.setVolume(1, 1);
            muted = false;
            if (videoController != null) {
                videoController.reset();
            }

            requestAudioFocus();
        }
    }

    /**
     * lastTouchTime is updated only for accepted touches, so the gap is measured from the last
     * toggle. Touches at 0, 60 and 150 ms toggle at 0 and 150. Nothing toggles when visibility
     * changes are disabled.
     */
    public void handleUserTouch() {
        // 操作时间间隔低于100ms则忽略
        if (System.currentTimeMillis() - lastTouchTime < 100) {
            return;
        }
        lastTouchTime = System.currentTimeMillis();

        if (videoController != null && !controllerVisibilityDisabled) {
            if (videoController.isShown()) {
                hideController();
            } else {
                showController();
            }
        }
    }

    /**
     * After completion it reports the full duration. Before prepare or after release it returns 0,
     * and onDetachedFromWindow stores that value in savedPosition.
     */
    public int getCurrentPosition() {
        if (isPlayerReady()) {
            if (playState == PlayState.END) {
                return getDuration();
            }

            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public int getDuration() {
        if (isPlayerReady()) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    public String getVideoPath() {
        return videoPath;
    }

    public PlayState getVideoState() {
        return playState;
    }

    @Override
    public boolean isPlaying() {
        return isPlayerReady() && mediaPlayer.isPlaying();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d("CustomVideoView", this.hashCode() + " attached");
        // A view back on screen leaves the cache so it cannot be evicted while visible, and it is
        // rebuilt if it was evicted while detached.
        PlayerCache.getInstance().removeView(this);
        if (reinitOnAttach) {
            reinitialize();
            reinitOnAttach = false;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The guard keeps onVideoComplete from firing twice for the same ending.
        if (playState != PlayState.END) {
            playState = PlayState.END;
            Log.d("CustomVideoView", "Video is ended.");
            abandonAudioFocus();

            if (playbackListener != null) {
                playbackListener.onVideoComplete();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d("CustomVideoView", this.hashCode() + " detach");
        // The position is saved before caching in case the cache releases the player. A view whose
        // player is already gone, such as after free, is not cached.
        savedPosition = getCurrentPosition();
        if(mediaPlayer != null) {
            PlayerCache.getInstance().addView(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (playState != PlayState.ERROR) {
            playState = PlayState.ERROR;
            Log.e("CustomVideoView", "Video encountered error, what = " + what + ", extra = " + extra);
            abandonAudioFocus();

            if (playbackListener != null) {
                playbackListener.onVideoError(what, extra);
            }
        }

        // Returning true tells MediaPlayer the error was handled, so it does not also call
        // onCompletion.
        return true;
    }

    /**
     * Starts from the default sizes. Once the video size is known, it sizes by scale type and spec
     * modes; before that it uses the ratio fields.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            // CROP grows one side so the video keeps its aspect ratio and covers the spec, then
            // limits the result to the screen. For a 1920x1080 video in a 1000x1000 spec,
            // 1080*1000 < 1920*1000, so the width becomes 1920*1000/1080 = 1777 before the screen
            // limit.
            if (scaleType == ScaleType.CROP && (widthSpecSize != 0 || heightSpecSize != 0)) {
                if (videoHeight * widthSpecSize < videoWidth * heightSpecSize || widthSpecSize == 0) {
                    widthSpecSize = videoWidth * heightSpecSize / videoHeight;
                } else if (videoHeight * widthSpecSize > videoWidth * heightSpecSize || heightSpecSize == 0) {
                    heightSpecSize = videoHeight * widthSpecSize / videoWidth;
                }

                DisplayMetrics display = getContext().getApplicationContext().getResources().getDisplayMetrics();
                int screenWidth = display.widthPixels;
                int screenHeight = display.heightPixels;
                width = widthSpecSize > screenWidth ? screenWidth : widthSpecSize;
                height = heightSpecSize > screenHeight ? screenHeight : heightSpecSize;
            } else if (scaleType == ScaleType.CENTER_CROP) {
                float tempWidth = (float) width * 1.0f / (float) videoWidth;
                float tempHeight = (float) height * 1.0f / (float) videoHeight;
                float max = Math.max(tempWidth, tempHeight);
                float dx = width / 2;
                float dy = height / 2;
                Matrix matrix = getMatrix();
                matrix.setScale(max / tempWidth, max / tempHeight, dx, dy);
                setTransform(matrix);
            } else if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                height = heightSpecSize;
                if (videoWidth * heightSpecSize < widthSpecSize * videoHeight) {
                    width = videoWidth * heightSpecSize / videoHeight;
                } else if (videoWidth * heightSpecSize > widthSpecSize * videoHeight) {
                    height = videoHeight * widthSpecSize / videoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                height = videoHeight * widthSpecSize / videoWidth;
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                height = heightSpecSize;
                width = videoWidth * heightSpecSize / videoHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                }
            } else {
                width = videoWidth;
                height = videoHeight;
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                    width = videoWidth * heightSpecSize / videoHeight;
                }

                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = videoHeight * widthSpecSize / videoWidth;
                }
            }
        } else if(ratioWidth > 0 && ratioHeight > 0) {
            width = View.MeasureSpec.getSize(widthMeasureSpec);
            height = View.MeasureSpec.getSize(heightMeasureSpec);
            if (ratioHeight * width < ratioWidth * height || height == 0) {
                height = ratioHeight * width / ratioWidth;
            } else if (ratioHeight * width > ratioWidth * height || width == 0) {
                width = ratioWidth * height / ratioHeight;
            }
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Reads the video size here for onMeasure. The pending seek runs before play2, so playback
     * starts from the seek target. If the surface is not ready yet, attachSurface starts playback
     * later.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        playState = PlayState.PREPARED;
        prepared = true;
        Log.d("CustomVideoView", "Video is prepared.");

        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();

        if (playbackListener != null) {
            playbackListener.onPrepared();
        }

        if (seekPending) {
            Log.d("CustomVideoView", "Player is prepared and seekTo() was called.");
            seekTo2(pendingSeekPosition);
        }

        if (playRequested && surfaceAvailable) {
            Log.d("CustomVideoView", "Player is prepared and play() was called.");
            play2();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        Log.d("CustomVideoView", "onSeekComplete: " + mediaPlayer.getCurrentPosition());
    }

    /**
     * On the first call it keeps the texture. On later calls with API 16 or higher, it puts the
     * saved texture back into the view so the Surface the player already draws to stays valid.
     * Older versions cannot do that, so they swap in the new texture and a new Surface.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d("CustomVideoView", "onSurfaceTextureAvailable");

        if (surfaceTexture == null) {
            surfaceTexture = surface;
        } else {
            // 复用已有的SurfaceTexture
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setSurfaceTexture(surfaceTexture);
            } else {
                surfaceTexture.release();
                surfaceTexture = surface;
                if(this.surface != null) {
                    this.surface.release();
                }
                this.surface = new Surface(surfaceTexture);
            }
        }

        attachSurface();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.d("CustomVideoView", "onSurfaceTextureDestroyed");
        playRequested = false;
        surfaceAvailable = false;

        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Keeps the field pointing at the texture that last delivered a frame.
        surfaceTexture = surface;
    }

    /**
     * Layout is requested only for a nonzero size, since zero means the size is not known.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        if (videoWidth != 0 && videoHeight != 0) {
            requestLayout();
        }

    }

    /**
     * Resets first because MediaPlayer accepts a new source only when idle, and this drops earlier
     * play and seek requests. videoPath is stored only on success, and only an IOException is
     * turned into ERROR and onVideoError(0, 0).
     */
    public void setDataSource(String videoPath) {
        resetState();
        try {
            mediaPlayer.setDataSource(videoPath);
            dataSourceSet = true;
            this.videoPath = videoPath;
            prepare();
        } catch (IOException e) {
            Log.d("CustomVideoView", e.getMessage());
            playState = PlayState.ERROR;
            if (playbackListener != null) {
                playbackListener.onVideoError(0, 0);
            }
        }
    }

    public void setDisableChangeControllerVisibility(boolean status) {
        this.controllerVisibilityDisabled = status;
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public void setMediaPlayerListener(VideoPlayer.PlaybackListener mediaPlayerListener) {
        playbackListener = mediaPlayerListener;
    }

    public void setScaleType(ScaleType type) {
        scaleType = type;
    }

    /**
     * A new controller starts hidden and is bound only if a player exists.
     */
    public void setVideoController(VideoController videoController) {
        this.videoController = videoController;
        hideController();
        bindController();
    }

    /**
     * 缓存已离开窗口的播放器，超过上限时释放最早缓存的播放器
     */
    private static class PlayerCache {
        /**
         * volatile so the double-checked locking in getInstance publishes a fully built cache.
         */
        private static volatile PlayerCache instance = null;
        /**
         * Weak references let a cached view be garbage-collected; eviction just drops a cleared
         * entry.
         */
        private ArrayBlockingQueue<WeakReference<CustomVideoView>> cacheQueue = null;
        private int maxCacheCount = -1;

        private PlayerCache() {
            // The queue holds 16 entries, more than the cap of five, so offer has room after
            // eviction.
            cacheQueue = new ArrayBlockingQueue<>(16);
        }

        public static PlayerCache getInstance() {
            if (instance == null) {
                synchronized (PlayerCache.class) {
                    if (instance == null) {
                        instance = new PlayerCache();
                    }
                }
            }
            return instance;
        }

        /**
         * Negative means not yet computed. Zero would turn caching off, which addView checks.
         */
        private int getMaxCacheCount() {
            if (maxCacheCount >= 0)
                return maxCacheCount;

            // 默认最多缓存5个播放器，如果要改一下，请修改这行
            maxCacheCount = 5;

            return maxCacheCount;
        }

        public boolean addView(CustomVideoView videoView) {
            if (videoView == null) {
                Log.e("CustomVideoView", "view == null, return");
                return false;
            }

            boolean result = false;
            int maxCount = getMaxCacheCount();
            if (maxCount == 0) {
                Log.d("CustomVideoView", "maxCount == 0, return");
                return false;
            }

            // FIFO eviction: when five views are cached and a sixth is added, the oldest is polled
            // and its player released, then the new view is queued, so the size stays at five.
            if (cacheQueue.size() == getMaxCacheCount()) {
                WeakReference<CustomVideoView> peek = cacheQueue.poll();
                if (peek != null) {
                    CustomVideoView view = peek.get();
                    if (view != null) {
                        Log.e("CustomVideoView", view.hashCode() + "'s player will be released, maxCacheCount = " + maxCount);
                        view.releasePlayer();
                    } else {
                        Log.d("CustomVideoView", "player is released, remove it");
                    }
                } else {
                    Log.e("CustomVideoView", "queue is empty, why?!");
                }
            }

            WeakReference<CustomVideoView> predicate = new WeakReference<>(videoView);
            result = cacheQueue.offer(predicate);
            Log.d("CustomVideoView", videoView.hashCode() + " add to cache, result = " + result + ", size = " + cacheQueue.size());
            return result;
        }

        /**
         * Scans for the entry whose referent is this exact view. WeakReference equality is
         * identity, so remove deletes exactly that entry. Only the first match is removed.
         */
        public boolean removeView(CustomVideoView videoView) {
            boolean result = false;

            if (videoView == null) {
                return false;
            }

            WeakReference<CustomVideoView> predicate = null;
            for (WeakReference<CustomVideoView> object : cacheQueue) {
                if (videoView == object.get()) {
                    predicate = object;
                    break;
                }
            }

            String info;
            if (predicate != null) {
                result = cacheQueue.remove(predicate);
                info = videoView.hashCode() + " removed from cache, result = " + result + ", size = " + cacheQueue.size();
            } else {
                info = videoView.hashCode() + " not in cache";
            }
            Log.d("CustomVideoView", info);
            return result;
        }
    }
}
