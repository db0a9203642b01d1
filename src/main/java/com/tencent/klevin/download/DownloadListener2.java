package com.tencent.klevin.download;

/**
 * Hears DownloadManager2's tasks. DownloadManager2 calls onStateChanged, on its download thread,
 * at each change of a task's status or progress; the other callbacks are never called and stay
 * for listeners written against them.
 */
public interface DownloadListener2 {
    default void onStateChanged(DownloadStatus status, DownloadTask task) {
    }

    default void onStarted(long networkType) {
    }

    default void onStop(long networkType) {
    }

    default void onSuccess(long networkType) {
    }

    default void onFail(long networkType) {
    }

    default void onProgress(long receivedBytes, long totalBytes, int rate) {
    }

    default void onNotifyMsg(long networkType, String message) {
    }
}
