/*
 * Keeps a started service running that listens for screen-on and screen-off broadcasts through
 * ScreenStateReceiver. When started with show_locker and the charging-screen preference on, it
 * opens ScreenActivity as a new task. onCreate registers the receiver and onStartCommand
 * re-registers it on every start. onDestroy unregisters it and starts the service again, and
 * START_STICKY has the system recreate the service after it is killed.
 */
package com.example;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class LockService extends Service {

    Intent screenIntent = null;
    private IntentFilter screenFilter = null;
    private BroadcastReceiver screenReceiver;

    public LockService() {
        screenReceiver = new ScreenStateReceiver(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        screenIntent = new Intent(this, ScreenActivity.class);
        screenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);

        this.registerReceiver(screenReceiver, screenFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(screenReceiver);
        startService(new Intent(this, LockService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Drops the registration made in onCreate or an earlier start, so each broadcast comes once.
        this.unregisterReceiver(screenReceiver);
        this.registerReceiver(screenReceiver, screenFilter);

        if (intent != null &&
                intent.getBooleanExtra("show_locker", false)) {
                if (AppPrefs.isScreenOpen(this)) {
                    Intent showIntent = new Intent(this, ScreenActivity.class);
                    showIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(showIntent);
                    startService(new Intent(this, LockService.class));
                }
        }
        return START_STICKY;
    }

    /**
     * A null receiver just returns the sticky battery broadcast without registering anything. A
     * missing status reads as -1 and counts as not charging.
     */
    boolean isCharging() {
        Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
