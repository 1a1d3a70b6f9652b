/*
 * Fetches the router's channel listing over HTTP on whatever thread runs it, then hands the raw
 * reply text to the activity's main handler.
 */
package com.sylerel.android.air.drive;

import android.os.Message;

class ChannelQueryRunnable implements Runnable {
	final SettingActivity activity;

	ChannelQueryRunnable(SettingActivity settingActivity) {
		activity = settingActivity;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		String result = activity.fetchUrlContent(
				"http://" + RouterConnector.routerAddress + ":8080/cgi-bin/WifiConfig.cgi?CountryCodeButton=GetChannels");
		// A null fetch is reported as code 3, and any returned text, even empty, as code 5, with
		// the text in obj either way.
		if (result == null) {
			msg.what = 3;
		} else {
			msg.what = 5;
		}
		msg.obj = result;
		activity.mainHandler.sendMessage(msg);
	}
}
