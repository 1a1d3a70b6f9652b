/*
 * Dialog button handler that finishes MusicActivity when pressed, closing the music screen.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class MusicExitClickListener implements DialogInterface.OnClickListener {
	final MusicActivity activity;
	// Constructor
	MusicExitClickListener(MusicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
        activity.finish();
	}
}
