/*
 * Keeps one DownloadTask per address in a concurrent map shared by all callers. startDownload,
 * restartTask and download put a task in CREATE and run transfer, in the background or on the
 * calling thread; pauseTask, cancelDownload and the transfer itself move it on to PROGRESS, PAUSE,
 * FAILED, COMPLETE or DELETE, mostly through the compare-and-set setStatus under the task's lock.
 * Most changes are then published by changed, which tells the listeners and, for a notifying task,
 * redraws the notification and reports download events. The transfer writes to a .tmp file beside
 * the target and renames it once all bytes are there.
 */
package com.tencent.klevin.download;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.tencent.klevin.KlevinCore;
import com.tencent.klevin.R;
import com.tencent.klevin.ads.bean.AdBean;
import com.tencent.klevin.ads.bean.TrackBean;
import com.tencent.klevin.ads.receiver.NotificationBroadcastReceiver;
import com.tencent.klevin.ads.view.AlertDialogActivity;
import com.tencent.klevin.download.notification.NotificationHelper;
import com.tencent.klevin.utils.AppUtils;
import com.tencent.klevin.utils.DownloadLauncher;
import com.tencent.klevin.utils.StringUtils;
import com.tencent.klevin.utils.TaskExecutor;
import com.tencent.klevin.utils.TrackReporter;
import com.tencent.klevin.utils.TrackUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads over HTTP into the SDK's download folder, a task per address. A paused task keeps
 * what arrived and a restart goes on from there. An app download shows its progress in a
 * notification; a creative download shows none.
 */
public class DownloadManager2 {
    private static final DownloadManager2 INSTANCE = new DownloadManager2();
    /**
     * Keyed by StringUtils.hash(url) alone; entries leave the map only through cancelDownload and
     * removeTask.
     */
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so listeners can be added or removed while changed iterates on a download
     * thread.
     */
    private final List<DownloadListener2> listeners = new CopyOnWriteArrayList<>();
    /**
     * Each new task takes the next id from 1001 up, used as both notification id and PendingIntent
     * request code, so each task's intents stay apart.
     */
    private final AtomicInteger notifyIds = new AtomicInteger(1000);

    public static DownloadManager2 getInstance() {
        return INSTANCE;
    }

    public void addListener(DownloadListener2 listener) {
        listeners.add(listener);
    }

    public void removeListener(DownloadListener2 listener) {
        listeners.remove(listener);
    }

    /** The task of an address, whatever name its file has; null when there is none. */
    public DownloadTask getTask(String url, String fileName) {
        return tasks.get(StringUtils.hash(url));
    }

    public DownloadTask getTaskByPackageName(String packageName) {
        // A linear scan; packageName is filled in by transferNow when a notifying download
        // completes.
        for (DownloadTask task : tasks.values()) {
            if (packageName.equals(task.packageName)) {
                return task;
            }
        }
        return null;
    }

    /** The task's app was installed: the task goes, and the listeners hear INSTALLED. */
    public void removeTask(int notifyId) {
        // Nothing is keyed by notifyId, so every task is scanned; removing during the loop is
        // allowed by ConcurrentHashMap's weakly consistent iterator. Listeners are told directly
        // rather than through changed, so no notification is redrawn and no event is reported.
        for (DownloadTask task : tasks.values()) {
            if (task.notifyId == notifyId) {
                tasks.remove(task.key);
                task.status = DownloadStatus.INSTALLED;
                for (DownloadListener2 listener : listeners) {
                    listener.onStateChanged(DownloadStatus.INSTALLED, task);
                }
            }
        }
    }

    private DownloadTask task(String url, String fileName, boolean showNotification) {
        // An existing task is reused as it is, keeping its first fileName and showNotification
        // even when the arguments differ.
        DownloadTask task = tasks.get(StringUtils.hash(url));
        if (task == null) {
            File dir = new File(KlevinCore.getInstance().getContext().getFilesDir(), "klevin_download");
            task = new DownloadTask(StringUtils.hash(url), url, dir.getPath(), fileName,
                    notifyIds.incrementAndGet(), showNotification);
            tasks.put(task.key, task);
        }
        return task;
    }

