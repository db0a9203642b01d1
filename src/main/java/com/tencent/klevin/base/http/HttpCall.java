package com.tencent.klevin.base.http;

import com.tencent.klevin.utils.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One POST request: its body goes to its address and the answer comes back as an HttpResponse.
 */
public class HttpCall {
    private static final int TIMEOUT_MS = 10000;
    private final String url;
    private final byte[] body;
    private final String contentType;
    private volatile boolean canceled;

    public HttpCall(String url, byte[] body, String contentType) {
        this.url = url;
        this.body = body;
        this.contentType = contentType;
    }

    /**
     * Sends it on the SDK's background threads; the callback hears the answer or the failure,
     * unless cancel() cancelled the request before it ended.
     */
    public void enqueue(final HttpCallback callback) {
        TaskExecutor.getInstance().execute(() -> {
            HttpResponse response;
            try {
                response = execute();
            } catch (IOException e) {
                if (!canceled) {
                    callback.onFailure(this, e);
                }
                return;
            }
            if (!canceled) {
                callback.onResponse(this, response);
            }
        });
    }

    /** Cancels it: its callback hears nothing more. */
    public void cancel() {
        canceled = true;
    }

    /** Sends it on the calling thread. */
    public HttpResponse execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            byte[] bytes = null;
            if (code == HttpURLConnection.HTTP_OK) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] chunk = new byte[8192];
                    for (int n; (n = in.read(chunk)) != -1; ) {
                        buffer.write(chunk, 0, n);
                    }
                }
                bytes = buffer.size() == 0 ? null : buffer.toByteArray();
            }
            return new HttpResponse(code, url, bytes);
        } finally {
            connection.disconnect();
        }
    }
}
