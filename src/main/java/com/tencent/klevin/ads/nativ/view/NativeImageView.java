/*
 * Image view that, when aspectWidth and aspectHeight are both positive, fits that ratio inside the
 * given spec sizes and measures the ImageView with the result as exact specs; otherwise it
 * measures like a plain ImageView.
 */
package com.tencent.klevin.ads.nativ.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NativeImageView extends ImageView {
    private int aspectWidth;
    private int aspectHeight;

    public NativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectWidth > 0 && aspectHeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            // A height of 0 or a spec taller than the ratio keeps the width and derives the
            // height. For 16:9 and 1080x1920, 9*1080 < 16*1920, so the height becomes 607.
            // Otherwise the height is kept and the width is derived.
            if (aspectHeight * width < aspectWidth * height || height == 0) {
                height = width * aspectHeight / aspectWidth;

                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else {
                if (aspectHeight * width > aspectWidth * height || width == 0) {
                    width = aspectWidth * height / aspectHeight;
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
