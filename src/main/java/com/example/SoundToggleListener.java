/*
 * Persists the sound switch state through FlashlightActivity.saveSoundPreference on every change.
 * The other listeners read soundSwitch directly before playing sounds.
 */
package com.example;

import android.widget.CompoundButton;

class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {
    final FlashlightActivity activity;

    SoundToggleListener(FlashlightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.saveSoundPreference(isChecked);
    }
}
