/*
 * Shared Robolectric setup for SDK tests. Before each test it starts the ad server for the
 * application, moves the shadow clock past the click filter's window, clears the server's hits and
 * reports and initialises the SDK with a listener that fails the test on any init error.
 * Subclasses use app and server, wait on background work with waitFor, and may serve a slow file
 * through holdingServer, whose server is stopped after each test.
 */
package com.tencent.klevin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.klevin.listener.InitializationListener;
import com.tencent.klevin.utils.ClickFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/**
 * Starts the SDK and the stand-in ad server for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected Application app;
    protected AdServer server;
    /**
     * The last server created by holdingServer, or null when the test made none; stopHoldingServer
     * stops it.
     */
    private HttpServer holding;

    @Before
    public void startSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AdServer.start(app);
        // ClickFilter keeps an earlier test's last click: let its window pass.
        while (ClickFilter.isFastClick()) {
            ShadowSystemClock.advanceBy(100, TimeUnit.MILLISECONDS);
        }
        ShadowSystemClock.advanceBy(500, TimeUnit.MILLISECONDS);
        // Clearing after the server starts and before init means earlier tests' hits are gone,
        // while init's own hits still count.
        server.hits.clear();
        server.reports.clear();
        KlevinManager.init(app, new InitializationListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int err, String msg) {
                // Throwing makes a failed init fail the test in setup rather than later as a
                // missing ad.
                throw new AssertionError(msg);
            }
        });
    }

    @After
    public void stopHoldingServer() {
        if (holding != null) {
            holding.stop(0);
        }
    }

    /**
     * Serves a file from another server that holds all but its first 100 bytes until released, and
     * serves from a byte offset when asked; the file's address.
     */
    protected String holdingServer(File file, CountDownLatch release) throws IOException {
        // The whole file is held in memory so each request can write from any offset.
        byte[] bytes = Files.readAllBytes(file.toPath());
        // Port 0 asks the system for a free port, and the chosen one is read back for the returned
        // address.
        holding = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        holding.createContext("/" + file.getName(), exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // The offset is every digit of the Range header read as one number, so "bytes=1000-"
            // gives 1000, and no header gives 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // The declared length is the full remainder, so while the handler is blocked the
            // client sees a transfer still in progress, not a finished one.
            exchange.sendResponseHeaders(range == null ? 200 : 206, bytes.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // Only 100 bytes from the offset go out before the wait, which gives the client
                // real progress; the file must hold at least offset plus 100 bytes.
                out.write(bytes, from, 100);
                out.flush();
                try {
                    // Blocks this server's handler thread until the test counts the latch down; on
                    // an interrupt the wait ends and the rest is still written.
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                out.write(bytes, from + 100, bytes.length - from - 100);
            }
        });
        holding.start();
        return "http://localhost:" + holding.getAddress().getPort() + "/" + file.getName();
    }

    /** Runs the main looper until the condition holds, as background work lands. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 10 second wall-clock limit; a condition that already holds skips the loop and returns
        // after one idle.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs tasks that background threads posted to the main looper, and the 5 ms
            // sleep gives those threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A last idle delivers callbacks posted in the same moment the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
