/*
 * Sets up the app process at launch. It runs BackgroundTask, starts crash reporting and logs an
 * app-open event. On most devices it then starts LockService and requests a remote config over
 * HTTP. On the matched Android 5.1 devices it skips both and clears isCompatible, which
 * FlashlightActivity checks before requesting ads.
 */
package com.example;

import android.content.Intent;
import android.os.Build;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class FlashLightApp extends AdApplication {

    /**
     * Stays true unless onCreate's device check matches; it is static, so it holds the result of
     * the latest onCreate in this process.
     */
    public static boolean isCompatible = true;

    public void onCreate() {
        super.onCreate();
        new BackgroundTask(this).execute();
        Fabric.with(this, new Crashlytics());
        AnalyticsTracker.getInstance(getApplicationContext()).logEvent("InApp", "Openapp");

        // On these Android 5.1 devices the lock service, config fetch and ads are left off
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1 && (Build.BRAND.toLowerCase().equals("xiaomi") ||
                Build.DEVICE.toLowerCase().equals("a0001") || Build.DEVICE.toLowerCase().equals("mako"))) {
            isCompatible = false;
        } else {
            startService(new Intent(this, LockService.class));
            fetchConfig();
        }
    }

    private void fetchConfig() {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url("http://config.example/flashlight.json")
                .build();

        // enqueue runs the request off the main thread with 15-second connect, read and write
        // limits, and hands the outcome to ConfigCallback.
        httpClient.newCall(request).enqueue(new ConfigCallback(this));
    }
}
