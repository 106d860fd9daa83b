/*
 * Dialog button handler that stores true for the screen-open preference and logs an analytics
 * event. Unlike the off handler, it leaves ScreenActivity open.
 */
package com.example;

import android.content.DialogInterface;

class ScreenFirstOnListener implements DialogInterface.OnClickListener {
    final ScreenActivity activity;

    ScreenFirstOnListener(ScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppPrefs.setScreenOpen(activity.getApplicationContext(), true);
        AnalyticsTracker.getInstance(activity.getApplicationContext()).logEvent("InApp", "AppPlayAction", "screen first set on");
    }
}
