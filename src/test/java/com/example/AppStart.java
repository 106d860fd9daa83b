package com.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (see README): does Android's part under Robolectric, which has already created the
 * manifest's application. Launches the launcher activity, starts the services and activities
 * that the app asks for, and prints which activity is on screen and the ad scheme that the app
 * stored. Not a test: `mvn test` leaves it out, `-Dtest=AppStart` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private ActivityController<? extends Activity> onScreen;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device: a phone with a camera flash.
        Device.features(PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_CAMERA_FLASH);
        startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The welcome screen's hand-off, then the first second of the next screen.
        for (int i = 0; i < 15; i++) {
            startWhatTheAppAsked(app);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        System.out.println("On screen: " + onScreen.get().getClass().getName());

        String scheme = null;
        for (int i = 0; i < 100 && scheme == null; i++) {
            Thread.sleep(100);
            scheme = PreferenceManager.getDefaultSharedPreferences(app).getString("ad_scheme", null);
        }
        System.out.println("Stored ad scheme: " + scheme);
    }

    private void startWhatTheAppAsked(Application app) throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("Starting service " + intent.getComponent().getClassName());
            Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
                    .create().startCommand(0, 1);
        }
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            startActivity(intent);
        }
    }

    private void startActivity(Intent intent) throws Exception {
        System.out.println("Starting activity " + intent.getComponent().getClassName());
        if (onScreen != null) {
            onScreen.pause().stop();
            if (onScreen.get().isFinishing()) {
                onScreen.destroy();
            }
        }
        onScreen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup();
    }
}
