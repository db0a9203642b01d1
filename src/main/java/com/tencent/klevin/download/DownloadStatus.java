/*
 * Lists the states a DownloadTask's status field can take, starting at NONE.
 */
package com.tencent.klevin.download;

public enum DownloadStatus {
    NONE,
    CREATE,
    PROGRESS,
    PAUSE,
    COMPLETE,
    FAILED,
    DELETE,
    INSTALLED
}
