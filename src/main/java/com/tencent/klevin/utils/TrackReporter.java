package com.tencent.klevin.utils;

import android.net.Uri;

import com.tencent.klevin.base.log.ARMLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;

/**
 * Sends an ad's tracking addresses: each macro in each address is replaced by its value, then the
 * addresses are requested off the main thread.
 */
public class TrackReporter {
    private static final TrackReporter INSTANCE = new TrackReporter();

    public static TrackReporter getInstance() {
        return INSTANCE;
    }

    public void report(List<String> urls, String value, String macro) {
        report(urls, Collections.singletonList(value), Collections.singletonList(macro));
    }

    /**
     * values.get(i) replaces macros.get(i) in every address.
     */
    public void report(List<String> urls, List<String> values, List<String> macros) {
        for (String url : urls) {
            String address = url;
            for (int i = 0; i < macros.size(); i++) {
                address = address.replace(macros.get(i), Uri.encode(values.get(i)));
            }
            final String target = address;
            TaskExecutor.getInstance().execute(() -> request(target));
        }
    }

    private static void request(String address) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            int code = connection.getResponseCode();
            connection.disconnect();
            if (code != HttpURLConnection.HTTP_OK) {
                ARMLog.w("KLEVINSDK_track", "track " + address + " answered " + code);
            }
        } catch (Exception e) {
            ARMLog.w("KLEVINSDK_track", "track " + address + " failed: " + e);
        }
    }
}
