/*
 * Custom view that draws a horizontal progress bar clipped to a rounded rectangle, with optional
 * centred text. The setters clamp progress to 0–100, store the text and its style, and request a
 * redraw with postInvalidate. onDraw then paints a background, then a fill whose width is progress
 * over totalProgress times the view width, then the text. Gradient mode replaces the plain fill
 * and border with a two-colour gradient, or with a solid end-colour fill at 0 or 100.
 */
package com.tencent.klevin.ads.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.klevin.KlevinCore;
import com.tencent.klevin.utils.DeviceUtils;

public class LinearProgressBar extends View {

    private Paint progressPaint;
    private Paint textPaint;
    private Paint backgroundPaint;
    private Paint strokePaint;
    private String text;
    private int progress;
    private int totalProgress = 100;
    private RectF rect;
    private boolean gradient = false;
    private int gradientStartColor = Color.parseColor("#FF4C8DF6");
    private int gradientEndColor = Color.parseColor("#FF1A73E8");
    private int backgroundColor = Color.parseColor("#FFE8F0FE");

    private Path clipPath = new Path();

    /**
     * Eight values, an x and a y radius for each corner, as Path.addRoundRect expects; all zero
     * means square corners until setRoundRadius fills them.
     */
    private float[] roundRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

    public LinearProgressBar(Context context) {
        super(context);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        initPaints(context);
    }


    public LinearProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        initPaints(context);
        // Only this XML constructor applies the 16 dp corner radius; the code-only constructor
        // keeps square corners until setRoundRadius is called.
        setRoundRadius(DeviceUtils.dpToPx(context, 16));
    }

    private void initPaints(Context context) {
        // 进度条画笔
        progressPaint = new Paint();

        // 文本画笔
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setAntiAlias(true);

        // 背景画笔
        backgroundPaint = new Paint();

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);

        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(DeviceUtils.dpToPx(context, 2));



        rect = new RectF();
    }

    private void drawRect(Canvas canvas, float left, float top, float right, float bottom, Paint paint) {
        rect.set(left, top, right, bottom);
        canvas.drawRect(rect, paint);
    }

    public void setProgressWithText(int progress, String text, float textSize, int textColor) {
        // Clamps against 100 whatever totalProgress is; for example, 150 becomes 100 and -3
        // becomes 0.
        if (progress <= 0) {
            this.progress = 0;
        } else if (progress >= 100) {
            this.progress = 100;
        } else {
            this.progress = progress;
        }
        this.text = text;
        this.textPaint.setColor(textColor);
        // The size is treated as dp and cut to whole dp before conversion, using the core context
        // rather than this view's context.
        this.textPaint.setTextSize(DeviceUtils.dpToPx(KlevinCore.getInstance().getContext(), (int) textSize));
        postInvalidate();
    }

    /**
     * 绘制进度条
     */
    @Override
    protected void onDraw(Canvas canvas) {

        rect.set(0, 0, getWidth(), getHeight());
        // The path is rebuilt on each draw and reset at both exits of onDraw, so rounded clips do
        // not pile up across frames.
        clipPath.addRoundRect(rect, roundRadii, Path.Direction.CW);
        canvas.clipPath(clipPath);

        super.onDraw(canvas);

        if (progress < 0) {
            clipPath.reset();
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        float mid = height / 2f;
        // Example: progress 40 of a total of 100 on a 300 px wide view gives a 120 px wide fill.
        float progressWidth = ((float) progress / (float) totalProgress) * width;


        if (gradient) {
            // Strictly between 0 and 100, the bar gets a light background plus a gradient fill
            // from the left edge to the progress edge; at 0 or 100, the whole bar is the solid
            // gradient end colour.
            if (progress > 0 && progress < 100) {
                backgroundPaint.setColor(backgroundColor);
                drawRect(canvas, 0, 0, width, height, backgroundPaint);
                // 设置渐变色
                progressPaint.setShader(new LinearGradient(0, mid, progressWidth, mid, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
                progressPaint.setStyle(Paint.Style.FILL);
                drawRect(canvas, 0, 0, progressWidth, height, progressPaint);
            } else {
                backgroundPaint.setColor(gradientEndColor);
                progressPaint.setStyle(Paint.Style.FILL);
                drawRect(canvas, 0, 0, width, height, backgroundPaint);
            }
        } else {
            backgroundPaint.setColor(Color.parseColor("#FFE8F0FE"));
            drawRect(canvas, 0, 0, width, height, backgroundPaint);
            strokePaint.setColor(Color.parseColor("#FF1A73E8"));
            // The border uses the full-view rect left by drawRect, with large corner radii so its
            // ends come out fully rounded.
            canvas.drawRoundRect(rect, 100, 100, strokePaint);
            progressPaint.setColor(Color.parseColor("#FF1A73E8"));
            drawRect(canvas, 0, 0, progressWidth, height, progressPaint);
        }


        if (text != null) {
            int x = width / 2;
            int y = height / 2;
            float length = textPaint.measureText(text);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

            // The baseline drops below the vertical centre by half the font height minus its
            // descent, which centres the glyphs vertically; x is shifted left by half the measured
            // width.
            float baseline = y + (fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom;
            canvas.drawText(text, x - length / 2f, baseline, textPaint);
        }

        clipPath.reset();
    }

    public void setGradient(boolean gradient) {
        this.gradient = gradient;
    }

    public void setProgress(int progress) {
        if (progress <= 0) {
            this.progress = 0;
        } else if (progress >= 100) {
            this.progress = 100;
        } else {
            this.progress = progress;
        }
        postInvalidate();
    }

    public void setRoundRadius(float radius) {
        if (roundRadii != null && roundRadii.length > 0) {
            for (int i = 0; i < roundRadii.length; i++) {
                roundRadii[i] = radius;
            }
        }
    }
    public void setTotalProgress(int progress) {
        totalProgress = progress;
    }
}
