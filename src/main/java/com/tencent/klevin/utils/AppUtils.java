/*
 * Wraps PackageManager lookups about the host app and other packages, turning
 * NameNotFoundException and absent data into null or false results instead of exceptions.
 */
package com.tencent.klevin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppUtils {

    /**
     * A value of the application's meta-data, as text; null when it is not declared.
     */
    public static String getMetaData(Context context, String key) {
        try {
            // GET_META_DATA is needed, since without it metaData is not filled in.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the manifest declares none. Non-text values are turned into
            // text, so an integer 5 becomes "5".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppBundle(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersion(Context context) {
        try {
            // versionName can itself be null when the manifest sets no version name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The package name inside an APK file; null when the file is not an APK.
     */
    public static String getApkPackageName(Context context, String apkPath) {
        // With flags 0 only basic info is parsed from the archive, which is enough for the package
        // name.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : info.packageName;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Names that StringUtils.isEmpty rejects return false without asking the package manager.
        if (StringUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Only whether this lookup succeeds matters; it throws NameNotFoundException when the
            // package is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app's launcher screen; false when it has none.
     */
    public static boolean launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application
        // context, start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
