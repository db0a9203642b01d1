package com.tencent.klevin.ads.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A window over the bottom of a parent view, laid out by its template.
 */
public abstract class PopWindowBase {
    protected final Context context;
    protected View contentView;
    private final View parentView;
    private final PopupWindow popupWindow;
    private int x;
    private int y;

    public PopWindowBase(View parentView, boolean focusable, PopupWindow.OnDismissListener onDismissListener) {
        this.parentView = parentView;
        this.context = parentView.getContext();
        popupWindow = new PopupWindow(context);
        popupWindow.setFocusable(focusable);
        popupWindow.setOnDismissListener(onDismissListener);
    }

    protected void setContentLayout(int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        popupWindow.setContentView(contentView);
    }

    /** Size, and the distance from the parent's left and bottom edges, in pixels. */
    protected void setLayout(int width, int height, int x, int y) {
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        this.x = x;
        this.y = y;
    }

    public abstract void layoutByTemplate(long templateId);

    /**
     * Shows the window, laid out for the template.
     */
    public void show(long templateId) {
        layoutByTemplate(templateId);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.START, x, y);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void update() {
        popupWindow.update();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
