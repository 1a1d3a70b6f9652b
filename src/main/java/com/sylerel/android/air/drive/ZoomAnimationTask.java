/*
 * One frame of an animated zoom: computes the scale for the elapsed time, applies it around a
 * fixed focus point, and reposts itself on the view's handler until durationMs has passed.
 */
package com.sylerel.android.air.drive;

class ZoomAnimationTask implements Runnable {
	final ZoomImageView view;
	private final float durationMs;
	private final long startTime;
	private final float startScale;
	private final float incrementPerMs;
	private final float focusX;
	private final float focusY;

	ZoomAnimationTask(ZoomImageView view, float durationMs, long startTime,
			float startScale, float incrementPerMs, float focusX, float focusY) {
		this.view = view;
		this.durationMs = durationMs;
		this.startTime = startTime;
		this.startScale = startScale;
		this.incrementPerMs = incrementPerMs;
		this.focusX = focusX;
		this.focusY = focusY;
	}

	@Override
	public void run() {

		long now = System.currentTimeMillis();
		// Elapsed time is capped at durationMs so the last frame lands exactly on the target scale.
		float currentMs = Math.min(durationMs, now - startTime);
		// The scale is derived from the start each frame, not accumulated; start 1.0 at 0.005 per
		// ms gives 1.6 after 120 ms.
		float targetScale = startScale + (incrementPerMs * currentMs);
		view.zoomToPoint(targetScale, focusX, focusY);
		if (currentMs < durationMs) {
			view.handler.post(this);
		}
	}
}
