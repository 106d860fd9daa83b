/*
 * Posted by FlashlightToggleListener when the switch is checked; when run, it prepares the
 * activity's camera and then refreshes the strobe delay.
 */
package com.example;

class EnableRunnable implements Runnable {
    final FlashlightToggleListener listener;

    EnableRunnable(FlashlightToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.prepareCamera();
        listener.activity.updateStrobeDelay();
    }
}
