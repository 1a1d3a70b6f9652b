/*
 * Callback that receives a loaded Bitmap together with the path it was loaded from.
 */
package com.sylerel.android.air.drive;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
	public void onBitmapReady(Bitmap bm, String path);
}
