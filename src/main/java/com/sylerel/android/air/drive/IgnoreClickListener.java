/*
 * Dialog button listener that does nothing on click; neither the button index nor the activity is
 * used.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class IgnoreClickListener implements android.content.DialogInterface.OnClickListener {

	final MyPhoneActivity activity;

	IgnoreClickListener(MyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
