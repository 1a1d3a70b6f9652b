/*
 * Turns a two-finger drag on the gallery's selected ZoomImageView into a zoom. The new scale is
 * proportional to the change in finger spread since the first two-finger move.
 */
package com.sylerel.android.air.drive;

import android.view.MotionEvent;
import android.view.View;

class GalleryPinchListener implements View.OnTouchListener {

	float startScale;
	float startDistance;

	final MyGallery gallery;

	GalleryPinchListener(MyGallery gallery) {
		this.gallery = gallery;
	}

	public boolean onTouch(View view, MotionEvent motionEvent) {

		View sView = gallery.getSelectedView();

		if (sView instanceof ZoomImageView) {
			gallery.selectedImage = (ZoomImageView) sView;

			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				// Zero marks that no two-finger baseline has been measured yet for this gesture.
				startDistance = 0;
				startScale = gallery.selectedImage.getScale();
			}

			if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && 
					motionEvent.getPointerCount() == 2) {
				float dx = motionEvent.getX(0) - motionEvent.getX(1);
				float dy = motionEvent.getY(0) - motionEvent.getY(1);
				float distance = (float) Math.sqrt(dx * dx + dy * dy);
				if (startDistance == 0)
					startDistance = distance;
				else {
					// Example: a baseline of 200 px, a current spread of 300 px and a startScale
					// of 1.5 give 2.25. The focal point dx + getX(1) equals the first pointer's x,
					// and likewise for y.
					float newScale = distance / startDistance * startScale;
					gallery.selectedImage.zoomToPoint(newScale, dx + motionEvent.getX(1), dy + motionEvent.getY(1));
				}
			}
		}

		return false;
	}
}
