package com.tencent.klevin.listener;

/**
 * Hears how KlevinManager.init ended.
 */
public interface InitializationListener {
    void onSuccess();

    void onError(int err, String msg);
}
