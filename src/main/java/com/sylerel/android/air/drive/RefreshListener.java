/*
 * Dialog button listener that queues the activity's reloadTask on taskHandler, whichever button
 * fired.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class RefreshListener implements DialogInterface.OnClickListener {

	final MyPhoneActivity activity;

	RefreshListener(MyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.taskHandler.post(activity.reloadTask);
	}
}
