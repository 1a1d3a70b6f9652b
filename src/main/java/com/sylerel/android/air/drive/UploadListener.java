package com.sylerel.android.air.drive;

import android.content.DialogInterface;

import java.net.MalformedURLException;

import a.b.ax;
import a.b.ay;

class UploadListener implements android.content.DialogInterface.OnClickListener {
	final MyPhoneActivity activity;

	UploadListener(MyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// uploadProgress and uploadFiles share indices. Each entry is set to 100 first; per-file
		// exceptions are logged and the loop continues.
		for (int i = 0; i < activity.uploadProgress.size(); i++) {
			activity.uploadProgress.set(i, 100);
			activity.uploadAdapter.setProgress(i, 100);
			ay mHttpConnect;
			try {
				mHttpConnect = new ay(activity.getRemotePath(), (activity.uploadFiles.get(i)).getName());
				boolean exit = mHttpConnect.o();
				if (exit) {
					activity.deleteDirectory((activity.uploadFiles.get(i)).getPath());
				} else
					mHttpConnect.s();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (ax e) {
				e.printStackTrace();
			}

		}
		// The reload is queued once, after every file has been handled.
		activity.taskHandler.post(activity.reloadTask);
	}

}
