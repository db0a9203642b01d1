/*
 * Static logging front end: every call first hands the tag, message and a numeric level to
 * EventReporter, then prints through an installed IARMLogPrinter, or through android.util.Log when
 * none is set. The varargs overloads format once, so the reported and printed text match. The s
 * level has no Log counterpart and falls back to Log.e. Each call reads the printer into a local
 * once, so a concurrent setLogPrinter cannot swap it between the null check and the call.
 */
package com.tencent.klevin.base.log;

import android.annotation.SuppressLint;
import android.util.Log;

import com.tencent.klevin.service.report.EventReporter;

public class ARMLog {
    /**
     * Null until setLogPrinter installs one; while null, all output goes to android.util.Log.
     */
    private static IARMLogPrinter sLogPrinter = null;

    /**
     * Returns the message unchanged; every print path goes through it, so it is the single place
     * to change printed text, while reported text bypasses it.
     */
    @SuppressLint("DefaultLocale")
    private static String buildMessage(String message) {
        return message;
    }

    /**
     * Formats with String.format but never throws: a bad pattern or mismatched argument, e.g.
     * format("%d", "x"), yields the exception's message instead of the text.
     */
    private static String format(String format, Object... args) {
        try {
            return String.format(format, args);
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" rather than
            // passing null on.
            return String.valueOf(e.getMessage());
        }
    }

    // Levels passed to the reporter: 0 error/severe, 1 warn, 2 info, 3 debug, 4 verbose.
    public static int v(String tag, String msg) {
        // Reporting comes before printing, so the event is recorded even if the printer throws;
        // the returned int is whatever the printer or Log returns.
        EventReporter.report(tag, msg, 4);
        IARMLogPrinter printer = sLogPrinter;
        return printer != null ? printer.v(tag, buildMessage(msg)) : Log.v(tag, buildMessage(msg));
    }

    public static int v(String tag, String msg, Throwable tr) {
        // The Throwable reaches only the printer; the reporter receives just the tag, message and
        // level.
        EventReporter.report(tag, msg, 4);
        IARMLogPrinter printer = sLogPrinter;
        return printer != null ? printer.v(tag, buildMessage(msg), tr) : Log.v(tag, buildMessage(msg), tr);
    }

    public static int d(String tag, String msg) {
        EventReporter.report(tag, msg, 3);
        IARMLogPrinter printer = sLogPrinter;
        return printer != null ? printer.d(tag, buildMessage(msg)) : Log.d(tag, buildMessage(msg));
    }

    public static int d(String tag, String msg, Throwable tr) {
        EventReporter.report(tag, msg, 3);
        IARMLogPrinter printer = sLogPrinter;
        return printer != null ? printer.d(tag, buildMessage(msg), tr) : Log.d(tag, buildMessage(msg), tr);
    }

    public static int d(String tag, String msg, Object... args) {
        // A call like d(tag, "n=%d", 5) lands here, while d(tag, msg, someThrowable) picks the
        // Throwable overload, so a Throwable is never used as a format argument.
        String message = format(msg, args);
        EventReporter.report(tag, message, 3);
        IARMLogPrinter printer = sLogPrinter;
        return printer != null ? printer.d(tag, buildMessage(message)) : Log.d(tag, buildMessage(message));
    }

    public static int i(String tag, String msg) {
        EventReporter.report(tag, msg, 2);
        IARMLogPrinter printer = sLogPrinter;
        return printer != null ? printer.i(tag, buildMessage(msg)) : Log.i(tag, buildMessage(msg));
    }

    public static int i(String tag, String msg, Throwable tr) {
        EventReporter.report(tag, msg, 2);
        IARMLogPrinter printer = sLogPrinter;
        return printer != null ? printer.i(tag, buildMessage(msg), tr) : Log.i(tag, buildMessage(msg), tr);
    }