    /**
     * Starts an address's download in the background, unless it runs or its file is there, and
     * returns its task.
     */
    public DownloadTask startDownload(String url, String fileName, AdBean ad, boolean showNotification) {
        final DownloadTask task = task(url, fileName, showNotification);
        // The check and the move to CREATE happen under the same lock setStatus uses, so a pause
        // or a transfer's own move cannot interleave.
        synchronized (task) {
            // && binds before ||, so the file check applies to COMPLETE alone, and a deleted file
            // is downloaded again. Any other status, such as PAUSE or FAILED, starts a new
            // transfer that goes on from the part file.
            if (task.status == DownloadStatus.CREATE || task.status == DownloadStatus.PROGRESS
                    || task.status == DownloadStatus.COMPLETE && task.fileExists()) {
                return task;
            }
            // ad must be non-null; its requestId later tags the download events that changed
            // reports.
            task.appName = ad.getAdm().appName;
            task.extras.put("requestId", ad.getRequestId());
            task.status = DownloadStatus.CREATE;
        }
        changed(task);
        TaskExecutor.getInstance().execute(() -> transfer(task));
        return task;
    }

    /**
     * Downloads an address on the calling thread, unless its file is there; the task ends
     * COMPLETE or FAILED.
     */
    public DownloadTask download(String url, String fileName) {
        DownloadTask task = task(url, fileName, false);
        synchronized (task) {
            if (task.status == DownloadStatus.COMPLETE && task.fileExists()) {
                return task;
            }
            // Listeners are not told of this CREATE; they first hear from the transfer once
            // progress moves or it ends.
            task.status = DownloadStatus.CREATE;
        }
        transfer(task);
        return task;
    }

    /** Stops a running download; what arrived is kept. */
    public void pauseTask(String url, String fileName) {
        DownloadTask task = getTask(url, fileName);
        // Only CREATE or PROGRESS become PAUSE; the transfer loop sees the new status and stops
        // writing, leaving the part file.
        if (task != null && setStatus(task, DownloadStatus.PAUSE, DownloadStatus.CREATE, DownloadStatus.PROGRESS)) {
            changed(task);
        }
    }

    /** Goes on with a paused or failed download from what arrived. */
    public void restartTask(String url, String fileName) {
        final DownloadTask task = getTask(url, fileName);
        // Only PAUSE or FAILED go back to CREATE; the new transfer waits on transferLock until the
        // paused one has returned.
        if (task != null && setStatus(task, DownloadStatus.CREATE, DownloadStatus.PAUSE, DownloadStatus.FAILED)) {
            changed(task);
            TaskExecutor.getInstance().execute(() -> transfer(task));
        }
    }

    /** Stops a download for good: its task and files go. */
    public void cancelDownload(String url, String fileName) {
        // Removed from the map first, so later lookups miss it; a running transfer's loop stops on
        // seeing DELETE.
        DownloadTask task = tasks.remove(StringUtils.hash(url));
        if (task != null) {
            task.status = DownloadStatus.DELETE;
            new File(task.getPath() + ".tmp").delete();
            new File(task.getPath()).delete();
            NotificationHelper.getNotificationManager(KlevinCore.getInstance().getContext()).cancel(task.notifyId);
            changed(task);
        }
    }

    /** The user keeps a download whose notification was removed: it goes on and shows again. */
    public void confirmDownload(String url, String fileName) {
        DownloadTask task = getTask(url, fileName);
        if (task == null) {
            return;
        }
        // Any other status on a notifying task just redraws its notification.
        if (task.status == DownloadStatus.PAUSE || task.status == DownloadStatus.FAILED) {
            restartTask(url, fileName);
        } else if (task.showNotification) {
            showNotification(task);
        }
    }

