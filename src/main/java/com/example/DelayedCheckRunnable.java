package com.example;

class DelayedCheckRunnable implements Runnable {
  final FlashlightActivity activity;

  DelayedCheckRunnable(FlashlightActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.prepareCamera();
    // switch the light on once more after the camera is prepared
    if (activity.initialized) {
      // Cleared before switching so the extra switch-on happens only once.
      activity.initialized = false;
      activity.lightSwitch.setChecked(true);
    }
  }
}