    public static int i(String tag, String msg, Object... args) {
        // Formatting failures still produce a log entry, carrying the exception message in place
        // of the intended text.
        String message = format(msg, args);
        EventReporter.report(tag, message, 2);
        IARMLogPrinter printer = sLogPrinter;
        return printer != null ? printer.i(tag, buildMessage(message)) : Log.i(tag, buildMessage(message));
    }

    public static int w(String tag, String msg) {
        EventReporter.report(tag, msg, 1);
        IARMLogPrinter printer = sLogPrinter;
        return printer != null ? printer.w(tag, buildMessage(msg)) : Log.w(tag, buildMessage(msg));
    }

    public static int w(String tag, String msg, Throwable tr) {
        EventReporter.report(tag, msg, 1);
        IARMLogPrinter printer = sLogPrinter;
        return printer != null ? printer.w(tag, buildMessage(msg), tr) : Log.w(tag, buildMessage(msg), tr);
    }

    public static int w(String tag, String msg, Object... args) {
        String message = format(msg, args);
        EventReporter.report(tag, message, 1);
        IARMLogPrinter printer = sLogPrinter;
        return printer != null ? printer.w(tag, buildMessage(message)) : Log.w(tag, buildMessage(message));
    }

    /**
     * Level 0 is the most severe and is shared with the s methods.
     */
    public static int e(String tag, String msg) {
        EventReporter.report(tag, msg, 0);
        IARMLogPrinter printer = sLogPrinter;
        return printer != null ? printer.e(tag, buildMessage(msg)) : Log.e(tag, buildMessage(msg));
    }

    public static int e(String tag, String msg, Throwable tr) {
        EventReporter.report(tag, msg, 0);
        IARMLogPrinter printer = sLogPrinter;
        return printer != null ? printer.e(tag, buildMessage(msg), tr) : Log.e(tag, buildMessage(msg), tr);
    }

    public static int e(String tag, String msg, Object... args) {
        String message = format(msg, args);
        EventReporter.report(tag, message, 0);
        IARMLogPrinter printer = sLogPrinter;
        return printer != null ? printer.e(tag, buildMessage(message)) : Log.e(tag, buildMessage(message));
    }

    /**
     * s reports at level 0 like e; with no printer it prints through Log.e, while an installed
     * printer receives it through its own s method.
     */
    public static int s(String tag, String msg) {
        EventReporter.report(tag, msg, 0);
        IARMLogPrinter printer = sLogPrinter;
        return printer != null ? printer.s(tag, buildMessage(msg)) : Log.e(tag, buildMessage(msg));
    }

    public static int s(String tag, String msg, Throwable tr) {
        EventReporter.report(tag, msg, 0);
        IARMLogPrinter printer = sLogPrinter;
        return printer != null ? printer.s(tag, buildMessage(msg), tr) : Log.e(tag, buildMessage(msg), tr);
    }

    public static int s(String tag, String msg, Object... args) {
        String message = format(msg, args);
        EventReporter.report(tag, message, 0);
        IARMLogPrinter printer = sLogPrinter;
        return printer != null ? printer.s(tag, buildMessage(message)) : Log.e(tag, buildMessage(message));
    }

    /**
     * dump stack to log
     */
    public static void dumpStack(Throwable throwable) {
        // Logs each frame as class.method(), without file or line, as a separate e entry tagged
        // dumpStack, so every frame is also reported; an empty trace logs nothing and a null
        // throwable fails here.
        StackTraceElement[] sts = throwable.getStackTrace();
        for (StackTraceElement st : sts) {
            String stackTrace = st.getClassName() + "." + st.getMethodName() + "()";
            ARMLog.e("dumpStack", "-------" + stackTrace);
        }
    }

    /**
     * Set the ARM log Printer.
     */
    public static void setLogPrinter(IARMLogPrinter printer) {
        // The field is static, so the printer applies to every ARMLog caller in the process;
        // passing null restores the android.util.Log fallback.
        sLogPrinter = printer;
    }
}
