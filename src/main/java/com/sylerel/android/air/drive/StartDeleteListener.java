/*
 * Starts deleting the checked files: message 5 puts up the deleting screen first, then deleteTask
 * is queued on taskHandler to do the work.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;
import android.os.Message;

class StartDeleteListener implements DialogInterface.OnClickListener {
	final MyPhoneActivity activity;

	StartDeleteListener(MyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Message m = Message.obtain();
		m.what = 5;
		activity.uiHandler.sendMessage(m);
		activity.taskHandler.post(activity.deleteTask);
	}
}
