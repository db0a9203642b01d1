/*
 * Frame container for the ad video that sizes itself to the video's aspect ratio inside the
 * parent's measure specs. It relays its window, visibility, focus and touch events to a single
 * ViewStatusListener. viewState keeps the latest attach or detach so that a listener set later is
 * told about it at once. Aspect sizing applies only after setVideoSize gets two positive values;
 * until then plain FrameLayout measuring is used.
 */
package com.tencent.klevin.ads.nativ.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 视频的容器
 */
public class NativeMediaView extends FrameLayout {

    /**
     * Tag interface: setOnClickListener installs only listeners that implement it.
     */
    public interface ClickListenerMarker extends OnClickListener {
    }

    private static final int STATE_INITIAL = 1;
    private static final int STATE_ATTACHED = 2;
    private static final int STATE_DETACHED = 3;

    private ViewStatusListener viewStatusListener;

    private int videoWidth, videoHeight;

    /**
     * Starts at STATE_INITIAL and moves to ATTACHED or DETACHED in the window callbacks;
     * setViewStatusListener reads it to replay the current state.
     */
    private int viewState = STATE_INITIAL;

    public NativeMediaView(Context context) {
        super(context);
    }

    public NativeMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener sees every touch event before the children do but cannot consume it; the
        // return value still comes from the normal dispatch.
        if (viewStatusListener != null) {
            viewStatusListener.onDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        viewState = STATE_ATTACHED;
        if (viewStatusListener != null) {
            viewStatusListener.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        viewState = STATE_DETACHED;
        if (viewStatusListener != null) {
            viewStatusListener.onDetachedFromWindow();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For a 1280x720 video, a 1080x1920 spec fails the first test (720*1080 < 1280*1920), so
        // the width stays 1080 and the height becomes 1080*720/1280 + 1 = 608. A 1080x400 spec
        // passes it, so the height stays 400 and the width becomes 400*1280/720 + 1 = 712. The +1
        // goes on a floor that lies strictly below the limit, so the result never exceeds the spec
        // sizes. Both specs become EXACTLY whatever their original mode.
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            if (videoHeight * widthSpecSize >= videoWidth * heightSpecSize && heightSpecSize != 0) {
                if (videoHeight * widthSpecSize > videoWidth * heightSpecSize || widthSpecSize == 0) {
                    widthSpecSize = (heightSpecSize * videoWidth / videoHeight) + 1;
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY);
            } else {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY);
                heightSpecSize = ((widthSpecSize * videoHeight / videoWidth)) + 1;
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (viewStatusListener != null) {
            viewStatusListener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (viewStatusListener != null) {
            viewStatusListener.onVisibilityChanged(visibility);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Any other listener, including null, is silently ignored and the current listener stays
        // in place.
        if (l instanceof ClickListenerMarker) {
            super.setOnClickListener(l);
        }
    }

    public void setViewStatusListener(ViewStatusListener viewStatusListener) {
        this.viewStatusListener = viewStatusListener;
        // Replays only the attach or detach state to the new listener; nothing is replayed in
        // STATE_INITIAL, and focus and visibility are never replayed.
        if (this.viewStatusListener != null) {
            switch (viewState) {
                case STATE_ATTACHED: {
                    this.viewStatusListener.onAttachedToWindow();
                    break;
                }
                case STATE_DETACHED: {
                    this.viewStatusListener.onDetachedFromWindow();
                    break;
                }
            }
        }
    }
}
