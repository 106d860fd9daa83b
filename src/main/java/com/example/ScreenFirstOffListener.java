/*
 * Dialog button handler that closes ScreenActivity, stores false for the screen-open preference in
 * AppPrefs and logs a screen-first-off analytics event.
 */
package com.example;

import android.content.DialogInterface;

class ScreenFirstOffListener implements DialogInterface.OnClickListener {
    final ScreenActivity activity;

    ScreenFirstOffListener(ScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
        AppPrefs.setScreenOpen(activity.getApplicationContext(), false);
        AnalyticsTracker.getInstance(activity.getApplicationContext()).logEvent("InApp", "AppPlayAction", "screen first set off");
    }
}
