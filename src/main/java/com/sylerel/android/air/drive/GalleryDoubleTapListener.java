/*
 * Toggles zoom on a double tap in the gallery. A zoomed-in image animates back to its start scale,
 * and anything else zooms to scale 1.0, both centred on the screen.
 */
package com.sylerel.android.air.drive;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GalleryDoubleTapListener extends GestureDetector.SimpleOnGestureListener {

	final MyGallery gallery;

	GalleryDoubleTapListener(MyGallery gallery) {
		this.gallery = gallery;
	}

	public boolean onDoubleTap(MotionEvent e) {

		View sView = gallery.getSelectedView();

		if (sView instanceof ZoomImageView) {
			// Saved into the shared gallery field, which GalleryPinchListener also writes on each
			// touch.
			gallery.selectedImage = (ZoomImageView) sView;

			if (gallery.selectedImage.getScale() > gallery.selectedImage.getStartScale()) { // zoomed in
				gallery.selectedImage.animateZoom(gallery.selectedImage.getStartScale(), ZoomActivity.screenWidth / 2, ZoomActivity.screenHeight / 2, 200f);
			} else {
				gallery.selectedImage.animateZoom(1.0f, ZoomActivity.screenWidth / 2, ZoomActivity.screenHeight / 2, 200f);
			}
		}

		return true;
	}
}
