/*
 * Draws a horizontal progress bar: a full background rectangle is overlaid by a progress-colored
 * rectangle whose width is the progress fraction of the measured width, all clipped to a rounded
 * rectangle. setProgress clamps the value to 0–100 and schedules the redraw with postInvalidate,
 * so it can be called from any thread.
 */
package com.tencent.klevin.ads.nativ.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LinearProgressBar extends View {

    private Paint progressPaint;
    private Paint backgroundPaint;
    private RectF rect;

    private final int maxProgress = 100;
    private int progress;

    /**
     * Eight values: an x and y radius for each corner, starting at top-left and going clockwise,
     * as Path.addRoundRect expects.
     */
    private final float[] cornerRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    private final Path clipPath = new Path();

    private int backgroundColor = Color.parseColor("#FFFFFFFF");
    private int progressColor = Color.parseColor("#FF000000");


    public LinearProgressBar(Context context) {
        this(context, null);
    }

    public LinearProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();
    }


    private void initPaints() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        progressPaint = new Paint();
        backgroundPaint = new Paint();
        rect = new RectF();
    }

    private void drawRectangle(Canvas canvas, float left, float top, float right, float bottom, Paint paint) {
        rect.set(left, top, right, bottom);
        canvas.drawRect(rect, paint);
    }

    public void setColors(int backgroundColor, int progressColor) {
        this.backgroundColor = backgroundColor;
        this.progressColor = progressColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // addRoundRect appends to the path, so the reset at the end of onDraw keeps shapes from
        // earlier draws from piling up.
        clipPath.addRoundRect(rect, cornerRadii, Path.Direction.CW);

        canvas.clipPath(clipPath);

        super.onDraw(canvas);

        if (progress >= 0) {
            float layoutWidth = getMeasuredWidth();
            float layoutHeight = getMeasuredHeight();
            // For progress 40 on a 300 px view, the fraction is 0.4 and the bar is 120 px wide.
            float draw = (float) progress / (float) maxProgress;
            float width = layoutWidth * draw;
            backgroundPaint.setColor(backgroundColor);
            drawRectangle(canvas, 0, 0, layoutWidth, layoutHeight, backgroundPaint);
            progressPaint.setColor(progressColor);
            drawRectangle(canvas, 0, 0, width, layoutHeight, progressPaint);
        }

        clipPath.reset();
    }

    /**
     * Values below 0 become 0 and values above 100 become 100; for example, 150 draws a full bar.
     */
    public void setProgress(int progress) {
        if (progress <= 0) {
            progress = 0;
            this.progress = progress;
        } else if (progress >= maxProgress) {
            this.progress = maxProgress;
        } else {
            this.progress = progress;
        }

        postInvalidate();
    }

    /**
     * Applies the same x and y radius to all four corners; the change shows on the next onDraw.
     */
    public void setRoundRadius(float radius) {
        if (cornerRadii != null && cornerRadii.length > 0) {
            for (int i = 0; i < cornerRadii.length; i++) {
                cornerRadii[i] = radius;
            }
        }
    }
}
