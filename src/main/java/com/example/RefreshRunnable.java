package com.example;

/**
 * periodicity refresh
 */

class RefreshRunnable implements Runnable {
  final FlashlightActivity activity;

  RefreshRunnable(FlashlightActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Checked on each run, so leaving strobe mode or pausing ends the on/off cycle.
    if (!activity.continuousMode && !activity.paused) {
      activity.flashOn();
      activity.scheduleStrobeOff();
    }

  }
}
