/*
 * Turns an ad click into an action on the advertised app: opening it when it is installed,
 * otherwise pausing, resuming, installing or starting its download through DownloadManager2, which
 * knows each download by the hash of its address. Ad screens register as ActivityListener under a
 * key in one shared static map. startDownload pauses every registered screen while it asks the
 * user about downloading on a network the config does not allow. notifyEvent reports each download
 * event to EventReporter, then relays it to the screens.
 */
package com.tencent.klevin.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.klevin.KlevinConfig;
import com.tencent.klevin.KlevinCore;
import com.tencent.klevin.ads.bean.AdBean;
import com.tencent.klevin.ads.widget.DialogWrapper;
import com.tencent.klevin.download.DownloadManager2;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.DownloadTask;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.service.report.EventReporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Starts what an ad click asks for: the advertised app, or its download.
 */
public class DownloadLauncher {
    /**
     * Shared by every call; registering again under the same key replaces the earlier listener,
     * and a screen stays here until removeActivityListener drops it.
     */
    private static final Map<String, ActivityListener> LISTENERS = new ConcurrentHashMap<>();

    /**
     * An ad screen's view of the launcher: onPause while the launcher takes over the screen (its
     * download question), onResume when it gives it back, and the download's events.
     */
    public interface ActivityListener {
        void onResume();

        void onPause();

        default void onDownloadStart() {
        }

        default void onDownloadFailed() {
        }

        default void onDownloadFinish() {
        }

        default void onInstalled() {
        }
    }

    public static void addActivityListener(String key, ActivityListener listener) {
        LISTENERS.put(key, listener);
    }

    public static void removeActivityListener(String key) {
        LISTENERS.remove(key);
    }

    /**
     * An ad click: the app opens when it is installed, else its download goes on.
     */
    public static void launch(Activity activity, String url, AdBean ad) {
        // launchApp is tried only when the app is installed, so both a missing app and a failed
        // launch lead to the download.
        if (!AppUtils.isAppInstalled(activity, ad.getAdm().packageName)
                || !AppUtils.launchApp(activity, ad.getAdm().packageName)) {
            startDownload(activity, url, ad);
        }
    }

    /**
     * Acts by the download's status: a running one pauses, a paused or failed one goes on, a
     * complete one installs, else it starts, at once on a network type the config allows for
     * direct downloads, otherwise once the user agrees.
     */
    public static void startDownload(final Activity activity, final String url, final AdBean ad) {
        DownloadManager2 manager = DownloadManager2.getInstance();
        DownloadTask task = manager.getTask(url, StringUtils.hash(url));
        // A download with no task yet counts as NONE and falls through every status branch to the
        // network check below.
        DownloadStatus status = task == null ? DownloadStatus.NONE : task.status;
        if (status == DownloadStatus.CREATE || status == DownloadStatus.PROGRESS) {
            manager.pauseTask(url, task.fileName);
            // Only a pause is reported here; a restart sends no event from this method.
            notifyEvent(ad.getRequestId(), "download_pause");
        } else if (status == DownloadStatus.PAUSE || status == DownloadStatus.FAILED) {
            manager.restartTask(url, task.fileName);
        } else if (status == DownloadStatus.COMPLETE && task.fileExists()) {
            activity.startActivity(KlevinCore.getInstance().getInstallIntent(task.getPath()));
        } else if ((KlevinCore.getInstance().getConfig().getDirectDownloadNetworkType() & networkType(activity)) != 0) {
            start(activity, url, ad);
        } else {
            // Every registered screen pauses before the dialog shows, and its dismiss listener
            // resumes them all, so each onPause here has a matching onResume.
            for (ActivityListener listener : LISTENERS.values()) {
                listener.onPause();
            }
            DialogWrapper dialog = new DialogWrapper.Builder(activity)
                    .setTitle("下载提示")
                    .setMessage("当前网络不在直接下载的范围内，是否继续下载？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("下载", () -> start(activity, url, ad))
                    .create();
            dialog.setOnDismissListener(d -> {
                for (ActivityListener listener : LISTENERS.values()) {
                    listener.onResume();
                }
            });
            dialog.show();
        }
    }

    private static void start(Context context, String url, AdBean ad) {
        // The track bean is saved before the start is reported and before the download begins.
        TrackUtils.saveTrackBean(context, ad);
        TrackReporter.getInstance().report(ad.getDownload_track_urls(), "ad_apk_download_start", "{DOWNLOAD_EVENT_TYPE}");
        DownloadManager2.getInstance().startDownload(url, StringUtils.hash(url), ad, true);
    }

    /** The KlevinConfig.NETWORK_STATE_* flag of the active network. */
    private static int networkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not connected, yields the NONE flag.
        if (info == null || !info.isConnected()) {
            return KlevinConfig.NETWORK_STATE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return KlevinConfig.NETWORK_STATE_WIFI;
        }
        // Only non-Wi-Fi connections get here; any subtype not listed, including LTE and an
        // unknown one, counts as 4G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return KlevinConfig.NETWORK_STATE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return KlevinConfig.NETWORK_STATE_3G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return KlevinConfig.NETWORK_STATE_5G;
            default:
                return KlevinConfig.NETWORK_STATE_4G;
        }
    }

    /**
     * Reports a download event of an ad request and tells the ad screens, on the main thread.
     */
    public static void notifyEvent(String requestId, final String event) {
        // The record goes out with an empty Position and with zero code, count and cost time.
        EventReporter.report("Download", requestId, event, 0, "", "", 0, "", "success", new Sspservice.Position(), 0);
        ThreadUtils.post(() -> {
            for (ActivityListener listener : LISTENERS.values()) {
                // Only these four events reach the screens; any other, such as download_pause, is
                // reported and nothing more.
                if ("download_start".equals(event)) {
                    listener.onDownloadStart();
                } else if ("download_fail".equals(event)) {
                    listener.onDownloadFailed();
                } else if ("download_complete".equals(event)) {
                    listener.onDownloadFinish();
                } else if ("install_complete".equals(event)) {
                    listener.onInstalled();
                }
            }
        });
    }
}
