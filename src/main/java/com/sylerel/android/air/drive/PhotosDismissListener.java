/*
 * Button handler that does nothing, so the dialog's own dismissal is the only effect.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class PhotosDismissListener implements DialogInterface.OnClickListener {
	final PhotosActivity activity;

	PhotosDismissListener(PhotosActivity photosActivity) {
		activity = photosActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
