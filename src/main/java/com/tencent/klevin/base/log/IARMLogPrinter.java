/*
 * Output sink ARMLog delegates to once set through setLogPrinter: one method per level, with and
 * without a Throwable, each returning the int ARMLog hands back to its caller. Level s gets its
 * own pair, whereas the Log fallback prints s through Log.e.
 */
package com.tencent.klevin.base.log;

public interface IARMLogPrinter {
    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable tr);

    int s(String tag, String msg);

    int s(String tag, String msg, Throwable tr);

    int v(String tag, String msg);

    int v(String tag, String msg, Throwable tr);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable tr);
}
