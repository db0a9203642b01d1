package com.tencent.klevin.download;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * One download of DownloadManager2, known by key (StringUtils.hash of its address).
 */
public class DownloadTask {
    public final String key;
    public final String url;
    public final String fileDir;
    public final String fileName;
    /** Also the id of its notification. */
    public final int notifyId;
    /** "requestId": the ad request the download comes from. */
    public final Map<String, String> extras = new HashMap<>();
    final boolean showNotification;
    public String appName;
    /** Read from the APK once an app download completes. */
    public volatile String packageName;
    public volatile int progress;
    public volatile DownloadStatus status = DownloadStatus.NONE;
    /** Held while a transfer runs, so that a restart waits for the paused transfer to end. */
    final Object transferLock = new Object();

    DownloadTask(String key, String url, String fileDir, String fileName, int notifyId, boolean showNotification) {
        this.key = key;
        this.url = url;
        this.fileDir = fileDir;
        this.fileName = fileName;
        this.notifyId = notifyId;
        this.showNotification = showNotification;
    }

    public String getPath() {
        return fileDir + "/" + fileName;
    }

    public boolean fileExists() {
        return new File(getPath()).isFile();
    }
}
