/*
 * Builds a Request per source, with a File reduced to its path. transform optionally sets a
 * rounded-corners step, and into reads and transforms the bitmap on a TaskExecutor thread, then
 * posts through ThreadUtils to set it and tell the callback.
 */
package com.tencent.klevin.core.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.klevin.utils.BitmapUtils;
import com.tencent.klevin.utils.RoundedCornersTransform;
import com.tencent.klevin.utils.TaskExecutor;
import com.tencent.klevin.utils.ThreadUtils;

import java.io.File;
import java.io.IOException;

/**
 * Loads an image from an http address or a file off the main thread, optionally transforms it,
 * and sets it into an ImageView on the main thread.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public Request load(String url) {
        return new Request(url);
    }

    public Request load(File file) {
        return new Request(file.getPath());
    }

    public static class Request {
        private final String source;
        private RoundedCornersTransform transform;

        Request(String source) {
            this.source = source;
        }

        /**
         * Returns the same Request so calls chain, as in load(url).transform(t).into(view).
         */
        public Request transform(RoundedCornersTransform transform) {
            this.transform = transform;
            return this;
        }

        public void into(ImageView view) {
            into(view, null);
        }

        public void into(final ImageView view, final ImageLoadCallback callback) {
            TaskExecutor.getInstance().execute(() -> {
                Bitmap bitmap = BitmapUtils.loadBitmap(source);
                // The transform runs only on a loaded bitmap; a null bitmap stays null and turns
                // into the error below.
                final Bitmap image = bitmap != null && transform != null ? transform.transform(bitmap) : bitmap;
                ThreadUtils.post(() -> {
                    // A failed load leaves the view's current image in place; with no callback the
                    // failure is not reported.
                    if (image == null) {
                        if (callback != null) {
                            callback.onError(new IOException("cannot load " + source));
                        }
                        return;
                    }
                    view.setImageBitmap(image);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                });
            });
        }
    }
}
