/*
 * Probes the router's WifiConfig page over HTTP and sends uiHandler one code: 2 without a network,
 * 3 when the page cannot be read, 4 after RouterConnector.connect() and openRemote on the remote
 * path. Blocking network calls mean it must run off the main thread.
 */
package com.sylerel.android.air.drive;

import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import jcifs.smb.SmbFile;

import com.sylerel.android.network.NetworkHelper;

class WifiConfigCheckTask implements Runnable {
	final MyPhoneActivity activity;

	WifiConfigCheckTask(MyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message m = Message.obtain();
		if (NetworkHelper.isNetworkConnected(activity.getApplicationContext())) {
			try {

				URL url = new URL("http://" + RouterConnector.routerAddress + ":8080/cgi-bin/WifiConfig.cgi");
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setReadTimeout(15000);
				connection.setConnectTimeout(10000);
				// getResponseCode() already opens the connection and sends the request, so the
				// connect() after it is ignored.
				connection.getResponseCode();
				connection.connect();
				InputStream inputStream = connection.getInputStream();
				if (inputStream == null) {
					m.what = 3;
				} else {
					RouterConnector.connect();
					SmbFile remoteDir = new SmbFile(activity.getRemotePath());
					activity.openRemote(remoteDir);
					m.what = 4;
				}
				inputStream.close();
			} catch (MalformedURLException e) {
				m.what = 3;
				e.printStackTrace();
			} catch (IOException e) {
				m.what = 3;
				e.printStackTrace();
			}
		} else {
			m.what = 2;
		}
		activity.uiHandler.sendMessage(m);
	}
}
