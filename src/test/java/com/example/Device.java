/*
 * Sets up the simulated phone for tests: features added to the package manager, battery state sent
 * as a sticky broadcast, and log messages read back by tag.
 */
package com.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The simulated phone's part in the tests: its features, its battery, and the app's log. */
final class Device {

    static void features(String... names) {
        // Each name becomes its own system feature and stays added for the rest of the test.
        for (String name : names) {
            FeatureInfo feature = new FeatureInfo();
            feature.name = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addSystemAvailableFeature(feature);
        }
    }

    /** The system's sticky battery broadcast; plugged is 0 on battery. */
    static Intent battery(int level, int scale, int status, int plugged) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, scale);
        battery.putExtra(BatteryManager.EXTRA_STATUS, status);
        battery.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        // Sticky, so a receiver registered afterwards still gets this state, and a later call
        // replaces it.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        return battery;
    }

    static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        // Messages in the order they were logged, without priority or tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
