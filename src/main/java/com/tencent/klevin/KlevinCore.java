package com.tencent.klevin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.protobuf.nano.MessageNano;
import com.tencent.klevin.ads.ad.AdRequest;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.bean.AdBean;
import com.tencent.klevin.base.http.HttpCall;
import com.tencent.klevin.core.ad.AdErrorCode;
import com.tencent.klevin.core.config.ConfigManager;
import com.tencent.klevin.core.model.EventTracker;
import com.tencent.klevin.download.DownloadManager2;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.DownloadTask;
import com.tencent.klevin.listener.AdLoadListener;
import com.tencent.klevin.listener.InitializationListener;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.utils.AppUtils;
import com.tencent.klevin.utils.BitmapUtils;
import com.tencent.klevin.utils.FileProvider;
import com.tencent.klevin.utils.StringUtils;

import org.json.JSONException;

import java.io.File;
import java.util.UUID;

/**
 * The SDK's core: its configuration, the ad requests to the ad server and what their answers
 * bring.
 */
public final class KlevinCore {
    private static final long LOAD_TIMEOUT_MS = 5000L;
    private static final KlevinCore INSTANCE = new KlevinCore();

    /** Main-thread handler; a pending load's timeout is posted here with its AdRequest as token. */
    final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private KlevinConfig config;
    private String serverUrl;

    public static KlevinCore getInstance() {
        return INSTANCE;
    }

    /**
     * Checks the configuration and answers the listener. The ad server's address is the
     * Klevin.Server meta-data, declared beside Klevin.AppId.
     */
    public void init(Context context, KlevinConfig config, InitializationListener listener) {
        Context app = context.getApplicationContext();
        if (!config.checkValidity(app)) {
            listener.onError(AdErrorCode.INIT_CONFIG_INVALID.code, AdErrorCode.INIT_CONFIG_INVALID.message);
            return;
        }
        this.context = app;
        this.config = config;
        this.serverUrl = AppUtils.getMetaData(app, "Klevin.Server");
        listener.onSuccess();
    }

    public Context getContext() {
        return context;
    }

    public KlevinConfig getConfig() {
        return config;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Made once and kept across starts; null before init.
     */
    public synchronized String getIdentifier() {
        if (context == null) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences("klevin_sdk", Context.MODE_PRIVATE);
        String identifier = preferences.getString("identifier", null);
        if (identifier == null) {
            identifier = UUID.randomUUID().toString();
            preferences.edit().putString("identifier", identifier).apply();
        }
        return identifier;
    }

    /**
     * Asks the ad server for an ad; AdLoadCallback handles the answer, and the listener hears an
     * error when none comes within LOAD_TIMEOUT_MS.
     */
    public void loadAd(final AdRequest request, final AdLoadListener listener) {
        if (context == null) {
            notifyLoadFailed(listener, AdErrorCode.AD_SDK_NOT_INIT.code, AdErrorCode.AD_SDK_NOT_INIT.message);
            return;
        }
        Sspservice.Position position = new Sspservice.Position();
        position.posId = request.getPosId();
        position.adCount = request.getAdCount();
        Sspservice.SspRequest sspRequest = new Sspservice.SspRequest();
        sspRequest.requestId = UUID.randomUUID().toString();
        sspRequest.position = new Sspservice.Position[]{position};
        sspRequest.appId = config.getAppId();
        sspRequest.appBundle = config.getAppBundle();
        sspRequest.appVersion = config.getAppVersion();
        sspRequest.identifier = getIdentifier();
        sspRequest.sdkVersion = KlevinManager.getVersion();
        final HttpCall call = new HttpCall(serverUrl + "/ssp", MessageNano.toByteArray(sspRequest), "application/x-protobuf");
        handler.postAtTime(() -> {
            call.cancel();
            notifyLoadFailed(listener, AdErrorCode.AD_REQUEST_TIMEOUT.code, AdErrorCode.AD_REQUEST_TIMEOUT.message);
        }, request, SystemClock.uptimeMillis() + LOAD_TIMEOUT_MS);
        call.enqueue(new AdLoadCallback(this, System.currentTimeMillis(), request, listener,
                new EventTracker(request.getAdType()), sspRequest));
    }

    void notifyLoadFailed(final AdLoadListener listener, final int code, final String msg) {
        handler.post(() -> listener.onAdLoadError(code, msg));
    }

    String getReportTag(EventTracker tracker) {
        return tracker.getReportTag();
    }

    /**
     * Takes the server's settings and its first ad, fetches the creative into the SDK's files and
     * hands the ad to the listener. A reward video is handed on while it downloads, so the reward
     * screen can stream it meanwhile.
     */
    void handleSspResponse(Sspservice.SspResponse response, final AdRequest request,
                           Sspservice.SspRequest sspRequest, final AdLoadListener listener) throws JSONException {
        ConfigManager.getInstance().update(response.config);
        if (response.adm.length == 0) {
            notifyLoadFailedIfPending(request, listener, AdErrorCode.AD_NO_FILL);
            return;
        }
        final AdBean ad = new AdBean(sspRequest.requestId, response.adm[0]);
        String url = ad.getAdm().creativeUrl;
        DownloadManager2 downloads = DownloadManager2.getInstance();
        Bitmap cover = null;
        DownloadTask task;
        if (RewardAd.AD_TYPE.equals(request.getAdType())) {
            task = downloads.startDownload(url, StringUtils.hash(url), ad, false);
            cover = BitmapUtils.loadBitmap(ad.getAdm().coverUrl);
        } else {
            task = downloads.download(url, StringUtils.hash(url));
            if (task.status != DownloadStatus.COMPLETE) {
                notifyLoadFailedIfPending(request, listener, AdErrorCode.AD_RESOURCE_DOWNLOAD_FAIL);
                return;
            }
        }
        final String path = task.getPath();
        final Bitmap thumbnail = cover;
        handler.post(() -> {
            // Without its timeout pending, the load has already failed as timed out.
            if (handler.hasMessages(0, request)) {
                handler.removeCallbacksAndMessages(request);
                listener.onAdLoaded(ad, path, thumbnail);
            }
        });
    }

    /** Answers a failure only while the request's timeout is pending, as a success does. */
    private void notifyLoadFailedIfPending(final AdRequest request, final AdLoadListener listener, final AdErrorCode error) {
        handler.post(() -> {
            if (handler.hasMessages(0, request)) {
                handler.removeCallbacksAndMessages(request);
                listener.onAdLoadError(error.code, error.message);
            }
        });
    }

    /**
     * Opens the installer on a downloaded APK through the SDK's FileProvider; null when the file
     * is gone.
     */
    public Intent getInstallIntent(String localPath) {
        File apk = new File(localPath);
        if (!apk.isFile()) {
            return null;
        }
        return new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(context,
                                context.getPackageName() + ".klevin.fileProvider", apk),
                        "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * A downloaded APK was taken in: the installer opens on it.
     */
    public void onDownloadHandled(String localPath) {
        Intent install = getInstallIntent(localPath);
        if (install != null) {
            context.startActivity(install);
        }
    }
}
