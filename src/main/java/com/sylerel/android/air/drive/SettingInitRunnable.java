/*
 * Sends code 1 to the main handler, then queues the Wi-Fi check on the worker handler, in that
 * order.
 */
package com.sylerel.android.air.drive;

import android.os.Message;

class SettingInitRunnable implements Runnable {
	final SettingActivity activity;

	SettingInitRunnable(SettingActivity settingActivity) {
		activity = settingActivity;
	}

	@Override
	public void run() {
        Message msg = Message.obtain();

        msg.what = 1;
        activity.mainHandler.sendMessage(msg);
        activity.workerHandler.post(activity.wifiCheckTask);
    }
}
