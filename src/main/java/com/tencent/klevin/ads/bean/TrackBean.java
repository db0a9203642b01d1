/*
 * Carries an ad's app name, its image address and its download and install tracking address lists,
 * all fixed at construction; the getters return the very lists that were passed in.
 */
package com.tencent.klevin.ads.bean;

import java.util.List;

/**
 * What the download and install receivers need of the ad an app was downloaded for.
 */
public class TrackBean {
    private final String appName;
    private final String imageUrl;
    /**
     * DownloadManager2 hands these to TrackReporter when a notifying app download completes.
     */
    private final List<String> downloadTrackUrls;
    private final List<String> installTrackUrls;

    public TrackBean(String appName, String imageUrl, List<String> downloadTrackUrls, List<String> installTrackUrls) {
        this.appName = appName;
        this.imageUrl = imageUrl;
        this.downloadTrackUrls = downloadTrackUrls;
        this.installTrackUrls = installTrackUrls;
    }

    public String getAppName() {
        return appName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getDownloadTrackUrls() {
        return downloadTrackUrls;
    }

    public List<String> getInstallTrackUrls() {
        return installTrackUrls;
    }
}
