package com.tencent.klevin.service.report;

import android.util.Log;

import com.tencent.klevin.KlevinCore;
import com.tencent.klevin.base.http.HttpCall;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.utils.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Sends log lines and ad events, one JSON record each, to the ad server's report address. Nothing
 * is sent before the SDK knows its server.
 */
public class EventReporter {

    /**
     * A log line; level 0 error, 1 warn, 2 info, 3 debug, 4 verbose.
     */
    public static void report(String tag, String msg, int level) {
        try {
            send(new JSONObject().put("type", "log").put("tag", tag).put("msg", msg).put("level", level));
        } catch (JSONException e) {
            Log.w("KLEVINSDK_report", e);
        }
    }

    /**
     * An ad event: what happened (event, code, msg, status), to which request and position, and
     * how long it took in ms.
     */
    public static void report(String tag, String requestId, String event, int code, String msg,
                              String extra, int count, String info, String status,
                              Sspservice.Position position, int costTime) {
        try {
            send(new JSONObject().put("type", "event").put("tag", tag).put("requestId", requestId)
                    .put("event", event).put("code", code).put("msg", msg).put("extra", extra)
                    .put("count", count).put("info", info).put("status", status)
                    .put("posId", position.posId).put("adCount", position.adCount).put("costTime", costTime));
        } catch (JSONException e) {
            Log.w("KLEVINSDK_report", e);
        }
    }

    private static void send(JSONObject record) {
        final String server = KlevinCore.getInstance().getServerUrl();
        if (server == null) {
            return;
        }
        final byte[] body = record.toString().getBytes(StandardCharsets.UTF_8);
        TaskExecutor.getInstance().execute(() -> {
            try {
                new HttpCall(server + "/report", body, "application/json").execute();
            } catch (IOException e) {
                Log.w("KLEVINSDK_report", "report failed: " + e);
            }
        });
    }
}
