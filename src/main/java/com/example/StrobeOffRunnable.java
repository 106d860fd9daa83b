/*
 * Off-step of the strobe: turns the flash off and schedules the next on-step, unless the activity
 * is in continuous mode or paused, which ends the cycle.
 */
package com.example;

class StrobeOffRunnable implements Runnable {
  final FlashlightActivity activity;

  StrobeOffRunnable(FlashlightActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (!activity.continuousMode && !activity.paused) {
      activity.flashOff();
      activity.scheduleStrobeOn();

      if (activity.fastMode) {
        // In fast mode the timing index advances and wraps; for example, with 4 timings, index 3
        // goes back to 0.
        activity.strobeIndex = (activity.strobeIndex + 1) % activity.strobeTimings.length;
      }
    }
  }

}
