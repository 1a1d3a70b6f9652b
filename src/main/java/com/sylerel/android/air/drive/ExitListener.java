/*
 * Dialog button listener that finishes the activity, whichever button was pressed.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class ExitListener implements android.content.DialogInterface.OnClickListener {
	final MyPhoneActivity activity;

	ExitListener(MyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
