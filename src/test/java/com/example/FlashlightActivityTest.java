/*
 * Exercises FlashlightActivity under Robolectric. It covers the torch through the shadow Camera,
 * the screen light as fallback, the mode wheel and its strobe timing, the sound switch and its
 * saved preference, and pause and resume. It also covers the rate dialog on back, the
 * charging-screen menu and the ads. Timing is driven by advancing the main looper clock, so strobe
 * and delayed steps are checked at chosen offsets. Features added by start() stay for the whole
 * test, so a second start() with no arguments keeps the first device.
 */
package com.example;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import usfly.flash.light.flashlight.R;

@RunWith(RobolectricTestRunner.class)
public class FlashlightActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<FlashlightActivity> controller;
    private FlashlightActivity activity;

    /** Starts the screen as the welcome screen does; its first resume switches the light on. */
    private void start(String... features) {
        Device.features(features);
        // setup runs create, start and resume, so the screen's first resume happens here.
        controller = Robolectric.buildActivity(FlashlightActivity.class).setup();
        activity = controller.get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private ShadowSoundPool sounds() {
        // The pool is a private field, read by reflection.
        return shadowOf((SoundPool) ReflectionHelpers.getField(activity, "soundPool"));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /** A one-finger drag: down, a move that anchors it, then the move that scrolls the wheel. */
    private static void drag(View area, float from, float to) {
        long now = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 10, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, from, 10, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to, 10, 0));
    }

    private void pressBack() {
        // Down and up together make one back press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void lightSwitchWorksTheTorchVibratesAndPlaysTheSwitchSound() {
        start(PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_CAMERA_FLASH);
        Camera camera = activity.camera;
        // After the first resume the torch is on.
        assertEquals("torch", camera.getParameters().getFlashMode());

        // The camera is checked after idle(0), which runs what the switch change left queued.
        activity.lightSwitch.setChecked(false);
        idle(0);
        assertEquals("off", camera.getParameters().getFlashMode());
        assertFalse(shadowOf(camera).isPreviewing());
        assertEquals(View.GONE, view(R.id.flashlight_top_light).getVisibility());
        assertTrue(sounds().wasResourcePlayed(R.raw.light_switch_off));

        // After 100 ms no vibration is running, so isVibrating below can only come from turning
        // the switch on.
        idle(100);
        assertFalse(shadowOf(activity.vibrator).isVibrating());
        activity.lightSwitch.setChecked(true);
        assertTrue(shadowOf(activity.vibrator).isVibrating());
        // Each switch gives a 15 ms buzz.
        assertEquals(15, shadowOf(activity.vibrator).getMilliseconds());
        idle(0);
        assertEquals("torch", camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(View.VISIBLE, view(R.id.flashlight_top_light).getVisibility());
        // With the torch on, the screen light stays hidden.
        assertEquals(View.GONE, view(R.id.screen_flash).getVisibility());
        assertTrue(sounds().wasResourcePlayed(R.raw.light_switch_on));
    }

    @Test
    public void withoutACameraFlashTheScreenLights() {
        start(PackageManager.FEATURE_CAMERA);
        // Without the flash feature no camera is held, and the screen light stands in.
        assertNull(activity.camera);
        assertEquals(View.VISIBLE, view(R.id.screen_flash).getVisibility());
        // The Facebook interstitial waits for a held camera.
        assertFalse(Device.logged("FacebookInterstitial").contains("show interstitial-placement"));

        activity.lightSwitch.setChecked(false);
        idle(0);
        assertEquals(View.GONE, view(R.id.screen_flash).getVisibility());
    }

    @Test
    public void aTorchFailureFallsBackToTheScreenLight() {
        start(PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_CAMERA_FLASH);
        activity.camera = null;  // the camera is lost while the app still counts on it

        // flashOn with the camera gone marks the camera unavailable, lights the screen instead and
        // logs under the Crashlytics tag.
        activity.flashOn();
        assertFalse(activity.cameraAvailable);
        assertEquals(View.VISIBLE, view(R.id.screen_flash).getVisibility());
        assertFalse(Device.logged("Crashlytics").isEmpty());
    }

    @Test
    public void draggingTheWheelPicksTheModeAndItsStrobe() {
        start(PackageManager.FEATURE_CAMERA);
        View screenLight = view(R.id.screen_flash);
        // Dragging half the screen width picks mode 5.
        drag(view(R.id.drag_area), 0, activity.screenWidth / 2f);
        assertEquals(5, (int) activity.mode);
        assertEquals("5", activity.modeText.getText().toString());

        // Mode 5 strobes at 330 ms.
        idle(165);
        // Checks fall 165 ms into each 330 ms phase, away from the toggles: on at 165, off at 495,
        // on at 825.
        assertEquals(View.VISIBLE, screenLight.getVisibility());
        idle(330);
        assertEquals(View.GONE, screenLight.getVisibility());
        idle(330);
        assertEquals(View.VISIBLE, screenLight.getVisibility());

        // The second drag area moves the same wheel, back to steady light.
        drag(view(R.id.drag_area2), activity.screenWidth, 0);
        // Dragging the full width back to 0 lands on mode 0, whose light stays on.
        assertEquals("0", activity.modeText.getText().toString());
        idle(1000);
        assertEquals(View.VISIBLE, screenLight.getVisibility());
    }

    @Test
    public void sosStrobesByStrobeTimingsAndWrapsAround() {
        start(PackageManager.FEATURE_CAMERA);
        View screenLight = view(R.id.screen_flash);
        // The full width picks level 10, labelled SOS.
        drag(view(R.id.drag_area), 0, activity.screenWidth);
        assertEquals("SOS", activity.modeText.getText().toString());

        // Each step is on, then off, for strobeTimings[i] ms: 500, 500, 500, then 1000 from 3 s in.
        idle(3500);
        // 3.5 s falls inside the first 1000 ms on-step, and 4.5 s inside its off-step.
        assertEquals(View.VISIBLE, screenLight.getVisibility());
        idle(1000);
        assertEquals(View.GONE, screenLight.getVisibility());
        // The ninth step goes off 11.5 s in, and the index wraps to the first timing.
        idle(11750 - 4500);
        // StrobeOffRunnable's modulo has brought the index back to 0; 250 ms after the ninth off
        // the light is still out, and 500 ms later the next on-step has begun.
        assertEquals(0, activity.strobeIndex);
        assertEquals(View.GONE, screenLight.getVisibility());
        idle(500);
        assertEquals(View.VISIBLE, screenLight.getVisibility());
    }

    @Test
    public void eachModeHasItsDelay() {
        start(PackageManager.FEATURE_CAMERA);
        // Expected delay in ms for modes 0 to 10, indexed by mode.
        int[] delays = {500, 1000, 800, 600, 420, 330, 280, 200, 150, 100, 50};
        for (int mode = 0; mode <= 10; mode++) {
            activity.mode = mode;
            // A non-zero index shows that updateStrobeDelay resets it to 0 for every mode.
            activity.strobeIndex = 4;
            activity.updateStrobeDelay();
            assertEquals("mode " + mode, delays[mode], (int) activity.delay);
            // Only mode 0 is continuous, and only mode 10 is the fast mode.
            assertEquals(mode == 0, activity.continuousMode);
            assertEquals(mode == 10, activity.fastMode);
            assertEquals(0, activity.strobeIndex);
        }
    }

    @Test
    public void levelFromPositionIsClampedToTheLevels() {
        start(PackageManager.FEATURE_CAMERA);
        int width = activity.screenWidth;
        // Positions map linearly onto levels 0 to 10: 0 gives 0, half the width gives 5 and the
        // full width gives 10.
        assertEquals(0, activity.levelFromPosition(0));
        assertEquals(5, activity.levelFromPosition(width / 2f));
        assertEquals(10, activity.levelFromPosition(width));
        // Beyond the width the level stays at 10, and a negative half width gives 5, the same as
        // the positive one.
        assertEquals(10, activity.levelFromPosition(3 * width));
        assertEquals(5, activity.levelFromPosition(-width / 2f));
        // With a zero width the result is 0 rather than an error.
        activity.screenWidth = 0;
        assertEquals(0, activity.levelFromPosition(width / 2f));
    }

    @Test
    public void soundSwitchIsKeptAndSilencesTheSwitch() {
        start(PackageManager.FEATURE_CAMERA);
        // The sound switch starts checked when nothing is saved.
        assertTrue(activity.soundSwitch.isChecked());
        // performClick toggles the switch, and its listener saves false under the sound key.
        activity.soundSwitch.performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sound", true));

        // A new activity reads the saved value: the switch is off, and switching the light off
        // plays no sound.
        start();
        assertFalse(activity.soundSwitch.isChecked());
        activity.lightSwitch.setChecked(false);
        idle(0);
        assertFalse(sounds().wasResourcePlayed(R.raw.light_switch_off));
    }

    @Test
    public void pauseFreesTheCameraAndResumeReopensIt() {
        start(PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_CAMERA_FLASH);
        Camera camera = activity.camera;
        // Pausing turns the flash off, releases the camera, clears the field and unchecks the
        // switch.
        controller.pause();
        idle(0);
        assertFalse(activity.lightSwitch.isChecked());
        assertEquals("off", camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isReleased());
        assertNull(activity.camera);

        // Resume reopens the camera only after 100 ms: it is null at 99 ms and held at 100. Unlike
        // the first start, the light stays off.
        controller.resume();
        idle(99);
        assertNull(activity.camera);
        idle(1);
        assertNotNull(activity.camera);
        assertTrue(activity.cameraAvailable);
        assertFalse(activity.lightSwitch.isChecked());
    }

    @Test
    public void ignorePauseSkipsOnePauseOnly() {
        start(PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_CAMERA_FLASH);
        // The flag lets one pause pass without turning the light off or releasing the camera.
        activity.ignorePause = true;
        controller.pause();
        assertTrue(activity.lightSwitch.isChecked());
        assertNotNull(activity.camera);

        // The next pause acts normally, so the flag was used up by the first.
        controller.resume().pause();
        assertFalse(activity.lightSwitch.isChecked());
        assertNull(activity.camera);
    }

    @Test
    public void firstBackShowsTheRateDialogWhoseRatingOpensTheMarket() {
        start(PackageManager.FEATURE_CAMERA);
        // The first back press does not finish the activity; it shows the rate dialog.
        pressBack();
        assertFalse(activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.head).performClick();
        // Tapping the head sends a tracker hit with that label, and the last logged hit is
        // checked.
        assertTrue(Device.logged("Tracker").get(Device.logged("Tracker").size() - 1).contains("label=head click!"));
        // Rating dismisses the dialog and opens the app package's store page with ACTION_VIEW.
        dialog.findViewById(R.id.rating).performClick();
        assertFalse(dialog.isShowing());
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=usfly.flash.light.flashlight", market.getDataString());

        // The second back press finishes the activity, and only one dialog was ever shown.
        pressBack();
        assertTrue(activity.isFinishing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void ratingWithoutAMarketAppShowsAToast() {
        start(PackageManager.FEATURE_CAMERA);
        // Robolectric now throws ActivityNotFoundException for intents that no activity resolves,
        // as when no store app is installed.
        shadowOf(app).checkActivities(true);
        pressBack();
        ShadowDialog.getLatestDialog().findViewById(R.id.rating).performClick();
        // The rating tap then ends in the not-found toast instead of a start.
        assertEquals(app.getString(R.string.not_found_play), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chargingMenuShowsWhileTheScreenIsOnAndFlipsIt() {
        // With the charging screen off, its menu button is invisible.
        AppPrefs.setScreenOpen(app, false);
        start(PackageManager.FEATURE_CAMERA);
        assertEquals(View.INVISIBLE, view(R.id.screen_set_btn).getVisibility());

        // Once the preference is on, a new activity shows the button; the menu item is checked
        // from the preference, and clicking it flips the preference.
        AppPrefs.setScreenOpen(app, true);
        start();
        View button = view(R.id.screen_set_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = menu.getMenu().findItem(R.id.enable_charging_screen);
        assertTrue(item.isChecked());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
        assertFalse(AppPrefs.isScreenOpen(app));

        // Reopening the menu shows the item unchecked, and a second click turns the preference
        // back on.
        button.performClick();
        assertFalse(item.isChecked());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
        assertTrue(AppPrefs.isScreenOpen(app));
    }

    @Test
    public void adsShowAndAdMobFollowsAFacebookError() {
        start(PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_CAMERA_FLASH);
        // On start the banner resumes and loads the banner unit, the Facebook interstitial shows
        // and a timing hit is tracked.
        assertTrue(Device.logged("AdView").contains("resume"));
        assertTrue(Device.logged("AdView").contains("load " + app.getString(R.string.ad_banner_unit_id)));
        assertTrue(Device.logged("FacebookInterstitial").contains("show interstitial-placement"));
        assertTrue(Device.logged("Tracker").stream().anyMatch(hit -> hit.contains("type=timing")));

        View loading = activity.adLoadingView;
        // Feeds the listener an error built from 1001 and a message; afterwards the loading view
        // shows and accepts clicks.
        activity.facebookAdListener.a(null, new com.facebook.ads.c(1001, "No fill"));
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(loading.performClick());
        // The AdMob interstitial shows at 1000 ms and not at 999; the loading view then hides, and
        // the show time is stored under ad_time in the flashlight preferences.
        idle(999);
        assertFalse(Device.logged("InterstitialAd").contains("show interstitial-unit"));
        idle(1);
        assertTrue(Device.logged("InterstitialAd").contains("show interstitial-unit"));
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(app.getSharedPreferences("flashlight", 0).getLong("ad_time", 0) > 0);

        // Ending the activity pauses the banner and then destroys it, which is the last AdView
        // entry.
        controller.pause().stop().destroy();
        assertEquals("destroy", Device.logged("AdView").get(Device.logged("AdView").size() - 1));
        assertTrue(Device.logged("AdView").contains("pause"));
    }
}
