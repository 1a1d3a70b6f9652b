/*
 * Dialog button listener whose click changes nothing; both the button that fired and the stored
 * activity are ignored.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener {
	final MyPhoneActivity activity;

	CancelClickListener(MyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
