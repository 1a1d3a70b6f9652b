/*
 * Dialog button handler for MoviesActivity that does nothing, so the button has no effect beyond
 * the dialog's own behaviour.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class MoviesDismissClickListener implements DialogInterface.OnClickListener {
	final MoviesActivity activity;
    // Constructor 
	MoviesDismissClickListener(MoviesActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int whichButton) {

    }
}
