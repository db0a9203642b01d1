package com.tencent.klevin.utils;

import android.content.Context;

/**
 * The SDK's own preferences file.
 */
public class PreferenceUtils {
    static final String NAME = "klevin_sdk";

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
