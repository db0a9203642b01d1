/*
 * Tests the app download path. A DownloadProgressBar bound to an ad starts a DownloadManager2
 * task, which writes to a .tmp file, posts a notification and hits the ad's download and install
 * track URLs with their macros filled in. Tests follow a task by its URL through task() and its
 * status, and the button through its own status field. Receivers for notification actions, for
 * system DownloadManager completions and for package installs are called directly with built
 * intents. holdingServer and a local server that cuts its reply short let tests pause, cancel and
 * resume transfers midway.
 */
package com.tencent.klevin.ads.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.tencent.klevin.KlevinConfig;
import com.tencent.klevin.KlevinCore;
import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.R;
import com.tencent.klevin.SdkTestBase;
import com.tencent.klevin.ads.bean.AdBean;
import com.tencent.klevin.ads.receiver.DownloadBroadcastReceiver;
import com.tencent.klevin.ads.receiver.InstallBroadcastReceiver;
import com.tencent.klevin.ads.receiver.NotificationBroadcastReceiver;
import com.tencent.klevin.ads.view.AlertDialogActivity;
import com.tencent.klevin.download.DownloadManager2;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.DownloadTask;
import com.tencent.klevin.listener.InitializationListener;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.utils.TrackUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

public class DownloadTest extends SdkTestBase {
    private static final String PACKAGE = "com.example.advertised";
    private Activity activity;
    private DownloadProgressBar bar;
    private NotificationManager notifications;

