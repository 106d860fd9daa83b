/*
 * Posted by FlashlightToggleListener when the switch is unchecked; when run, it turns the
 * activity's flash off.
 */
package com.example;

class DisableRunnable implements Runnable {
    final FlashlightToggleListener listener;

    DisableRunnable(FlashlightToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.flashOff();
    }
}
