package com.tencent.klevin.core.image;

/**
 * Hears whether ImageLoader set the image.
 */
public interface ImageLoadCallback {
    void onSuccess();

    void onError(Exception e);
}
