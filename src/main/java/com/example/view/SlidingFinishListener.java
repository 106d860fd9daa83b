/*
 * Callback that SildingFinishLayout invokes once a slide-out animation completes.
 */
package com.example.view;

public interface SlidingFinishListener {
	public void onSlideFinished();
}
