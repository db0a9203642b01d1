package com.tencent.klevin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

    /**
     * Decodes a local file, or fetches and decodes an http(s) address; null when neither works.
     * Blocks, so call it off the main thread for an address.
     */
    public static Bitmap loadBitmap(String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        if (!path.startsWith("http")) {
            return BitmapFactory.decodeFile(path);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
