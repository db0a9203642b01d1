/*
 * Plays one video address into this TextureView's surface through an Android MediaPlayer.
 * setVideoURI stores the address, and openVideo builds a fresh player only once the surface field
 * is also non-null, wiring Video*Listener objects that get this view. currentState follows the
 * player, while targetState and seekWhenPrepared record a start or seek asked before preparation,
 * when the call cannot reach the player. resizeVideo and notifyVideoSizeChanged set a fixed size
 * that onMeasure reports.
 */
package com.tencent.klevin.ads.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;
import android.widget.MediaController;

import com.tencent.klevin.base.log.ARMLog;

import java.io.IOException;

/**
 * A video player on a TextureView, sized by resizeVideo. The video opens once both its address
 * and the surface are there; SurfaceTextureHandler and the Video*Listener classes drive its
 * states, which follow VideoView's: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing,
 * 4 paused, 5 completed.
 */
public class FixedTextureVideoView extends TextureView {
    static final int STATE_ERROR = -1;
    static final int STATE_IDLE = 0;
    static final int STATE_PREPARING = 1;
    static final int STATE_PLAYING = 3;

    String tag = "KLEVINSDK_videoView";
    int currentState = STATE_IDLE;
    int targetState = STATE_IDLE;
    Surface surface;
    MediaPlayer mediaPlayer;
    MediaController mediaController;
    int videoWidth;
    int videoHeight;
    /**
     * Milliseconds asked by seekTo before the player could seek; setVideoURI and a seek on a ready
     * player set it back to 0.
     */
    int seekWhenPrepared;
    int currentBufferPercentage;
    boolean canPause;
    boolean canSeekBack;
    boolean canSeekForward;
    MediaPlayer.OnPreparedListener onPreparedListener;
    MediaPlayer.OnCompletionListener onCompletionListener;
    MediaPlayer.OnErrorListener onErrorListener;
    MediaPlayer.OnInfoListener onInfoListener;
    private Uri uri;
    /**
     * Zero in either means no fixed size, so onMeasure falls back to normal measuring.
     */
    private int fixedWidth;
    private int fixedHeight;

    public FixedTextureVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(new SurfaceTextureHandler(this));
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // A new address drops any seek meant for the previous one.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Prepares a new player for the address on the surface; waits while either is missing.
     */
    void openVideo() {
        // Nothing opens until both exist; a later call, once both are set, opens the video.
        if (uri == null || surface == null) {
            return;
        }
        // False keeps targetState, so a start asked before this open still counts.
        release(false);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
        mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeChangeListener(this));
        mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
        mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
        mediaPlayer.setOnInfoListener(new VideoInfoListener(this));
        mediaPlayer.setOnBufferingUpdateListener(new VideoBufferingListener(this));
        currentBufferPercentage = 0;
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            // Set only after prepareAsync was accepted; preparation then completes asynchronously.
            currentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            ARMLog.w(tag, "Unable to open content: " + uri + ", " + e);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // Routes the open failure through the handler used for the player's own errors, with
            // MEDIA_ERROR_UNKNOWN and extra 0.
            new VideoErrorListener(this).onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private boolean isInPlaybackState() {
        // A null player, or the error, idle or preparing state, means calls must not reach the
        // player yet.
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        // Recorded even when not ready, so the request to play outlives preparation.
        targetState = STATE_PLAYING;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        // Before preparation this reports 0, and getDuration reports -1.
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            // Stops, then resets and frees the player and forgets targetState, so nothing resumes
            // afterwards.
            mediaPlayer.stop();
        }
        release(true);
    }

    public void release() {
        release(true);
    }

    /** Frees the player; clearTargetState also forgets that playback was asked for. */
    void release(boolean clearTargetState) {
        // With no player, neither state changes.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    /** Fixes the view to this size in pixels. */
    public void resizeVideo(int width, int height) {
        fixedWidth = width;
        fixedHeight = height;
        requestLayout();
    }

    /** Fits the video into the view, keeping its aspect ratio. */
    void notifyVideoSizeChanged(int width, int height) {
        if (fixedWidth > 0 && fixedHeight > 0) {
            // Scale by the tighter side: a 1920x1080 video in a 1080x1920 box takes min(0.5625,
            // 1.78) = 0.5625 and becomes 1080x608; resizeVideo then stores that as the new box.
            float scale = Math.min((float) fixedWidth / width, (float) fixedHeight / height);
            resizeVideo(Math.round(width * scale), Math.round(height * scale));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fixedWidth > 0 && fixedHeight > 0) {
            // While a fixed size is set, the parent's measure specs are ignored.
            setMeasuredDimension(fixedWidth, fixedHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
