package com.tencent.klevin.b.c;

import java.io.IOException;

/**
 * Hears how a request (i) ended: its answer, or the failure that kept it from one.
 */
public interface j {
    void a(i call, O response);

    void a(i call, IOException e);
}
