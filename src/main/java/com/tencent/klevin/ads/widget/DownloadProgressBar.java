/*
 * Progress bar bound to an ad's app download, which starts the download on a click or launches the
 * already installed app. Status is refreshed by a RestoreStatusRunnable on TaskExecutor. Each
 * visual change is queued as its own runnable through ThreadUtils, so nothing is drawn on the
 * calling thread. A download-manager listener is registered only while the view is attached to a
 * window. When the config disables downloads, neither the listener nor the status refresh is set
 * up.
 */
package com.tencent.klevin.ads.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.klevin.ads.bean.AdBean;
import com.tencent.klevin.core.config.ConfigManager;
import com.tencent.klevin.download.DownloadListener2;
import com.tencent.klevin.download.DownloadManager2;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.utils.AppUtils;
import com.tencent.klevin.utils.DownloadLauncher;
import com.tencent.klevin.utils.TaskExecutor;
import com.tencent.klevin.utils.ThreadUtils;

public class DownloadProgressBar extends LinearProgressBar {

    Context context;
    AdBean adBean;
    DownloadStatus status;
    long lastProgressTime;
    boolean isCompleted;
    private final DownloadListener2 statusListener = new DownloadTaskListener(this);

    public DownloadProgressBar(Context context) {
        super(context);
        this.context = context;
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void handleClick() {
        try {
            // NONE, COMPLETE, PAUSE, FAILED and PROGRESS all lead to the same startDownload call
            // with the ad's URL. A null status or any other unlisted state does nothing.
            if (status == DownloadStatus.NONE || status == DownloadStatus.COMPLETE ||
                    status == DownloadStatus.PAUSE || status == DownloadStatus.FAILED ||
                    status == DownloadStatus.PROGRESS) {
                // The cast needs the view's context to be an Activity; a ClassCastException, like
                // a null adBean, is caught and only printed.
                DownloadLauncher.startDownload((Activity) context, adBean.getDownload_url(), adBean);
            } else if (status == DownloadStatus.INSTALLED) {
                AppUtils.launchApp(context, adBean.getAdm().packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the ad, queues a progress reset, and then schedules a status refresh off the calling
     * thread.
     */
    public void bindAd(AdBean adBean) {
        this.adBean = adBean;
        postProgressUpdate();
        refreshStatusAsync();
    }

    public void postProgressUpdate() {
        ThreadUtils.post(new ResetProgressRunnable(this));
    }

    public void postCompleteState() {
        ThreadUtils.post(new CompleteRunnable(this));
    }

    public void postInstalledState() {
        ThreadUtils.post(new InstalledRunnable(this));
    }

    public void postFailedState() {
        ThreadUtils.post(new DownloadFailTask(this));
    }

    /**
     * When downloads are disabled, no refresh runs, so status keeps its current value, which is
     * null until something sets it.
     */
    public void refreshStatusAsync() {
        if (!ConfigManager.getInstance().isDownloadDisabled()) {
            TaskExecutor.getInstance().execute(new RestoreStatusRunnable(this));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener lives only while attached and is removed in onDetachedFromWindow under the
        // same config check, so a detached bar gets no download events.
        if (!ConfigManager.getInstance().isDownloadDisabled()) {
            DownloadManager2.getInstance().addListener(statusListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!ConfigManager.getInstance().isDownloadDisabled()) {
            DownloadManager2.getInstance().removeListener(statusListener);
        }
    }

    /**
     * These setters only queue a runnable through ThreadUtils, so the new text or percent shows up
     * later, not when the method returns.
     */
    public void setDefaultStatus(String text) {
        ThreadUtils.post(new SetStatusTextRunnable(this, text));
    }

    public void setDownloadingStatus(int percent) {
        ThreadUtils.post(new ProgressUpdateRunnable(this, percent));
    }

    public void setPauseStatus(int percent) {
        ThreadUtils.post(new DownloadPauseTask(this, percent));
    }
}
