/*
 * Callbacks that NativeMediaView forwards from its window, visibility, focus and touch events,
 * including an attach-state replay on registration.
 */
package com.tencent.klevin.ads.nativ.view;

import android.view.MotionEvent;

public interface ViewStatusListener {

    void onVisibilityChanged(int visibility);

    void onDispatchTouchEvent(MotionEvent ev);

    void onAttachedToWindow();

    void onDetachedFromWindow();

    void onWindowFocusChanged(boolean hasWindowFocus);
}
