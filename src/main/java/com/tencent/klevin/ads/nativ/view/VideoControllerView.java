/*
 * Overlay drawn above the video that stacks a thin bottom progress bar, a full-size cover image, a
 * centered loading spinner and a centered play/pause button. The showCover, showEnded, showPaused,
 * showLoading and showProgress methods record playState and switch the visibility of the children,
 * while show and hide toggle only the button. Button clicks pass through ControllerClickListener
 * to notifyControllerListener, and CoverLoadListener writes coverLoaded for showCover to read.
 * updateLayout scales the button to the view width and picks its icon from the VideoPlayer given
 * to setMediaPlayer.
 */
package com.tencent.klevin.ads.nativ.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tencent.klevin.R;
import com.tencent.klevin.core.image.ImageLoader;
import com.tencent.klevin.utils.DeviceUtils;
import com.tencent.klevin.utils.StringUtils;

public class VideoControllerView extends FrameLayout implements VideoController {

    public interface ControllerListener {
        void onControlClick();
    }

    private static final int STATE_LOADING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_ENDED = 4;
    private static final int STATE_COVER_SHOWN = 5;

    private static final int CONTROL_MODE_MANUAL = 0;
    private static final int CONTROL_MODE_AUTO = 1;

    /**
     * Tracks only whether the button is shown; isShown is overridden to return this flag in place
     * of View's own visibility check.
     */
    private boolean shown;
    // the play state of video
    private int playState;
    // the display mode of control .e.g. manual or auto
    private int controlMode;
    /**
     * Last button size in pixels applied by updateLayout; it starts at 0, so a call made before
     * layout, when the width is 0, changes nothing.
     */
    private int controlSize;
    private LinearProgressBar progressBar;
    private ProgressBar loadingBar;
    private ImageView coverImage;
    private ImageView controlButton;
    private ControllerListener controllerListener;
    private String coverUrl;
    private VideoPlayer mediaPlayer;
    // indicate that cover is loaded completely or not
    boolean coverLoaded;
    private final Runnable hideTask = new HideControllerTask(this);

    public VideoControllerView(Context context) {
        this(context, null);
    }

    public VideoControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setBackgroundColor(Color.parseColor("#00000000"));

        progressBar = new LinearProgressBar(context);
        progressBar.setColors(getResources().getColor(R.color.klevin_native_video_progress_background_color)
                , getResources().getColor(R.color.klevin_native_video_progress_foreground_color));
        LayoutParams progressLP = new LayoutParams(LayoutParams.MATCH_PARENT
                , DeviceUtils.dpToPx(context, 4));
        progressLP.gravity = Gravity.BOTTOM;
        // FrameLayout draws later children above earlier ones, so the button sits over the
        // spinner, the spinner over the cover, and the full-size cover over the progress bar.
        addView(progressBar, progressLP);

        coverImage = new ImageView(context);
        LayoutParams coverImageLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        coverImageLP.gravity = Gravity.CENTER;
        addView(coverImage, coverImageLP);

        loadingBar = new ProgressBar(context);
        LayoutParams loadingBarLP = new LayoutParams(DeviceUtils.dpToPx(context, 40), DeviceUtils.dpToPx(context, 40));
        loadingBarLP.gravity = Gravity.CENTER;
        addView(loadingBar, loadingBarLP);

