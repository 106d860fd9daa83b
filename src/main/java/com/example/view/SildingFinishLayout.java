/*
 * Lets the user swipe sideways to dismiss the screen by scrolling the parent view rather than this
 * layout. Interception takes over a gesture that moves beyond touch slop horizontally while
 * staying within it vertically, and onTouchEvent then drags the parent. On release, a Scroller
 * animates the parent past either edge or back to 0. computeScroll drives that animation, and when
 * a slide-out ends it calls the listener or, if none is set, slides back. onLayout captures
 * parentView and viewWidth, so it must run before touch handling.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class SildingFinishLayout extends RelativeLayout {
	private Scroller scroller;
	private int viewWidth;
	private ViewGroup parentView;
	private int touchSlop;
	private int lastX;
	private int downX;
	private int downY;
	private boolean dragging;
	/**
	 * True while the running Scroller animation is a slide-out; computeScroll reads it to decide
	 * whether to notify the listener at the end.
	 */
	private boolean finishing;

	public SildingFinishLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SildingFinishLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewConfiguration viewConfig = ViewConfiguration.get(context);
		touchSlop = viewConfig.getScaledTouchSlop();
		scroller = new Scroller(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = (int) event.getRawX();
			downY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int moveX = (int) event.getRawX();
			// With a slop of 16, a down at (100,200) and a move at (130,205) give 30 > 16 and 5 <
			// 16, so the gesture is taken from the children.
			if (Math.abs(moveX - downX) > touchSlop
					&& Math.abs((int) event.getRawY() - downY) < touchSlop) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			int moveX = (int) event.getRawX();
			// deltaX is positive when the finger moves left, and a positive scrollBy shifts
			// content left, so the parent follows the finger.
			int deltaX = lastX - moveX;
			lastX = moveX;
			if (Math.abs(moveX - downX) > touchSlop
					&& Math.abs((int) event.getRawY() - downY) < touchSlop) {
				dragging = true;
			}
			if (dragging)
				parentView.scrollBy(deltaX, 0);
			break;
		case MotionEvent.ACTION_UP:
			dragging = false;
			// Half-width threshold: with a viewWidth of 1080, a scrollX of -540 or less runs
			// scrollOutLeft, +540 or more runs scrollOutRight, and anything between springs back.
			if (parentView.getScrollX() <= -viewWidth / 2) {
				finishing = true;
				scrollOutLeft();
			} else if (parentView.getScrollX() >= viewWidth / 2) {
				finishing = true;
				scrollOutRight();
			} else {
				scrollBack();
				finishing = false;
			}
			break;
		}
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			parentView = (ViewGroup) getParent();
			viewWidth = getWidth();
		}
	}

	private SlidingFinishListener listener;

	public void setOnSildingFinishListener(SlidingFinishListener onSildingFinishListener) {
		listener = onSildingFinishListener;
	}

	private void scrollOutRight() {
		// Stops one pixel short of viewWidth, and the duration in ms equals the distance, e.g.
		// from 600 with a width of 1080 it moves 479 px over 480 ms.
		int distance = viewWidth - parentView.getScrollX();
		scroller.startScroll(parentView.getScrollX(), 0, distance - 1, 0,
				Math.abs(distance));
		postInvalidate();
	}

	private void scrollOutLeft() {
		// Mirrors scrollOutRight toward -viewWidth: from -600 with a width of 1080 the distance is
		// 480, and the scroll ends at -1079.
		int distance = viewWidth + parentView.getScrollX();
		scroller.startScroll(parentView.getScrollX(), 0, -distance + 1, 0,
				Math.abs(distance));
		postInvalidate();
	}

	private void scrollBack() {
		int distance = parentView.getScrollX();
		scroller.startScroll(parentView.getScrollX(), 0, -distance, 0,
				Math.abs(distance));
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Each frame copies the Scroller position onto the parent, and postInvalidate
			// schedules another computeScroll until the Scroller stops.
			parentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
			if (scroller.isFinished() && finishing) {
				if (listener != null) {
					listener.onSlideFinished();
				} else {
					// Without a listener, the parent is returned to scrollX 0 instead of being
					// left off screen.
					scrollBack();
					finishing = false;
				}
			}
		}
	}

}