    /**
     * Moves the task to the target status only from one of the given ones and reports whether it
     * did, so a pause or cancel is never overwritten by the transfer's later moves.
     */
    private static boolean setStatus(DownloadTask task, DownloadStatus to, DownloadStatus... from) {
        synchronized (task) {
            for (DownloadStatus status : from) {
                if (task.status == status) {
                    task.status = to;
                    return true;
                }
            }
            return false;
        }
    }

    /** One transfer of a task at a time: a restart waits for the paused one to end. */
    private void transfer(DownloadTask task) {
        // transferLock is a separate monitor from the task itself, so status changes made under
        // synchronized(task) are not blocked while a transfer runs.
        synchronized (task.transferLock) {
            transferNow(task);
        }
    }

    private void transferNow(DownloadTask task) {
        File file = new File(task.getPath());
        File part = new File(task.getPath() + ".tmp");
        part.getParentFile().mkdirs();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(task.url).openConnection();
            // Bytes already in the part file; the Range header asks the server for only the rest.
            long received = part.length();
            if (received > 0) {
                connection.setRequestProperty("Range", "bytes=" + received + "-");
            }
            int code = connection.getResponseCode();
            // 200 means the whole file is coming, so the count restarts at 0 and the part file is
            // overwritten (append is false below); 206 keeps the count and appends.
            if (code == HttpURLConnection.HTTP_OK) {
                received = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException(task.url + " answered " + code);
            }
            long length = connection.getContentLength();
            // Bytes held plus bytes to come: 4000 held and a 206 of length 6000 gives 10000. An
            // unknown length gives -1, and progress then stays where it was.
            long total = length < 0 ? -1 : received + length;
            // Fails when a pause or cancel came during the connect; the transfer then ends without
            // writing.
            if (!setStatus(task, DownloadStatus.PROGRESS, DownloadStatus.CREATE)) {
                return;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part, received > 0)) {
                byte[] buffer = new byte[8192];
                // What arrives once the task is paused or cancelled is not written.
                for (int n; (n = in.read(buffer)) != -1 && task.status == DownloadStatus.PROGRESS; ) {
                    out.write(buffer, 0, n);
                    received += n;
                    // 2500 of 10000 gives 25; changed runs only when the whole percent moves, not
                    // on every chunk.
                    int progress = total > 0 ? (int) (received * 100 / total) : task.progress;
                    if (progress != task.progress) {
                        task.progress = progress;
                        changed(task);
                    }
                }
            } finally {
                connection.disconnect();
            }
            // A transfer that ends short of its known length has failed: the part file stays.
            if (task.status == DownloadStatus.PROGRESS && total > 0 && received < total) {
                throw new IOException(task.url + " ended after " + received + " of " + total + " bytes");
            }
            // After a pause or cancel this stops quietly, and the part file stays for a restart.
            if (task.status != DownloadStatus.PROGRESS || !part.renameTo(file)) {
                return;
            }
            if (task.showNotification) {
                // Read from the finished APK, so getTaskByPackageName and the TrackBean lookup in
                // changed can find the task.
                task.packageName = AppUtils.getApkPackageName(KlevinCore.getInstance().getContext(), file.getPath());
            }
            if (setStatus(task, DownloadStatus.COMPLETE, DownloadStatus.PROGRESS)) {
                changed(task);
            }
        } catch (IOException e) {
            // Only a transfer still in CREATE or PROGRESS becomes FAILED; an error after a pause
            // or cancel leaves that status.
            if (setStatus(task, DownloadStatus.FAILED, DownloadStatus.CREATE, DownloadStatus.PROGRESS)) {
                changed(task);
            }
        }
    }

    private void changed(DownloadTask task) {
        // Read once, so every listener and the event choice below see the same status.
        DownloadStatus status = task.status;
        for (DownloadListener2 listener : listeners) {
            listener.onStateChanged(status, task);
        }
        // Creative downloads stop here: no notification and no download events.
        if (!task.showNotification) {
            return;
        }
        if (status != DownloadStatus.DELETE) {
            showNotification(task);
        }
        String requestId = task.extras.get("requestId");
        if (status == DownloadStatus.CREATE) {
            DownloadLauncher.notifyEvent(requestId, "download_start");
        } else if (status == DownloadStatus.FAILED) {
            DownloadLauncher.notifyEvent(requestId, "download_fail");
        } else if (status == DownloadStatus.COMPLETE) {
            DownloadLauncher.notifyEvent(requestId, "download_complete");
            // Tracking addresses are looked up by the package name read from the APK; if none is
            // found, nothing is reported.
            TrackBean bean = TrackUtils.getTrackBean(KlevinCore.getInstance().getContext(), task.packageName);
            if (bean != null) {
                TrackReporter.getInstance().report(bean.getDownloadTrackUrls(),
                        "ad_apk_download_complete", "{DOWNLOAD_EVENT_TYPE}");
            }
        }
    }

    /**
     * The progress notification: a tap on its button pauses or goes on, removing it asks whether
     * to cancel, and once complete a tap installs.
     */
    private void showNotification(DownloadTask task) {
        Context context = KlevinCore.getInstance().getContext();
        // CREATE and PROGRESS show a pause button; any other status that is not complete shows
        // restart.
        boolean running = task.status == DownloadStatus.CREATE || task.status == DownloadStatus.PROGRESS;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.klevin_download_notification);
        views.setTextViewText(R.id.klevin_notify_title, task.appName);
        views.setProgressBar(R.id.notify_download_progress, 100, task.progress, false);
        NotificationHelper.Builder builder = new NotificationHelper.Builder(context);
        builder.setSmallIcon(android.R.drawable.stat_sys_download).setContent(views).setOnlyAlertOnce(true);
        if (task.status == DownloadStatus.COMPLETE) {
            views.setTextViewText(R.id.klevin_notify_message, context.getString(R.string.klevin_download_complete));
            Intent install = KlevinCore.getInstance().getInstallIntent(task.getPath());
            if (install != null) {
                // FLAG_UPDATE_CURRENT replaces the extras of an earlier intent with the same
                // request code.
                builder.setContentIntent(PendingIntent.getActivity(context, task.notifyId, install, PendingIntent.FLAG_UPDATE_CURRENT));
            }
            builder.setAutoCancel(true);
        } else {
            views.setTextViewText(R.id.klevin_notify_message, running
                    ? context.getString(R.string.klevin_notification_message, task.progress)
                    : context.getString(R.string.klevin_notification_pause_message));
            views.setViewVisibility(R.id.notify_download_progress, View.VISIBLE);
            views.setViewVisibility(R.id.klevin_notify_pause_restart, View.VISIBLE);
            views.setImageViewResource(R.id.klevin_notify_pause_restart,
                    running ? R.mipmap.klevin_notification_pause_icon : R.mipmap.klevin_notification_restart_icon);
            Intent action = new Intent(context, NotificationBroadcastReceiver.class)
                    .setAction(running ? "notification_pause" : "notification_restart")
                    .putExtra("url", task.url).putExtra("fileName", task.fileName)
                    .putExtra("taskId", task.notifyId).putExtra("type", task.notifyId);
            views.setOnClickPendingIntent(R.id.klevin_notify_pause_restart,
                    PendingIntent.getBroadcast(context, task.notifyId, action, PendingIntent.FLAG_UPDATE_CURRENT));
            Intent ask = new Intent(context, AlertDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("appName", task.appName).putExtra("url", task.url)
                    .putExtra("fileName", task.fileName).putExtra("taskId", task.notifyId);
            // Clearing the notification starts AlertDialogActivity as a new task, carrying the app
            // name, address and file name.
            builder.setDeleteIntent(PendingIntent.getActivity(context, task.notifyId, ask, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // Posting with the same notifyId replaces the earlier notification instead of adding
        // another.
        NotificationHelper.getNotificationManager(context).notify(task.notifyId, builder.build());
    }
}
