/*
 * Checks for a network connection. When connected it starts the channel query and then sends code
 * 1; otherwise it sends code 2.
 */
package com.sylerel.android.air.drive;

import android.os.Message;

import com.sylerel.android.network.NetworkHelper;

class WifiCheckRunnable implements Runnable {
	final SettingActivity activity;

	WifiCheckRunnable(SettingActivity settingActivity) {
		activity = settingActivity;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		if (NetworkHelper.isNetworkConnected(activity
				.getApplicationContext())) {
				// The query starts before code 1 is sent to the main handler.
				activity.startChannelQuery();
				msg.what = 1;
		} else {
			// no wifi
			msg.what = 2;
		}
		activity.mainHandler.sendMessage(msg);
	}
}