        controlButton = new ImageView(context);
        int width = DeviceUtils.dpToPx(context, 68);
        LayoutParams controlButtonLP = new LayoutParams(width, width);
        controlButtonLP.gravity = Gravity.CENTER;
        addView(controlButton, controlButtonLP);
        // The button starts GONE, which matches shown being false until show is called.
        controlButton.setVisibility(GONE);
        controlButton.setOnClickListener(new ControllerClickListener(this));
    }

    void adjustVisibility(boolean auto) {
    }

    final void notifyControllerListener() {
        // Clicks while loading or after the end are dropped, as are clicks when no listener is
        // set.
        if (playState != STATE_LOADING
                && playState != STATE_ENDED
                && controllerListener != null) {
            controllerListener.onControlClick();
        }
    }

    private boolean isAutoMode() {
        return controlMode == CONTROL_MODE_AUTO;
    }

    @Override
    public void show() {
        // Returns early if already shown, and while loading or ended, so the button never appears
        // over the spinner or the end state.
        if (isShown()) {
            return;
        }
        if (playState == STATE_LOADING
                || playState == STATE_ENDED) {
            return;
        }
        shown = true;
        controlButton.setVisibility(VISIBLE);
        updateLayout();
        if (isAutoMode()) {
            reset();
            adjustVisibility(false);
        }
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * loading cover from url.
     */
    public void loadCover(String coverUrl) {
        // nothing to load
        if (StringUtils.isEmpty(coverUrl)) {
            return;
        }
        // An empty url returns before this line, so the previous coverUrl and coverLoaded stay as
        // they were.
        this.coverUrl = coverUrl;

        ImageLoader.getInstance().load(this.coverUrl)
                .into(coverImage, new CoverLoadListener(this));
    }

    @Override
    public void reset() {
        // no op
    }

    @Override
    public void hide() {
        if (isShown()) {
            shown = false;
            controlButton.setVisibility(GONE);
            if (isAutoMode()) {
                adjustVisibility(true);
            }
        }
    }

    public void showCover() {
        // Cover visibility depends on coverLoaded at this moment; a load that finishes later only
        // sets the flag and leaves the view as it is.
        playState = STATE_COVER_SHOWN;
        loadingBar.setVisibility(GONE);
        coverImage.setVisibility(coverLoaded ? VISIBLE : GONE);
        progressBar.setVisibility(GONE);
        updateLayout();
    }

    public void showEnded() {
        playState = STATE_ENDED;
        loadingBar.setVisibility(GONE);
        coverImage.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        updateLayout();
    }

    /**
     * Unlike showCover, showEnded and showProgress, this method and showLoading skip updateLayout,
     * so the button keeps its last size and icon.
     */
    public void showPaused() {
        playState = STATE_PAUSED;
        loadingBar.setVisibility(GONE);
        coverImage.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    public void showLoading() {
        playState = STATE_LOADING;
        loadingBar.setVisibility(VISIBLE);
        coverImage.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    public void showProgress() {
        playState = STATE_PLAYING;
        loadingBar.setVisibility(GONE);
        coverImage.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        updateLayout();
    }

    public void updateLayout() {
        int width = getWidth();
        // The button is 68/360 of the view width, rounded down; for example, a 720 px wide view
        // gives 720*68/360 = 136 px.
        int size = width * 68 / 360;
        // Layout params are reassigned only when the size changes, which avoids a layout request
        // on every state change.
        if (size != controlSize) {
            controlSize = size;
            ViewGroup.LayoutParams lp = controlButton.getLayoutParams();
            lp.height = size;
            lp.width = size;
            controlButton.setLayoutParams(lp);
        }
        // With no player attached, the resume icon is shown.
        boolean isPlaying = mediaPlayer != null && mediaPlayer.isPlaying();
        controlButton.setImageResource(isPlaying ? R.mipmap.klevin_video_pause : R.mipmap.klevin_video_resume);
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    public void setControlMode(int controlMode) {
        // Any value other than the two known modes falls back to manual; for example, 5 becomes
        // CONTROL_MODE_MANUAL.
        switch (controlMode) {
            case CONTROL_MODE_MANUAL:
            case CONTROL_MODE_AUTO: {
                this.controlMode = controlMode;
                break;
            }
            default: {
                this.controlMode = CONTROL_MODE_MANUAL;
            }
        }
    }

    public void setControllerListener(ControllerListener controllerListener) {
        this.controllerListener = controllerListener;
    }

    @Override
    public void setMediaPlayer(VideoPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }
}
