package com.sylerel.android.air.drive;

import android.content.DialogInterface;

import java.net.MalformedURLException;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

import com.sylerel.android.network.NetworkHelper;

class RemoteItemListener implements android.content.DialogInterface.OnClickListener {

	final MyPhoneActivity activity;

	RemoteItemListener(MyPhoneActivity activity) {
		this.activity = activity;
	}

	/**
	 * which indexes remoteFiles. Without a network nothing happens. The path changes and the list
	 * refreshes only when canRead() and isDirectory() both return true; errors are only logged.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {

		if (NetworkHelper.isNetworkConnected(activity.getApplicationContext())) {
			SmbFile mHttpConnect;
			try {
				mHttpConnect = new SmbFile((activity.remoteFiles.get(which)).getPath());
				try {
					if (mHttpConnect.canRead()) {
						boolean exit = mHttpConnect.isDirectory();
						if (exit) {
							activity.setRemotePath(mHttpConnect.toString());
							activity.uiHandler.post(activity.remoteRefreshTask);
						}
					}
				} catch (SmbException e) {
					e.printStackTrace();
				}
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
		}

	}
}
