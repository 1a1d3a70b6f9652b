/*
 * Click listener for MyPhoneHandler's warning dialog; it reaches the activity through that handler
 * and queues reloadTask on taskHandler.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class ReloadPostListener implements android.content.DialogInterface.OnClickListener {
	final MyPhoneHandler handler;

	ReloadPostListener(MyPhoneHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.taskHandler.post(handler.activity.reloadTask);
	}

}
