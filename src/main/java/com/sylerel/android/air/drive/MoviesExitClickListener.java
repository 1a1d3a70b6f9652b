/*
 * Dialog button handler that finishes MoviesActivity when pressed, closing the movies screen.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class MoviesExitClickListener implements DialogInterface.OnClickListener {
	final MoviesActivity activity;
	// Constructor
	MoviesExitClickListener(MoviesActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.finish();
    }
}
