/*
 * Reruns FlashLightApp.onCreate against a MockWebServer that the JVM's HTTP proxy properties point
 * at. It then checks the stored ad scheme, the device gate and the analytics hits read from the
 * log. Setup waits out config calls still running from Robolectric's own start of the app before
 * starting the server. Teardown puts back the proxy properties, the static compatibility flag and
 * SDK_INT, which the tests change.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The app's start: the config fetch, the device gate and the analytics it sends. */
@RunWith(RobolectricTestRunner.class)
public class FlashLightAppTest {

    private final MockWebServer configServer = new MockWebServer();
    private FlashLightApp app;
    private String proxyHost;
    private String proxyPort;
    /**
     * Saved so teardown can restore the SDK level that tests overwrite by reflection.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @Before
    public void pointTheProxyAtTheConfigServer() throws Exception {
        app = (FlashLightApp) RuntimeEnvironment.getApplication();
        // Waits for config calls from the application's own start, so they cannot reach this
        // test's server.
        awaitConfigCalls();
        configServer.start();
        // setProperty returns the previous value, which is kept for restore().
        proxyHost = System.setProperty("http.proxyHost", configServer.getHostName());
        proxyPort = System.setProperty("http.proxyPort", String.valueOf(configServer.getPort()));
    }

    @After
    public void restore() throws Exception {
        System.setProperty("http.proxyHost", proxyHost);
        System.setProperty("http.proxyPort", proxyPort);
        configServer.shutdown();
        FlashLightApp.isCompatible = true;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /** The config callback runs on an OkHttp thread, named after the call while it runs. */
    private static void awaitConfigCalls() throws InterruptedException {
        // Polls every 50 ms, up to 200 times or about 10 s, while any thread's name starts with
        // the config call's prefix.
        for (int i = 0; i < 200 && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().startsWith("OkHttp http://config.example")); i++) {
            Thread.sleep(50);
        }
    }

    private String storedSchemeAfterStartWith(MockResponse response) throws Exception {
        configServer.enqueue(response);
        app.onCreate();
        // Blocks up to 10 s for the request that onCreate sends.
        RecordedRequest request = configServer.takeRequest(10, TimeUnit.SECONDS);
        // Through a proxy the request line carries the absolute URL, which shows the app asked
        // config.example for this path.
        assertEquals("GET http://config.example/flashlight.json HTTP/1.1", request.getRequestLine());
        // The scheme is stored from the callback thread, so the preference read waits for that
        // thread to finish.
        awaitConfigCalls();
        return PreferenceManager.getDefaultSharedPreferences(app).getString("ad_scheme", null);
    }

    @Test
    public void startStoresAValidConfigAsTheAdScheme() throws Exception {
        String config = "{\"unit_1\":{\"sources\":[\"admob\"],\"admob\":{\"id\":\"unit\",\"show_rate\":1}}}";
        String stored = storedSchemeAfterStartWith(new MockResponse().setBody(config));
        // The stored text equals the config parsed and printed again by JSONObject, so spacing and
        // key order follow that rendering.
        assertEquals(new JSONObject(config).toString(), stored);
        assertEquals("unit", AppPrefs.getAdScheme(app).getJSONObject("unit_1").getJSONObject("admob").getString("id"));
    }

    @Test
    public void anErrorStatusOrABodyThatIsNotJsonLeavesTheStoredScheme() throws Exception {
        AppPrefs.saveAdScheme(app, new JSONObject("{\"kept\":1}"));
        // A 500 response with a JSON body and a 200 response with an HTML body both leave the
        // earlier scheme stored.
        assertEquals("{\"kept\":1}", storedSchemeAfterStartWith(new MockResponse().setResponseCode(500).setBody("{\"new\":1}")));
        assertEquals("{\"kept\":1}", storedSchemeAfterStartWith(new MockResponse().setBody("<html>not json</html>")));
    }

    @Test
    public void listedAndroid51DevicesGetNoLockServiceConfigOrAds() throws Exception {
        // SDK 22 is Android 5.1, the level the gate checks.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        while (shadowOf(app).getNextStartedService() != null) {
            // the services asked for by Robolectric's own start of the app
        }
        // A listed brand alone marks the device incompatible.
        ShadowBuild.setBrand("Xiaomi");
        app.onCreate();
        assertFalse(FlashLightApp.isCompatible);

        // Reset before the next onCreate, so the assertion reflects that call's device check.
        FlashLightApp.isCompatible = true;
        ShadowBuild.setBrand("google");
        ShadowBuild.setDevice("A0001");
        app.onCreate();
        assertFalse(FlashLightApp.isCompatible);
        // The incompatible start asks for no service and, after a 300 ms wait, has sent no config
        // request.
        assertNull(shadowOf(app).getNextStartedService());
        Thread.sleep(300);
        assertEquals(0, configServer.getRequestCount());
        // An activity on the incompatible device loads no AdView and logs nothing for the Facebook
        // interstitial.
        Device.features(PackageManager.FEATURE_CAMERA);
        Robolectric.buildActivity(FlashlightActivity.class).setup();
        assertFalse(Device.logged("AdView").stream().anyMatch(call -> call.startsWith("load")));
        assertTrue(Device.logged("FacebookInterstitial").isEmpty());

        // The gate holds on Android 5.1 alone.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        FlashLightApp.isCompatible = true;
        app.onCreate();
        assertTrue(FlashLightApp.isCompatible);
        // At SDK 23 the same device passes, and LockService is started.
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theInstallEventGoesOutOnceBeforeTheFirstEvent() {
        // A fresh install.
        ReflectionHelpers.setStaticField(AnalyticsTracker.class, "instance", null);
        // Clearing the singleton makes getInstance build a new tracker, and clearing the
        // preferences and the log makes the run look like a first install.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        ShadowLog.clear();

        app.onCreate();
        AnalyticsTracker.getInstance(app).trackTiming("InApp", 42, "load", "label");
        AnalyticsTracker.getInstance(app).logEvent("InApp", "Again", "label");

        List<String> hits = Device.logged("Tracker");
        // Four hits in order: the install event, the open event after onCreate, then the timing
        // and the event sent here, so install comes before every other hit.
        assertEquals(4, hits.size());
        assertTrue(hits.get(0), hits.get(0).endsWith("{type=event, category=Statistics, action=install}"));
        assertTrue(hits.get(1), hits.get(1).endsWith("{type=event, category=InApp, action=Openapp}"));
        assertTrue(hits.get(2), hits.get(2).endsWith("{type=timing, category=InApp, value=42, variable=load, label=label}"));
        assertTrue(hits.get(3), hits.get(3).endsWith("{type=event, category=InApp, action=Again, label=label}"));
    }
}
