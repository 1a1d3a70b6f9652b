package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class ResetListener implements DialogInterface.OnClickListener {

	final MyPhoneActivity activity;

	ResetListener(MyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// startUploads leaves selection mode first, so the reload queued next lists the files
		// without checkboxes.
		activity.startUploads();
		activity.taskHandler.post(activity.reloadTask);
	}
}
