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
			SmbFile folder;
			try {
				folder = new SmbFile((activity.remoteFiles.get(which)).getPath());
				try {
					if (folder.canRead()) {
						if (folder.isDirectory()) {
							activity.setRemotePath(folder.toString());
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
