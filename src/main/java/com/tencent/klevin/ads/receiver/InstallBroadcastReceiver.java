/*
 * Reacts to package-added broadcasts. It reads the installed package name and its install tracking
 * URLs, queues InstallCompleteTask to clean up the matching download unless config disables
 * install handling, and then reports install success. Exceptions inside the handling are printed
 * and swallowed.
 */
package com.tencent.klevin.ads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.core.config.ConfigManager;
import com.tencent.klevin.utils.TaskExecutor;
import com.tencent.klevin.utils.TrackReporter;
import com.tencent.klevin.utils.TrackUtils;

import java.util.List;

public class InstallBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            try {
                Uri data = intent.getData();
                if (null == data) {
                    return;
                }
                // For a package URI the scheme-specific part is the package name, e.g.
                // package:com.example.app gives com.example.app.
                String packageName = data.getSchemeSpecificPart();
                ARMLog.v("KLEVINSDK_install", "package add: " + packageName);

                List<String> trackUrls = TrackUtils.getInstallTrackUrls(context, packageName);
                boolean handlingDisabled = ConfigManager.getInstance().isInstallHandlingDisabled();
                if (!handlingDisabled) {
                    TaskExecutor.getInstance().execute(new InstallCompleteTask(this, packageName, context));
                }

                // Install success is reported even when install handling is disabled in config.
                TrackReporter.getInstance().report(trackUrls,
                        "ad_apk_install_succ",
                        "{INSTALL_EVENT_TYPE}");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
