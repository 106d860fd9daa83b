/*
 * Connects ScreenActivity to SildingFinishLayout: once the layout reports a completed slide-out,
 * the activity is closed.
 */
package com.example;

import com.example.view.SlidingFinishListener;

class SlidingFinishCallback implements SlidingFinishListener {
    final ScreenActivity activity;

    SlidingFinishCallback(ScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSlideFinished() {
        activity.finish();
    }
}
