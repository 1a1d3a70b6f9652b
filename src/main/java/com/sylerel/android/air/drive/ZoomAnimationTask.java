package com.sylerel.android.air.drive;

/**
 * Steps a zoom animation, reposting itself on the view's handler until the duration has elapsed.
 */
class ZoomAnimationTask implements Runnable {
	final ZoomImageView view;
	private final float dampening;
	private final long startTime;
	private final float startScale;
	private final float incrementPerMs;
	private final float focusX;
	private final float focusY;

	ZoomAnimationTask(ZoomImageView view, float dampening, long startTime,
			float startScale, float incrementPerMs, float focusX, float focusY) {
		this.view = view;
		this.dampening = dampening;
		this.startTime = startTime;
		this.startScale = startScale;
		this.incrementPerMs = incrementPerMs;
		this.focusX = focusX;
		this.focusY = focusY;
	}

	@Override
	public void run() {

		long now = System.currentTimeMillis();
		// Elapsed time is capped at dampening so the last frame lands exactly on the target scale.
		float currentMs = Math.min(dampening, now - startTime);
		float targetScale = startScale + (incrementPerMs * currentMs);
		view.zoomToPoint(targetScale, focusX, focusY);
		if (currentMs < dampening) {
			view.handler.post(this);
		}
	}
}
