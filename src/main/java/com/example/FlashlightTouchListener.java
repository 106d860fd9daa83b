/*
 * Turns single-finger horizontal drags into wheel scrolling and mode changes, keeping all gesture
 * state in FlashlightActivity fields (lastX, lastY, reanchor, pointerId, mode). Each move scrolls
 * wheelView by the x delta and maps its offset to a level with levelFromPosition. A changed level
 * updates the strobe delay and plays the switch sound if enabled. maxLevel shows as SOS in 12sp
 * text, and other levels show their number in 18sp.
 */
package com.example;

import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Scrolls the mode wheel horizontally with one finger. reanchor marks that the next event must
 * re-anchor the stored touch point.
 */
class FlashlightTouchListener implements View.OnTouchListener {
    final FlashlightActivity activity;

    FlashlightTouchListener(FlashlightActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A second finger sets reanchor, so when one finger remains the delta starts from its
        // current point instead of a stale lastX.
        if (event.getPointerCount() != 1) {
            activity.reanchor = true;
            Log.d("Debug", "multi touch detected: " + event.getPointerCount());
            return false;
        }

        float x = event.getX();
        float y = event.getY();

        // Events are declined until screenWidth is known.
        if (activity.screenWidth == 0) {
            return false;
        }

        // Re-anchoring makes the first move after a down or multi-touch scroll by 0: down at 100
        // then a move at 130 sets lastX to 130 and gives diffX 0, and a later move at 150 scrolls
        // 20.
        if (activity.reanchor) {
            activity.lastX = x;
            activity.lastY = y;
            activity.reanchor = false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.pointerId = event.getPointerId(0);
                activity.reanchor = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float diffX = x - activity.lastX;
                activity.lastX = x;
                activity.lastY = y;
                activity.wheelView.scroll(diffX);
                int newMode = activity.levelFromPosition(activity.wheelView.getOffset());
                if (newMode != activity.mode) {
                    activity.mode = newMode;
                    activity.updateStrobeDelay();
                    if (activity.soundSwitch.isChecked()) {
                        activity.playSwitchSound();
                    }
                }
                if (activity.mode == activity.maxLevel) {
                    activity.modeText.setText("SOS");
                    activity.modeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                } else {
                    activity.modeText.setText(activity.mode + "");
                    activity.modeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
                activity.wheelView.invalidate();
                break;
        }
        // Returning true, including for ACTION_DOWN, keeps the rest of the gesture coming to this
        // listener.
        return true;
    }
}
