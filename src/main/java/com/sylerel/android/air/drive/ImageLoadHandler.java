/*
 * Handler that gives msg.obj, cast to Bitmap, to the callback with the path fixed at construction;
 * it runs on the looper of the thread that built it.
 */
package com.sylerel.android.air.drive;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Passes a generated bitmap and its path on to the callback.
 * 
 */
class ImageLoadHandler extends Handler {

	private final String path;
	final ThumbnailCache loader;
	private final ImageLoadCallback callback;

	ImageLoadHandler(ThumbnailCache loader, ImageLoadCallback callback,
			String path) {
		this.loader = loader;
		this.callback = callback;
		this.path = path;
	}

	@Override
	public void handleMessage(Message msg) {
		callback.onBitmapReady((Bitmap) msg.obj, path);
	}

}
