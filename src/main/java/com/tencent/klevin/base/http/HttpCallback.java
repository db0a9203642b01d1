package com.tencent.klevin.base.http;

import java.io.IOException;

/**
 * Hears how a request (HttpCall) ended: its answer, or the failure that kept it from one.
 */
public interface HttpCallback {
    void onResponse(HttpCall call, HttpResponse response);

    void onFailure(HttpCall call, IOException e);
}
