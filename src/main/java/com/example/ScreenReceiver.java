/*
 * Updates ScreenActivity's clock, battery and charging views by branching on the broadcast action.
 * Time ticks refresh the time, weekday and date text. Battery changes size three views to the
 * charge fraction of maxWidth, restart the flash animation and update charge time, speed indicator
 * and completion state. Unplugging hides and stops the charge and three top images and dims the
 * three stage labels, and plugging in restarts the flash animation.
 */
package com.example;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;

import usfly.flash.light.flashlight.R;

class ScreenReceiver extends BroadcastReceiver {
    final ScreenActivity activity;

    ScreenReceiver(ScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
            activity.timeText.setText(TimeUtils.currentTime());
            activity.weekText.setText(TimeUtils.currentWeekday(activity));
            activity.dateText.setText(TimeUtils.currentDate());
        } else if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
            int level = intent.getExtras().getInt(BatteryManager.EXTRA_LEVEL);
            int scale = intent.getExtras().getInt(BatteryManager.EXTRA_SCALE);
            // Charge as a fraction and a whole percent: level 45 of scale 100 gives 0.45 and 45,
            // and with a maxWidth of 600 the three views become 270 px wide.
            float batteryProgress = level * 1.0f / scale;
            // Integer division truncates, e.g. level 2 of scale 3 gives 200 / 3 = 66.
            int batteryInt = (level * 100 / scale);
            activity.batteryProgressText.setText(String.format(activity.getString(R.string.battery_str),batteryInt) + "%");
            activity.batteryProgressView.getLayoutParams().width = (int) (activity.maxWidth * batteryProgress);
            activity.animImg.getLayoutParams().width = (int) (activity.maxWidth * batteryProgress);
            activity.animLayout.getLayoutParams().width = (int) (activity.maxWidth * batteryProgress);
            activity.startFlashAnim();
            // True only for USB, the slower rate. AC, wireless and an absent extra (-1) take the faster one.
            boolean onUsb = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) == BatteryManager.BATTERY_PLUGGED_USB;
            activity.updateChargeTime(batteryProgress, onUsb);
            activity.updateSpeedIndicator(batteryInt);
            activity.showCompleteState(batteryInt);
        } else if (intent.getAction().equals("screen.activity.action")) {
            // nothing to update for this broadcast
        } else if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
            // Each animation is cleared as well as hidden, so none keeps running after the charger
            // is removed.
            activity.animImg.clearAnimation();
            activity.animImg.setVisibility(View.GONE);
            activity.speedTopImg.setVisibility(View.GONE);
            activity.speedTopImg.clearAnimation();
            activity.continuousTopImg.setVisibility(View.GONE);
            activity.continuousTopImg.clearAnimation();
            activity.trickleTopImg.setVisibility(View.GONE);
            activity.trickleTopImg.clearAnimation();
            activity.speedText.setAlpha(0.5f);
            activity.continuousText.setAlpha(0.5f);
            activity.trickleText.setAlpha(0.5f);
        } else if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
            activity.startFlashAnim();
        }
    }
}
