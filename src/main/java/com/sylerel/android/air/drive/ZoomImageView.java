/*
 * Shows a page bitmap through a matrix and supports zoom, pan, fling and centering. The drawn
 * matrix is baseMatrix followed by suppMatrix; each change edits suppMatrix and reapplies the
 * product. Animations are Runnables that repost themselves on the view's handler each frame.
 */
package com.sylerel.android.air.drive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {
	private final Matrix drawMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	protected Matrix baseMatrix = new Matrix();
	protected Matrix suppMatrix = new Matrix();
	protected Bitmap bitmap = null;
	private int pageWidth, pageHeight;
	int imageWidth = -1, imageHeight = -1;
	float minScale;
	/**
	 * Upper clamp used by zoomToPoint; the lower clamp minScale is set in getMatrixValue.
	 */
	float maxScale = 2f;
	protected Handler handler = new Handler();
	/**
	 * Distance the running fling has applied so far; fling resets it and FlingAnimationTask
	 * advances it.
	 */
	float flingOffset = 0;
	private float startScale;

	public float getStartScale() {
		return startScale;
	}

	protected float getScaleX(Matrix matrix) {
		return getMatrixValue(matrix, Matrix.MSCALE_X);
	}

	/**
	 * Each call also recomputes minScale, so minScale stays 0 until the first matrix read.
	 */
	protected float getMatrixValue(Matrix matrix, int valueIndex) {
		matrix.getValues(matrixValues);
		// the smallest scale shows the page at half the screen width
		minScale = ZoomActivity.screenWidth / 2.0f / pageWidth;
		return matrixValues[valueIndex];
	}

	public ZoomImageView(Context context, int pageWidth, int pageHeight) {
		super(context);
		this.pageHeight = pageHeight;
		this.pageWidth = pageWidth;
		// the start scale fits the whole page on the screen
		startScale = Math.min((float) ZoomActivity.screenWidth / pageWidth,
				(float) ZoomActivity.screenHeight / pageHeight);
		initScaleType();
	}

	private void initScaleType() {
		setScaleType(ScaleType.MATRIX);
	}

	protected void zoomTo(float scale) {
		zoomToPoint(scale, getWidth() / 2.0f, getHeight() / 2.0f);
	}

	public void translate(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		setImageMatrix(getDisplayMatrix());
	}

	/**
	 * Clamps, then post-scales by the ratio to the current scale around the focal point and
	 * re-centers; at 1.5, asking for 3 clamps to 2 and scales by 2/1.5.
	 */
	protected void zoomToPoint(float scale, float focalX, float focalY) {
		if (scale > maxScale)
			scale = maxScale;
		else if (scale < minScale)
			scale = minScale;
		float oldScale = getScale();
		float deltaScale = scale / oldScale;
		suppMatrix.postScale(deltaScale, deltaScale, focalX, focalY);
		setImageMatrix(getDisplayMatrix());
		center(true, true);
	}

	protected void animateZoom(float scale, float focusX, float focusY,
			float durationMs) {
		// Linear ramp over durationMs. Example: 1.0 to 2.0 over 200 ms is 0.005 per ms.
		float incrementPerMs = (scale - getScale()) / durationMs;
		float currentScale = getScale();
		long startTime = System.currentTimeMillis();

		handler.post(new ZoomAnimationTask(this, durationMs, startTime,
				currentScale, incrementPerMs, focusX, focusY));

	}

	/**
	 * Centers an axis where the image is smaller than the view, else closes any edge gap; view
	 * height 1000, image height 600, top 50 give deltaY 150. Returns early without a bitmap.
	 */
	protected void center(boolean horizontal, boolean vertical) {
		if (bitmap == null) {
			return;
		}
		Matrix rectMatrix = getDisplayMatrix();
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		rectMatrix.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

		float deltaX = 0, deltaY = 0;
		if (vertical) {
			int screenHeight = getHeight();
			if (height < screenHeight) {
				deltaY = (screenHeight - height) / 2 - rect.top;

			} else if (rect.top > 0) {
				deltaY = -rect.top;

			} else if (rect.bottom < screenHeight) {
				deltaY = getHeight() - rect.bottom;

			}
		}
		if (horizontal) {
			int screenWidth = getWidth();
			if (width < screenWidth) {
				deltaX = (screenWidth - width) / 2 - rect.left;

			} else if (rect.left > 0) {
				deltaX = -rect.left;

			} else if (rect.right < screenWidth) {
				deltaX = screenWidth - rect.right;

			}

		}
		translate(deltaX, deltaY);
		setImageMatrix(getDisplayMatrix());

	}

	/**
	 * Moves the image distanceY pixels over durationMs, at distanceY/durationMs per ms; motion is
	 * vertical only.
	 */
	protected void fling(float distanceY, float durationMs) {
		flingOffset = 0;
		long startTime = System.currentTimeMillis();
		handler.post(new FlingAnimationTask(this, durationMs, startTime,
				distanceY / durationMs));
	}

	public int getPageWidth() {
		return pageWidth;
	}

	public int getPageHeight() {
		return pageHeight;
	}

	/**
	 * Shifts by half the spare screen space, from the page size at the current scale; screen width
	 * 1080 and a 1000-wide page at 0.5 give deltaX 290.
	 */
	public void centerImage() {
		float width = getScale() * pageWidth;
		float height = getScale() * pageHeight;
		float screenWidth = ZoomActivity.screenWidth;
		float screenHeight = ZoomActivity.screenHeight;
		float deltaX = screenWidth - width;
		float deltaY = screenHeight - height;
		deltaX = deltaX > 0 ? deltaX / 2 : 0;
		deltaY = deltaY > 0 ? deltaY / 2 : 0;
		translate(deltaX, deltaY);
		setImageMatrix(getDisplayMatrix());
	}

	protected float getScale() {
		return getScaleX(suppMatrix);
	}

	/**
	 * Returns the shared drawMatrix, refilled on every call, so a caller must not keep it across
	 * another call.
	 */
	protected Matrix getDisplayMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first Back press is tracked and consumed here so onKeyUp can decide what Back does.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			event.startTracking();
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		// A tracked, uncancelled Back release while scaled above 1.0 resets the zoom to 1.0 and is
		// consumed; otherwise default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.isTracking()
				&& !event.isCanceled()
				&& getScale() > 1.0f) {
			zoomTo(1.0f);
		} else {
			result = super.onKeyUp(keyCode, event);
		}

		return result;

	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);

		// Set before zoomToPoint, because center() does nothing while bitmap is null.
		this.bitmap = bitmap;

		zoomToPoint(startScale, (float) (ZoomActivity.screenWidth) / 2,
				(float) (ZoomActivity.screenHeight) / 2);
		centerImage();

	}

}
