/*
 * One frame of a vertical fling that follows a linear motion and reposts itself on the view's
 * handler until durationMs has passed.
 */
package com.sylerel.android.air.drive;

class FlingAnimationTask implements Runnable {
	final ZoomImageView view;
	private final float durationMs;
	private final long startTime;
	private final float incrementPerMs;

	FlingAnimationTask(ZoomImageView view, float durationMs, long startTime,
			float incrementPerMs) {
		this.view = view;
		this.durationMs = durationMs;
		this.startTime = startTime;
		this.incrementPerMs = incrementPerMs;
	}

	@Override
	public void run() {

		long now = System.currentTimeMillis();
		float currentMs = Math.min(durationMs, now - startTime);
		float deltaY = incrementPerMs * currentMs;
		// deltaY is the total so far and flingOffset what earlier frames applied, so only the
		// difference moves; at 2 px/ms, 60 minus 40 moves 20 px.
		view.translate(0, deltaY - view.flingOffset);
		view.flingOffset = deltaY;
		if (currentMs < durationMs) {
			view.handler.post(this);
		}
	}

}
