/*
 * Runnable that sends message 6, making the UI handler reload and show the local file list.
 */
package com.sylerel.android.air.drive;

import android.os.Message;

class RefreshTask implements Runnable {
	final MyPhoneActivity activity;

	RefreshTask(MyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message m = Message.obtain();
		m.what = 6;
		activity.uiHandler.sendMessage(m);

	}
}
