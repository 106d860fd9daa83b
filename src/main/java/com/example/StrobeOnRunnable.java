package com.example;

/**
 * The on-step of the strobe: lights the flash and schedules the off-step.
 */
class StrobeOnRunnable implements Runnable {
  final FlashlightActivity activity;

  StrobeOnRunnable(FlashlightActivity activity) {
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
