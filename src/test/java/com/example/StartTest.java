/*
 * Checks the app's launch path. At startup the app starts LockService. The launcher opens the
 * welcome screen, which loads an interstitial and, 500 ms after it is created, starts the
 * flashlight screen and finishes. The flashlight screen then turns the torch on after its first
 * resume. Timed steps run only when the test idles the main looper.
 */
package com.example;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsWelcomeThenHandsOverToTheFlashlightScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The application is already created, so the first service it started must be LockService.
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        long created = SystemClock.uptimeMillis();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // The interstitial's log line shows the welcome screen requested the unit named
        // interstitial-unit.
        assertTrue(Device.logged("InterstitialAd").contains("load interstitial-unit"));

        // Idles until 499 ms after creation, subtracting the time setup already used. For example,
        // if setup took 20 ms, this idles 479 ms and the handover is not yet due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(created + 499 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        // This extra millisecond reaches the 500 ms mark, when the handover must fire.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(FlashlightActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        Device.features(PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_CAMERA_FLASH);
        ActivityController<FlashlightActivity> flashlight = Robolectric.buildActivity(FlashlightActivity.class, next).create();
        // Create alone must leave the light off.
        assertFalse(flashlight.get().lightSwitch.isChecked());
        // The first resume switches the light on once the camera is ready.
        flashlight.start().resume().visible();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(flashlight.get().lightSwitch.isChecked());
        // Checks that the camera itself is in torch mode, not only the switch.
        assertEquals("torch", flashlight.get().camera.getParameters().getFlashMode());
    }
}
