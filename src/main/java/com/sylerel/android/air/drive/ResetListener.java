package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class ResetListener implements DialogInterface.OnClickListener {

	final MyPhoneActivity activity;

	ResetListener(MyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Reset runs first so the reload queued next sees the reset state.
		activity.reset();
		activity.taskHandler.post(activity.reloadTask);
	}
}
