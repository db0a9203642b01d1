package adserver;

import android.content.Context;

import com.google.protobuf.nano.MessageNano;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in for the ad SDK's ad server (an ad service, not rebuilt), started in-process on the
 * address of the app's Klevin.Server setting. POST /ssp answers an SspRequest with the ad that
 * stubs/adserver/inventory.json holds for its position, or code 2001 for a position it does not
 * know; GET /files/NAME serves the creatives in stubs/adserver/files and the APK that aapt builds
 * into target/adserver/app.apk, from a byte offset when asked; GET /track/... and POST /report
 * are recorded in hits and reports for a run to read.
 */
public class AdServer {
    private static AdServer running;
    public final List<String> hits = new CopyOnWriteArrayList<>();
    public final List<String> reports = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final String base;
    private final JSONObject inventory;

    private AdServer(String base) throws Exception {
        this.base = base;
        String text = new String(Files.readAllBytes(new File("stubs/adserver/inventory.json").toPath()), StandardCharsets.UTF_8);
        inventory = new JSONObject(text.replace("{server}", base));
        URI uri = URI.create(base);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/ssp", this::answerAd);
        server.createContext("/files/", this::serveFile);
        server.createContext("/track/", exchange -> {
            hits.add(exchange.getRequestURI().toString());
            send(exchange, 200, new byte[0]);
        });
        server.createContext("/report", exchange -> {
            reports.add(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
            send(exchange, 200, new byte[0]);
        });
        server.start();
    }

    /** Starts the server on the address the app's Klevin.Server names, once. */
    public static synchronized AdServer start(Context context) throws Exception {
        if (running == null) {
            running = new AdServer(AppUtils.getMetaData(context, "Klevin.Server"));
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    private void answerAd(HttpExchange exchange) throws IOException {
        Sspservice.SspRequest request = Sspservice.SspRequest.parseFrom(read(exchange.getRequestBody()));
        Sspservice.SspResponse response = new Sspservice.SspResponse();
        try {
            JSONObject ad = inventory.getJSONObject("positions").optJSONObject(String.valueOf(request.position[0].posId));
            if (ad == null) {
                response.code = 2001;
                response.errMsg = "no ad for position " + request.position[0].posId;
            } else {
                response.adm = new Sspservice.Adm[]{adm(ad)};
                response.config = inventory.getJSONObject("config").toString();
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        send(exchange, 200, MessageNano.toByteArray(response));
    }

    /** Each key of the inventory's ad sets the Adm field of that name. */
    private static Sspservice.Adm adm(JSONObject ad) throws Exception {
        Sspservice.Adm adm = new Sspservice.Adm();
        for (Iterator<String> keys = ad.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Field field = Sspservice.Adm.class.getField(key);
            Object value = ad.get(key);
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                String[] urls = new String[array.length()];
                for (int i = 0; i < urls.length; i++) {
                    urls[i] = array.getString(i);
                }
                field.set(adm, urls);
            } else if (field.getType() == long.class) {
                field.setLong(adm, ad.getLong(key));
            } else if (field.getType() == int.class) {
                field.setInt(adm, ad.getInt(key));
            } else {
                field.set(adm, value.toString());
            }
        }
        return adm;
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = name.equals("app.apk") ? new File("target/adserver/app.apk") : new File("stubs/adserver/files", name);
        if (!file.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null) {
            send(exchange, 200, bytes);
            return;
        }
        // Only the start of the Range header is read. For bytes=100-199 on a 1,000-byte file this
        // sends bytes 100 to 999 with Content-Range bytes 100-999/1000, while a range request as
        // HTTP defines it gets just bytes 100 to 199.
        int from = Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        send(exchange, 206, Arrays.copyOfRange(bytes, from, bytes.length));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) != -1; ) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
