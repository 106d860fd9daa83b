/*
 * Drives the charging screen and its lock service under Robolectric. Device supplies the battery
 * state as sticky broadcasts. The service's screen and power broadcasts decide whether
 * ScreenActivity is started. The activity's clock, battery bar, charge stages, opt-in dialog,
 * slide-to-close and ad choice are then checked through the views it exposes. The helpers build
 * the screen past its first-display dialog, store an ad scheme in the default preferences and pop
 * the next activity start the application recorded. Each test gets the fresh application and
 * preferences Robolectric gives it, so a flag set in one test does not reach the next.
 */
package com.example;

import static android.os.BatteryManager.BATTERY_PLUGGED_AC;
import static android.os.BatteryManager.BATTERY_PLUGGED_USB;
import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_FULL;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import usfly.flash.light.flashlight.R;

@RunWith(RobolectricTestRunner.class)
public class ChargingScreenTest {

    /**
     * Robolectric's application for this test; the preferences and recorded starts read below all
     * belong to it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock, so broadcast
        // deliveries and posted UI updates land before the next assertion.
        shadowOf(getMainLooper()).idle();
    }

    /** The screen after its first display, so no opt-in dialog covers it. */
    private ScreenActivity show() {
        // Clearing the first-show flag before setup keeps the opt-in dialog from appearing; idling
        // afterwards lets what creation queued finish.
        AppPrefs.setFirstShowScreenLocker(app, false);
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        idle();
        return screen;
    }

    private void storeScheme(String scheme) {
        // commit writes synchronously, so the scheme is in place before the next show() builds a
        // screen that reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ad_scheme", scheme).commit();
    }

    private static String nextStartedActivity() {
        // Pops one recorded start per call, so two calls in a row tell whether a broadcast caused
        // exactly one start; null means no start is left.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void powerConnectedShowsTheChargingScreenWhenItIsOn() {
        Device.battery(50, 100, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC);
        // Drains the starts queued by the application's own launch, so the next start read is the
        // one caused by the power broadcast.
        while (shadowOf(app).getNextStartedService() != null) {
            // the lock service that the app's own start asked for
        }
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        // The power-connected broadcast is expected to ask for LockService with show_locker set,
        // which the service then turns into a screen start.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("show_locker", false));

        // Running that same intent through a new service instance stands in for the system
        // delivering it; with the charging screen enabled it starts ScreenActivity.
        Robolectric.buildService(LockService.class, start).create().startCommand(0, 1);
        assertEquals(ScreenActivity.class.getName(), nextStartedActivity());

        // With the screen preference off, the same command starts nothing.
        AppPrefs.setScreenOpen(app, false);
        Robolectric.buildService(LockService.class, start).create().startCommand(0, 1);
        assertNull(nextStartedActivity());
    }

    @Test
    public void screenOffOrOnShowsItOnlyWhileChargingAndOn() {
        // Creating and starting the service registers its screen receiver; ScreenStateReceiver
        // starts the screen only when the service reports charging and the preference is on.
        Robolectric.buildService(LockService.class).create().startCommand(0, 1);

        Device.battery(50, 100, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertEquals(ScreenActivity.class.getName(), nextStartedActivity());
        // The second read being null shows that one broadcast led to exactly one start.
        assertNull(nextStartedActivity());

        // A full battery still plugged into AC also counts as charging here, so screen-on shows
        // the screen too.
        Device.battery(100, 100, BATTERY_STATUS_FULL, BATTERY_PLUGGED_AC);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertEquals(ScreenActivity.class.getName(), nextStartedActivity());

        // Discharging with plugged at 0 starts nothing.
        Device.battery(50, 100, BATTERY_STATUS_DISCHARGING, 0);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNull(nextStartedActivity());

        // Charging again, but the preference is off, so the receiver's second condition fails.
        Device.battery(50, 100, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC);
        AppPrefs.setScreenOpen(app, false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNull(nextStartedActivity());
    }

    @Test
    public void showsTheClockAndTheBatteryFromTheBroadcasts() {
        // Reading the time before the screen exists lets assertClock accept the minute before or
        // after creation.
        String[] before = now();
        Device.battery(37, 50, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_USB);
        ScreenActivity screen = show();
        assertClock(screen, before);

        // Blanking the time first proves the tick broadcast rewrites it, rather than the value
        // from creation surviving.
        screen.timeText.setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertClock(screen, before);

        // 37 of 50 on USB: 74 %, 74 % of the bar, (1 - 0.74) * 1320 / 350 * 1.2 h left.
        assertEquals("74%", screen.batteryProgressText.getText().toString());
        // The bar width is maxWidth scaled by 0.74 and cut to int, so the expected value applies
        // the same float cast.
        assertEquals((int) (screen.maxWidth * 0.74f), screen.batteryProgressView.getLayoutParams().width);
        // Tracing the formula above: 0.26 × 1320 / 350 × 1.2 ≈ 1.18 h, about 70.6 minutes, shown
        // as 01 h 10 min.
        assertEquals("Full in 01 h 10 min", ((TextView) screen.findViewById(R.id.full_time)).getText().toString());
        // At 74 % the first stage lamp is lit; the stage test below puts that stage's upper bound
        // at 80.
        assertEquals(View.VISIBLE, screen.speedTopImg.getVisibility());

        // No broadcast is sent by hand here: the sticky battery intent from Device.battery reaches
        // the screen after idling and switches it to its complete state.
        Device.battery(100, 100, BATTERY_STATUS_FULL, BATTERY_PLUGGED_AC);
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.complete_img).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.battery_layout).getVisibility());

