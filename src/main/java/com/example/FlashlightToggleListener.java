/*
 * Reacts to the flashlight switch. Both branches set the activity's paused flag, vibrate for 15
 * ms, show or hide the top light view and play the switch sound when sound is on. They then post
 * the camera work as an EnableRunnable or a DisableRunnable.
 */
package com.example;

import android.view.View;
import android.widget.CompoundButton;

class FlashlightToggleListener implements CompoundButton.OnCheckedChangeListener {
    final FlashlightActivity activity;

    FlashlightToggleListener(FlashlightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.paused = false;
            activity.vibrator.vibrate(15);
            activity.topLightView.setVisibility(View.VISIBLE);
            if (activity.soundSwitch.isChecked()) {
                activity.playSwitchSound();
            }
            // Posting runs prepareCamera after this callback returns, on the button's UI message
            // queue.
            buttonView.post(new EnableRunnable(this));
        } else {
            activity.paused = true;
            activity.vibrator.vibrate(15);
            activity.topLightView.setVisibility(View.GONE);
            if (activity.soundSwitch.isChecked()) {
                activity.playSwitchSound();
            }
            buttonView.post(new DisableRunnable(this));
        }
    }
}
