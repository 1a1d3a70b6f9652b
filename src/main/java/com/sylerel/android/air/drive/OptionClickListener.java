package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class OptionClickListener implements android.content.DialogInterface.OnClickListener {

	final MyPhoneActivity activity;

	OptionClickListener(MyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cancelling the new folder only reopens the share's folder picker.
		activity.showRemoteFolderPicker();
	}
}