        // Unplugging stops and hides the charging animation, hides the trickle lamp and dims its
        // label to half alpha.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle();
        assertEquals(View.GONE, screen.animImg.getVisibility());
        assertNull(screen.animImg.getAnimation());
        assertEquals(View.GONE, screen.trickleTopImg.getVisibility());
        assertEquals(0.5f, screen.trickleText.getAlpha(), 0);

        // Plugging back in restarts the animation, so the view is visible and has an Animation
        // attached again.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        assertEquals(View.VISIBLE, screen.animImg.getVisibility());
        assertNotNull(screen.animImg.getAnimation());

        // Tapping the continuous stage shows a toast whose custom view uses that stage's image as
        // background; getCreatedFromResId names the drawable resource it came from.
        screen.findViewById(R.id.continuous_layout).performClick();
        View toastImage = ShadowToast.getLatestToast().getView();
        assertEquals(R.drawable.continuous_toast_img, shadowOf(toastImage.getBackground()).getCreatedFromResId());
    }

    /** Time (no leading zero), weekday and date (MM/dd), read before and after, in case a minute turns. */
    private static String[] now() {
        Date date = new Date();
        return new String[] {new SimpleDateFormat("H:mm").format(date), new SimpleDateFormat("EEEE", Locale.ENGLISH).format(date),
                new SimpleDateFormat("MM/dd").format(date)};
    }

    private static void assertClock(ScreenActivity screen, String[] before) {
        String[] shown = {screen.timeText.getText().toString(), screen.weekText.getText().toString(), screen.dateText.getText().toString()};
        // Passes when the three texts match either reading; the shown texts become the failure
        // message.
        assertTrue(Arrays.toString(shown), Arrays.equals(before, shown) || Arrays.equals(now(), shown));
    }

    @Test
    public void stagesTimeLeftAndCompleteStateFollowTheLevel() {
        ScreenActivity screen = show();
        // Pairs of a level and the index of the one lamp expected lit: 79 gives lamp 0, 80 and 89
        // give lamp 1, and 90 gives lamp 2, so the bounds sit at 80 and 90.
        int[][] stages = {{79, 0}, {80, 1}, {89, 1}, {90, 2}};
        View[] lamps = {screen.speedTopImg, screen.continuousTopImg, screen.trickleTopImg};
        for (int[] stage : stages) {
            screen.updateSpeedIndicator(stage[0]);
            // Every lamp but the expected one must be GONE, so only one stage lamp shows at a
            // time.
            for (int lamp = 0; lamp < lamps.length; lamp++) {
                assertEquals("level " + stage[0], lamp == stage[1] ? View.VISIBLE : View.GONE, lamps[lamp].getVisibility());
            }
        }
        // The complete image needs a level of 100; 99 keeps it hidden.
        screen.showCompleteState(99);
        assertEquals(View.GONE, screen.findViewById(R.id.complete_img).getVisibility());
        screen.showCompleteState(100);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.complete_img).getVisibility());

        TextView timeLeft = screen.findViewById(R.id.full_time);
        // With false, half a charge is expected to take 59 minutes.
        screen.updateChargeTime(0.5f, false);
        assertEquals("Full in 00 h 59 min", timeLeft.getText().toString());
        // With true and a level of 0, the numbers match the USB arithmetic of the battery test:
        // 1320 / 350 × 1.2 ≈ 4.53 h, 271 minutes, shown as 04 h 31 min.
        screen.updateChargeTime(0f, true);
        assertEquals("Full in 04 h 31 min", timeLeft.getText().toString());
        // A full level leaves no time: 00 h 00 min.
        screen.updateChargeTime(1f, false);
        assertEquals("Full in 00 h 00 min", timeLeft.getText().toString());
    }

    @Test
    public void firstDisplayAsksOnceAndYesKeepsTheScreenOn() {
        // The first-show flag keeps its fresh value, so building the screen shows the opt-in
        // dialog; the preference is turned off first so the yes button's effect can be seen.
        AppPrefs.setScreenOpen(app, false);
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The ad container stays hidden while the dialog is open.
        assertEquals(View.GONE, screen.adContainer.getVisibility());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(AppPrefs.isScreenOpen(app));
        assertFalse(screen.isFinishing());

        // A second screen in the same test shows no new dialog: the count of dialogs ever shown
        // stays at 1, so the question is asked once.
        Robolectric.buildActivity(ScreenActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void noTurnsTheScreenOffAndClosesIt() {
        // A first display, so the opt-in dialog is the latest alert dialog.
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(AppPrefs.isScreenOpen(app));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void slidingPastHalfTheWidthClosesItAndBackIsSwallowed() {
        ScreenActivity screen = show();
        // Back down and up are consumed, and the screen does not finish.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.isFinishing());

        View layout = screen.findViewById(R.id.sildingFinishLayout);
        int width = layout.getWidth();
        // Just short of half the width, the layout scrolls back to 0 and the screen stays open.
        slide(layout, width / 2 - 20);
        assertFalse(screen.isFinishing());
        assertEquals(0, ((View) layout.getParent()).getScrollX());

        // Just past half the width, the slide finishes the activity.
        slide(layout, width / 2 + 20);
        assertTrue(screen.isFinishing());
    }

    /** A horizontal drag, then the frames that the scroller animates, as the framework draws them. */
    private static void slide(View layout, int distance) {
        // Every event shares one timestamp; the x coordinate alone carries the drag, from 10 to 10
        // + distance.
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10 + distance / 2, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10 + distance, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10 + distance, 100, 0));
        // Robolectric does not draw, so computeScroll is called by hand after each 16 ms step; 100
        // steps give the scroller 1.6 s to settle.
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            layout.computeScroll();
        }
    }

    @Test
    public void withoutAUsableSchemeTheDefaultAdMobUnitShows() {
        show();
        // The default large unit id from resources, in the form AdView logs its load.
        String defaultUnit = "load " + app.getString(R.string.ad_large_unit_id);
        // With no scheme stored, the first screen loads the default unit once.
        assertEquals(1, Collections.frequency(Device.logged("AdView"), defaultUnit));

        // A source without its show_rate.
        storeScheme("{\"unit_1\":{\"sources\":[\"admob\"],\"admob\":{\"id\":\"scheme-unit\"}}}");
        // The entry lacks show_rate, so the default unit is loaded a second time, and the
        // container still holds one ad view.
        ScreenActivity screen = show();
        assertEquals(1, screen.adContainer.getChildCount());
        assertEquals(2, Collections.frequency(Device.logged("AdView"), defaultUnit));
    }

    @Test
    public void theSchemeShowsTheFirstSourceWhoseRatePasses() {
        // Sources are tried in list order. facebook has rate 0 and admob has rate 1, and the test
        // expects admob's scheme-unit in an AdView rather than the entry named other.
        storeScheme("{\"unit_1\":{\"sources\":[\"other\",\"facebook\",\"admob\"],"
                + "\"other\":{\"id\":\"x\",\"show_rate\":1},\"facebook\":{\"id\":\"fb\",\"show_rate\":0},"
                + "\"admob\":{\"id\":\"scheme-unit\",\"show_rate\":1}}}");
        ScreenActivity screen = show();
        assertEquals(1, screen.adContainer.getChildCount());
        assertTrue(screen.adContainer.getChildAt(0) instanceof AdView);
        assertTrue(Device.logged("AdView").contains("load scheme-unit"));

        // With facebook listed first at rate 1, it wins over admob.
        storeScheme("{\"unit_1\":{\"sources\":[\"facebook\",\"admob\"],"
                + "\"facebook\":{\"id\":\"fb\",\"show_rate\":1},\"admob\":{\"id\":\"scheme-unit\",\"show_rate\":1}}}");
        screen = show();
        assertEquals(1, screen.adContainer.getChildCount());
        View ad = screen.adContainer.getChildAt(0);
        // The native layout is filled in: the title is expected as Ad followed by the id, and the
        // remaining texts are compared with values read from screen.facebookAd.
        assertEquals("Ad fb", ((TextView) ad.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals(screen.facebookAd.f(), ((TextView) ad.findViewById(R.id.native_ad_body)).getText().toString());
        assertEquals(screen.facebookAd.g(), ((TextView) ad.findViewById(R.id.native_ad_call_to_action)).getText().toString());
        assertEquals(screen.facebookAd.h(), ((TextView) ad.findViewById(R.id.native_ad_social_context)).getText().toString());
        // The icon must have a drawable set.
        assertNotNull(((ImageView) ad.findViewById(R.id.native_ad_icon)).getDrawable());
    }
}
