/*
 * Dialog button handler for MusicActivity that does nothing, so the button has no effect beyond
 * the dialog's own behaviour.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class MusicDismissClickListener implements DialogInterface.OnClickListener {
	final MusicActivity activity;
	
	// Constructor
	MusicDismissClickListener(MusicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {

	}
}
