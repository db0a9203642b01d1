package com.tencent.klevin.base.http;

import java.io.IOException;

/**
 * A server's answer to a request (HttpCall): its status and its body.
 */
public final class HttpResponse {
    final int code;
    final String url;
    private final Body body;

    HttpResponse(int code, String url, byte[] bytes) {
        this.code = code;
        this.url = url;
        this.body = bytes == null ? null : new Body(bytes);
    }

    /** Describes the answer. */
    @Override
    public String toString() {
        return "Response{code=" + code + ", url=" + url + "}";
    }

    /** The body; null when the answer was not 200 or carried no bytes. */
    public Body body() {
        return body;
    }

    public static final class Body {
        private final byte[] bytes;

        Body(byte[] bytes) {
            this.bytes = bytes;
        }

        /** The body bytes; HttpCall reads them all first, so this never fails. */
        public byte[] bytes() throws IOException {
            return bytes;
        }
    }
}
