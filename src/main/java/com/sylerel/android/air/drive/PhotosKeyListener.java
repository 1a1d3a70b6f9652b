/*
 * Consumes the search key inside the dialog by reporting it as handled; every other key falls
 * through to the dialog's default handling.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PhotosKeyListener implements DialogInterface.OnKeyListener {
	final PhotosActivity activity;

	PhotosKeyListener(PhotosActivity photosActivity) {
		activity = photosActivity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		} else {
			return false;
		}
	}

}
