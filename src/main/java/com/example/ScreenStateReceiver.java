package com.example;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the charging screen when the display goes off or on while the phone charges.
 */
class ScreenStateReceiver extends BroadcastReceiver {
    final LockService service;

    ScreenStateReceiver(LockService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (service.isCharging() && AppPrefs.isScreenOpen(service)) {
            service.startActivity(service.screenIntent);
        }
    }
}
