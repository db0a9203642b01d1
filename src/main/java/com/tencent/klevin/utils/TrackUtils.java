package com.tencent.klevin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.klevin.ads.bean.AdBean;
import com.tencent.klevin.ads.bean.TrackBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps, per package name, the tracking of the ad whose app is being downloaded, for the
 * receivers that hear of the download and the install later.
 */
public class TrackUtils {
    private static final String NAME = "klevin_track";

    public static void saveTrackBean(Context context, AdBean ad) {
        JSONObject icard = ad.getIcard();
        JSONObject json = new JSONObject();
        try {
            json.put("appName", ad.getAdm().appName)
                    .put("imageUrl", icard == null ? "" : icard.optString("icon"))
                    .put("download", new JSONArray(ad.getDownload_track_urls()))
                    .put("install", new JSONArray(ad.getInstall_track_urls()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        preferences(context).edit().putString(ad.getAdm().packageName, json.toString()).apply();
    }

    /** Null when no download was started for the package. */
    public static TrackBean getTrackBean(Context context, String packageName) {
        String saved = preferences(context).getString(packageName, null);
        if (saved == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(saved);
            return new TrackBean(json.getString("appName"), json.getString("imageUrl"),
                    list(json.getJSONArray("download")), list(json.getJSONArray("install")));
        } catch (JSONException e) {
            return null;
        }
    }

    public static List<String> getInstallTrackUrls(Context context, String packageName) {
        TrackBean bean = getTrackBean(context, packageName);
        return bean == null ? Collections.<String>emptyList() : bean.getInstallTrackUrls();
    }

    private static List<String> list(JSONArray array) throws JSONException {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            urls.add(array.getString(i));
        }
        return urls;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
