package com.tencent.klevin.b.c;

import java.io.IOException;

/**
 * A server's answer to a request (i): its status and its body.
 */
public final class O {
    final int code;
    final String url;
    private final Body body;

    O(int code, String url, byte[] bytes) {
        this.code = code;
        this.url = url;
        this.body = bytes == null ? null : new Body(bytes);
    }

    /** Describes the answer. */
    public String o() {
        return "Response{code=" + code + ", url=" + url + "}";
    }

    /** The body; null when the answer was not 200 or carried no bytes. */
    public Body l() {
        return body;
    }

    public static final class Body {
        private final byte[] bytes;

        Body(byte[] bytes) {
            this.bytes = bytes;
        }

        /** The body bytes; i reads them before the answer is handed on, so this never fails. */
        public byte[] m() throws IOException {
            return bytes;
        }
    }
}
