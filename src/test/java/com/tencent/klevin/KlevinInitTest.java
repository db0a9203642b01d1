/*
 * Checks SDK start-up and a few shared utilities against the ad server that SdkTestBase starts and
 * initialises before each test. Init tests call KlevinManager.init again with the listener below
 * and compare the callbacks collected in answers. The other tests drive the log printer, the
 * tracking reporter and the click filter directly, then poll the server's hits and reports lists
 * through waitFor, which also runs the main looper so background results can land.
 */
package com.tencent.klevin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;

import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.base.log.IARMLogPrinter;
import com.tencent.klevin.core.ad.AdErrorCode;
import com.tencent.klevin.listener.InitializationListener;
import com.tencent.klevin.utils.ClickFilter;
import com.tencent.klevin.utils.TrackReporter;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class KlevinInitTest extends SdkTestBase {
    /**
     * Callback names in arrival order, either "success" or "error " plus the code; JUnit builds a
     * new test instance per test, so the list only holds the current test's calls.
     */
    private final List<String> answers = new ArrayList<>();
    private final InitializationListener listener = new InitializationListener() {
        @Override
        public void onSuccess() {
            answers.add("success");
        }

        @Override
        public void onError(int err, String msg) {
            answers.add("error " + err);
        }
    };

    @Test
    public void initTakesTheAppIdFromTheBuilderOrTheMetaData() {
        // The first init passes an explicit app id and the second passes no config, so the id must
        // then come from the manifest metadata; both calls must report success.
        KlevinConfig config = new KlevinConfig.Builder().appId("from-builder").build();
        KlevinManager.init(app, config, listener);
        assertEquals("from-builder", KlevinCore.getInstance().getConfig().getAppId());
        KlevinManager.init(app, listener);
        assertEquals("stub-app-1", KlevinCore.getInstance().getConfig().getAppId());
        assertEquals(Arrays.asList("success", "success"), answers);
        // Neither call sets a bundle, yet the config must carry the application's package name.
        assertEquals(app.getPackageName(), KlevinCore.getInstance().getConfig().getAppBundle());
        String identifier = KlevinManager.getIdentifier();
        assertNotNull(identifier);
        // A second call must return the same identifier, so it has to stay stable between calls.
        assertEquals(identifier, KlevinManager.getIdentifier());
        assertEquals("2.2.0.36", KlevinManager.getVersion());
    }

    @Test
    public void initFailsWithoutAnAppId() {
        // The shadow package manager hands back its live PackageInfo, so removing the key here
        // changes what the next init reads from the metadata.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.metaData.remove("Klevin.AppId");
        KlevinManager.init(app, listener);
        // A single entry means init reported the error and never also reported success.
        assertEquals(Collections.singletonList("error " + AdErrorCode.INIT_CONFIG_INVALID.code), answers);
    }

    @Test
    public void initFailsWhenTheFileProviderIsNotDeclared() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // With no providers declared, checkValidity already rejects a config that has an app id,
        // and init reports the same code as for a missing id.
        info.providers = new ProviderInfo[0];
        assertFalse(new KlevinConfig.Builder().appId("id").build().checkValidity(app));
        KlevinManager.init(app, new KlevinConfig.Builder().appId("id").build(), listener);
        assertEquals(Collections.singletonList("error " + AdErrorCode.INIT_CONFIG_INVALID.code), answers);
    }

    @Test
    public void logLinesGoToThePrinterOrTheSystemLogAndToTheServer() throws Exception {
        List<String> printed = new ArrayList<>();
        // The proxy records each printer call as the method name plus its second argument, which
        // is the message after formatting, so the "d%d", 2 call is recorded as "d:d2".
        ARMLog.setLogPrinter((IARMLogPrinter) Proxy.newProxyInstance(
                IARMLogPrinter.class.getClassLoader(), new Class<?>[]{IARMLogPrinter.class},
                (proxy, method, args) -> {
                    printed.add(method.getName() + ":" + args[1]);
                    return 0;
                }));
        try {
            ARMLog.v("T", "v1");
            ARMLog.d("T", "d%d", 2);
            ARMLog.i("T", "i3");
            ARMLog.w("T", "w4", new Exception());
            ARMLog.e("T", "e5");
            ARMLog.s("T", "s6");
        } finally {
            // Resetting in finally keeps the proxy out of later tests, and with no printer the
            // next warning has to reach the system log instead.
            ARMLog.setLogPrinter(null);
        }
        assertEquals(Arrays.asList("v:v1", "d:d2", "i:i3", "w:w4", "e:e5", "s:s6"), printed);
        ARMLog.w("T", "to the system log");
        assertTrue(ShadowLog.getLogsForTag("T").stream().anyMatch(l -> l.msg.equals("to the system log")));
        // The s-level line must also be sent to the server as a report that holds the message and
        // level 0.
        waitFor(() -> server.reports.stream().anyMatch(r -> r.contains("\"msg\":\"s6\"") && r.contains("\"level\":0")));
    }

    @Test
    public void trackingReplacesEachMacroWithItsValue() throws Exception {
        // {A} appears twice, which checks that every occurrence is replaced and not only the
        // first.
        String url = KlevinCore.getInstance().getServerUrl() + "/track/t?a={A}&b={B}&a2={A}";
        // Values and macros pair by index: "x y" replaces {A} and "2" replaces {B}, and the space
        // arrives percent-encoded as %20.
        TrackReporter.getInstance().report(Collections.singletonList(url), Arrays.asList("x y", "2"), Arrays.asList("{A}", "{B}"));
        waitFor(() -> server.hits.contains("/track/t?a=x%20y&b=2&a2=x%20y"));
    }

    @Test
    public void clickFilterDropsASecondClickWithinItsWindow() {
        // Only the shadow clock moves time here: a click 499 ms after the first is still inside
        // the window, and one 999 ms after it passes again.
        assertFalse(ClickFilter.isFastClick());
        assertTrue(ClickFilter.isFastClick());
        ShadowSystemClock.advanceBy(499, TimeUnit.MILLISECONDS);
        assertTrue(ClickFilter.isFastClick());
        ShadowSystemClock.advanceBy(500, TimeUnit.MILLISECONDS);
        assertFalse(ClickFilter.isFastClick());
    }
}