    @Before
    public void showBar() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every test uses the same apk address, so any task left from an earlier test is cancelled
        // first.
        DownloadManager2.getInstance().cancelDownload(apkUrl(), "");
    }

    private String apkUrl() {
        return KlevinCore.getInstance().getServerUrl() + "/files/app.apk";
    }

    private AdBean ad(String downloadUrl) {
        Sspservice.Adm adm = new Sspservice.Adm();
        adm.packageName = PACKAGE;
        adm.appName = "Advertised";
        adm.downloadUrl = downloadUrl;
        String track = KlevinCore.getInstance().getServerUrl() + "/track/";
        // The hits checked later are these addresses with the macro filled, for example
        // type=ad_apk_download_start.
        adm.downloadTrackUrls = new String[]{track + "download?type={DOWNLOAD_EVENT_TYPE}"};
        adm.installTrackUrls = new String[]{track + "install?type={INSTALL_EVENT_TYPE}"};
        return new AdBean("request-1", adm);
    }

    /** The ad's download button, as its pop window shows it. */
    private DownloadProgressBar bar(AdBean ad) throws Exception {
        bar = new DownloadProgressBar(activity);
        activity.setContentView(bar);
        bar.bindAd(ad);
        // bindAd settles the status in the background; waiting for NONE means the button is ready
        // before any click.
        waitFor(() -> bar.status == DownloadStatus.NONE);
        return bar;
    }

    private DownloadTask task(String url) {
        return DownloadManager2.getInstance().getTask(url, "");
    }

    private void waitForStatus(String url, DownloadStatus status) throws InterruptedException {
        // task() is null until the download is registered, so the null check stops the poll from
        // throwing before then.
        waitFor(() -> task(url) != null && task(url).status == status);
    }

    @Test
    public void aClickDownloadsTheAppWithTheButtonFollowing() throws Exception {
        bar(ad(apkUrl()));
        // A button shown before its ad is bound hears the download too, and lets it go on.
        activity.addContentView(new DownloadProgressBar(activity), new ViewGroup.LayoutParams(0, 0));
        bar.handleClick();
        waitForStatus(apkUrl(), DownloadStatus.COMPLETE);
        waitFor(() -> bar.status == DownloadStatus.COMPLETE);
        // Each post call changes the button's status through the main looper, so each one is
        // awaited; ending on COMPLETE leaves the button ready to install on the next click.
        bar.postFailedState();
        waitFor(() -> bar.status == DownloadStatus.FAILED);
        bar.postInstalledState();
        waitFor(() -> bar.status == DownloadStatus.INSTALLED);
        bar.postCompleteState();
        waitFor(() -> bar.status == DownloadStatus.COMPLETE);
        DownloadTask task = task(apkUrl());
        assertEquals(PACKAGE, task.packageName);
        assertTrue(task.fileExists());
        // Once the download completes the notification gets a content intent, and that intent
        // views the file.
        waitFor(() -> shadowOf(notifications).getNotification(task.notifyId).contentIntent != null);
        Notification done = shadowOf(notifications).getNotification(task.notifyId);
        assertEquals(Intent.ACTION_VIEW, shadowOf(done.contentIntent).getSavedIntent().getAction());
        waitFor(() -> server.hits.containsAll(Arrays.asList("/track/download?type=ad_apk_download_start",
                "/track/download?type=ad_apk_download_complete")));
        // A click on a completed button starts the install activity with the package-archive MIME
        // type.
        bar.handleClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void theNotificationPausesAndRestarts() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        String url = holdingServer(new File("target/adserver/app.apk"), release);
        // The holding server sends 100 bytes and then waits, which keeps the task in PROGRESS
        // while it is paused.
        bar(ad(url)).handleClick();
        waitForStatus(url, DownloadStatus.PROGRESS);
        DownloadTask task = task(url);
        // Waiting for bytes in the .tmp file makes sure the transfer really started before the
        // pause.
        waitFor(() -> new File(task.getPath() + ".tmp").length() > 0);
        NotificationBroadcastReceiver receiver = new NotificationBroadcastReceiver();
        // The receiver finds the task by url and fileName and the notification by the id under
        // "type".
        receiver.onReceive(app, new Intent("notification_pause").putExtra("url", url)
                .putExtra("fileName", task.fileName).putExtra("type", task.notifyId));
        // The pause changes the task's status at once, while the button follows through the
        // looper.
        assertEquals(DownloadStatus.PAUSE, task.status);
        waitFor(() -> bar.status == DownloadStatus.PAUSE);
        // Releasing lets the held reply finish, but the paused task must report download_pause,
        // leave no final file and keep its partial .tmp.
        release.countDown();
        waitFor(() -> server.reports.stream().anyMatch(r -> r.contains("\"event\":\"download_pause\"")));
        assertFalse(task.fileExists());
        assertTrue(new File(task.getPath() + ".tmp").length() > 0);

        // Restart resumes with a Range request from the .tmp length; the latch is already
        // released, so the server sends the rest and the file reaches full size.
        receiver.onReceive(app, new Intent("notification_restart").putExtra("url", url)
                .putExtra("fileName", task.fileName).putExtra("type", task.notifyId));
        waitForStatus(url, DownloadStatus.COMPLETE);
        assertEquals(new File("target/adserver/app.apk").length(), new File(task.getPath()).length());
        assertEquals(PACKAGE, task.packageName);
    }

    @Test
    public void removingTheNotificationAsksToContinueOrCancel() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        String url = holdingServer(new File("target/adserver/app.apk"), release);
        bar(ad(url)).handleClick();
        waitForStatus(url, DownloadStatus.PROGRESS);
        DownloadTask task = task(url);
        // The notification's delete intent opens the confirm dialog; cancelling the notification
        // stands for the user swiping it away.
        Intent ask = shadowOf(shadowOf(notifications).getNotification(task.notifyId).deleteIntent).getSavedIntent();
        AlertDialogActivity dialog = Robolectric.buildActivity(AlertDialogActivity.class, ask).setup().get();
        notifications.cancel(task.notifyId);
        // The negative button keeps the download going and the notification is posted again.
        dialog.findViewById(R.id.btn_negative).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(DownloadStatus.PROGRESS, task.status);
        assertNotNull(shadowOf(notifications).getNotification(task.notifyId));

        dialog = Robolectric.buildActivity(AlertDialogActivity.class, ask).setup().get();
        // The positive button cancels: the task is removed and no file is left.
        dialog.findViewById(R.id.btn_positive).performClick();
        // Counting down frees the blocked handler thread so the server can stop after the test.
        release.countDown();
        assertNull(task(url));
        assertFalse(task.fileExists());
        // The notification is removed through the looper, so 300 ms is idled before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(shadowOf(notifications).getNotification(task.notifyId));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aFinishedSystemDownloadIsTrackedAndInstalled() throws Exception {
        File apk = new File(app.getFilesDir(), "system.apk");
        Files.copy(new File("target/adserver/app.apk").toPath(), apk.toPath());
        // Saving the track bean lets the receiver link the system download's address to the ad.
        TrackUtils.saveTrackBean(app, ad(apkUrl()));
        DownloadManager system = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = system.enqueue(new DownloadManager.Request(Uri.parse(apkUrl())).setDestinationUri(Uri.fromFile(apk)));
        // The completion broadcast is delivered by hand with the enqueued id.
        new DownloadBroadcastReceiver().onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        waitFor(() -> shadowOf(notifications).getNotification(2001) != null);
        waitFor(() -> server.hits.contains("/track/download?type=ad_apk_download_complete"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent points at the file through the app's own file provider authority.
        assertEquals(app.getPackageName() + ".klevin.fileProvider", install.getData().getAuthority());
    }

    @Test
    public void anInstalledAppIsTrackedAndItsTaskCleanedUp() throws Exception {
        bar(ad(apkUrl())).handleClick();
        waitForStatus(apkUrl(), DownloadStatus.COMPLETE);
        DownloadTask task = task(apkUrl());
        // A package added for the ad's package removes the task, deletes its file, clears the
        // notification, tracks install success and reports install_complete.
        new InstallBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PACKAGE)));
        waitFor(() -> task(apkUrl()) == null);
        waitFor(() -> bar.status == DownloadStatus.INSTALLED);
        assertFalse(task.fileExists());
        assertNull(shadowOf(notifications).getNotification(task.notifyId));
        waitFor(() -> server.hits.contains("/track/install?type=ad_apk_install_succ"));
        waitFor(() -> server.reports.stream().anyMatch(r -> r.contains("\"event\":\"install_complete\"")));
    }

    @Test
    public void failuresAndStrangersAreLeftAlone() throws Exception {
        String missing = KlevinCore.getInstance().getServerUrl() + "/files/missing.apk";
        bar(ad(missing)).handleClick();
        waitForStatus(missing, DownloadStatus.FAILED);
        waitFor(() -> bar.status == DownloadStatus.FAILED);

        // A transfer cut short of its length fails, and a restart goes on from what arrived.
        byte[] apk = Files.readAllBytes(new File("target/adserver/app.apk").toPath());
        HttpServer cutting = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        cutting.createContext("/app.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.sendResponseHeaders(range == null ? 200 : 206, apk.length - from);
            exchange.getResponseBody().write(apk, from, range == null ? apk.length / 2 : apk.length - from);
            exchange.close();
        });
        cutting.start();
        try {
            String cut = "http://localhost:" + cutting.getAddress().getPort() + "/app.apk";
            bar(ad(cut)).handleClick();
            waitForStatus(cut, DownloadStatus.FAILED);
            assertEquals(apk.length / 2, new File(task(cut).getPath() + ".tmp").length());
            bar.handleClick();
            waitForStatus(cut, DownloadStatus.COMPLETE);
            assertEquals(apk.length, new File(task(cut).getPath()).length());
        } finally {
            cutting.stop(0);
        }

        // A package that no task holds must cause nothing; the last check confirms no install hit
        // was made.
        new InstallBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));

        File notApk = new File(app.getFilesDir(), "notes.txt");
        Files.write(notApk.toPath(), "not an apk".getBytes());
        DownloadManager system = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // A system download of a file that is not an apk, with no saved ad, must start no install
        // and post no notification.
        long id = system.enqueue(new DownloadManager.Request(Uri.parse(missing)).setDestinationUri(Uri.fromFile(notApk)));
        new DownloadBroadcastReceiver().onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // There is no condition to wait for when nothing should happen, so a fixed sleep and one
        // idle stand in for waitFor.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(notifications).getNotification(2001));
        assertTrue(server.hits.stream().noneMatch(hit -> hit.startsWith("/track/install")));
    }

    @Test
    public void outsideTheDirectNetworksTheUserIsAskedFirst() throws Exception {
        // Init again so direct downloads are allowed only on wifi, then make the active network
        // mobile.
        KlevinManager.init(app, new KlevinConfig.Builder().directDownloadNetworkType(KlevinConfig.NETWORK_STATE_WIFI).build(),
                new InitializationListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int err, String msg) {
                        throw new AssertionError(msg);
                    }
                });
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        bar(ad(apkUrl())).handleClick();
        // On mobile the click creates no task and asks first; the positive button then starts the
        // download.
        assertNull(task(apkUrl()));
        ShadowDialog.getLatestDialog().findViewById(R.id.klevin_close_positiveButton).performClick();
        waitForStatus(apkUrl(), DownloadStatus.COMPLETE);
    }
}
