/*
 * Checks Wi-Fi, connects to the router, then scans the share's music, and posts the resulting
 * status code to the activity's uiHandler, which redraws the screen. The scan runs only when
 * RouterConnector.connect() returns 4, and the scan's return value replaces that code.
 */
package com.sylerel.android.air.drive;

import android.os.Message;

import java.net.MalformedURLException;

// Message status = 1 : 連線中，請稍後，
// status = 2: 連線錯誤，請檢查Wi-Fi連線並重試。
// status = 3:  不是AIR裝置。
// status = 4 : Success。            
class ConnectionCheckTask implements Runnable {

	final MusicActivity activity;

	ConnectionCheckTask(MusicActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Message message = Message.obtain();
		// 檢查Wi-Fi 連線
		if (!com.sylerel.android.network.NetworkHelper.isNetworkConnected(activity.getApplicationContext())) {
			message.arg1 = 2;
		} else {
			try {
				message.arg1 = RouterConnector.connect();
				// Success to connect
				if (message.arg1 == 4) {
					// A malformed smbBaseUrl throws here and lands in the catch below, so it is
					// reported as status 3.
					jcifs.smb.SmbFile remoteFile = new jcifs.smb.SmbFile(activity.smbBaseUrl);
					message.arg1 = activity.scanMusicFiles(remoteFile);

				}
			} catch (MalformedURLException e) {
				// not an AIR device
				message.arg1 = 3;
				e.printStackTrace();
			}
		}
		activity.uiHandler.sendMessage(message);
	}
};
