package com.tencent.klevin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.klevin.listener.InitializationListener;
import com.tencent.klevin.utils.ClickFilter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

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

    @Before
    public void startSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AdServer.start(app);
        // ClickFilter keeps an earlier test's last click: let its window pass.
        while (ClickFilter.isFastClick()) {
            ShadowSystemClock.advanceBy(100, TimeUnit.MILLISECONDS);
        }
        ShadowSystemClock.advanceBy(500, TimeUnit.MILLISECONDS);
        server.hits.clear();
        server.reports.clear();
        KlevinManager.init(app, new InitializationListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int err, String msg) {
                throw new AssertionError(msg);
            }
        });
    }

    /** Runs the main looper until the condition holds, as background work lands. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
