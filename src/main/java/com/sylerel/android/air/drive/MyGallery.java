/*
 * A Gallery for zoomable ZoomImageView pages that decides per gesture whether a drag pans the
 * enlarged image or scrolls the gallery. onFling always returns false, so paging comes only from
 * scrolling. onScroll compares the image's scaled size and matrix translation with
 * ZoomActivity.screenWidth and screenHeight. onTouchEvent sends every event to a double-tap
 * detector, and on ACTION_UP passes a vertical correction to the image's fling. A pinch touch
 * listener is attached as well.
 */
package com.sylerel.android.air.drive;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

public class MyGallery extends Gallery {

	private GestureDetector gestureDetector;

	/**
	 * Reassigned by onScroll and onTouchEvent whenever the selected view is a ZoomImageView;
	 * otherwise it keeps the last one seen.
	 */
	ZoomImageView selectedImage;

	public MyGallery(Context context) {
		this(context, null);
	}

	/**
	 * Layout inflation uses this constructor. Every constructor ends in the three-argument one,
	 * which creates gestureDetector and the touch listener.
	 */
	public MyGallery(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.galleryStyle);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureDetector = new GestureDetector(new GalleryDoubleTapListener(
				this));
		// A View's touch listener receives events before onTouchEvent, and when it returns true
		// onTouchEvent is not called for that event.
		setOnTouchListener(new GalleryPinchListener(this));
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		View v = getSelectedView();
		if (v instanceof ZoomImageView) {
			selectedImage = (ZoomImageView) v;
			float matrixValues[] = new float[9];
			selectedImage.getImageMatrix().getValues(matrixValues);
			float pvWidth = selectedImage.getScale()
					* selectedImage.getPageWidth();
			float pvHeight = selectedImage.getScale()
					* selectedImage.getPageHeight();
			// If the scaled image fits the screen in both directions there is nothing to pan, so
			// the drag scrolls the gallery.
			if ((int) pvWidth <= ZoomActivity.screenWidth
					&& (int) pvHeight <= ZoomActivity.screenHeight) {
				super.onScroll(e1, e2, distanceX, distanceY);
			} else {
				float ivtranslateX = matrixValues[Matrix.MTRANS_X];
				float wrapx = pvWidth + ivtranslateX;
				Rect localRect = new Rect();
				selectedImage.getGlobalVisibleRect(localRect);
				// distanceX > 0 is a leftward drag. With screenWidth 480, scaled width 960 and
				// translateX -500, wrapx is 460, so the image's right edge is already on screen
				// and the gallery scrolls on; with translateX -300 (wrapx 660) the image pans
				// instead.
				if (distanceX > 0) {
					// pan the image to the left
					if (localRect.left <= 0) {
						if (wrapx < ZoomActivity.screenWidth) {
							super.onScroll(e1, e2, distanceX, distanceY);
						} else {
							selectedImage.translate(-distanceX, -distanceY);
						}
					} else {
						super.onScroll(e1, e2, distanceX, distanceY);
					}
				} else if (distanceX < 0) { // pan the image to the right
					if (localRect.right < ZoomActivity.screenWidth) {
						super.onScroll(e1, e2, distanceX, distanceY);
					} else {
						// A positive X translation means the image's left edge is already inside
						// the view, so a rightward drag goes to the gallery rather than panning
						// further.
						if (ivtranslateX > 0) {
							super.onScroll(e1, e2, distanceX, distanceY);
						} else {
							selectedImage.translate(-distanceX, -distanceY);
						}
					}
				}
			}
		} else {
			super.onScroll(e1, e2, distanceX, distanceY);
		}

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every event goes to the double-tap detector first, whatever happens below.
		gestureDetector.onTouchEvent(ev);

		float pvWidth, pvHeight;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			View v = getSelectedView();
			if (v instanceof ZoomImageView) {
				selectedImage = (ZoomImageView) v;
				pvWidth = selectedImage.getScale()
						* selectedImage.getPageWidth();
				pvHeight = selectedImage.getScale()
						* selectedImage.getPageHeight();
				if ((int) pvWidth <= ZoomActivity.screenWidth
						&& (int) pvHeight <= ZoomActivity.screenHeight)
					;
				else {
					float[] matrixValues = new float[9];
					selectedImage.getImageMatrix().getValues(matrixValues);
					float ivTranslateY = matrixValues[Matrix.MTRANS_Y];
					float wrapY = pvHeight + ivTranslateY;
					// wrapY is the image's bottom edge. With ty -100 and the bottom above the
					// screen bottom, 100 is passed; with screenHeight 800, ty 50 and scaled height
					// 900, wrapY is 950 and -150 is passed, the offset that puts the bottom edge
					// at 800.
					if (ivTranslateY < 0 && wrapY < ZoomActivity.screenHeight)
						selectedImage.fling(-ivTranslateY, 200);
					if (ivTranslateY > 0 && wrapY > ZoomActivity.screenHeight) {
						selectedImage.fling(ZoomActivity.screenHeight - wrapY, 200);
					}
				}
			}
			break;
		}

		// The base Gallery still handles every event, including ACTION_UP.
		return super.onTouchEvent(ev);
	}

}
