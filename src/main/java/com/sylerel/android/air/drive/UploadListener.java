/*
 * Dialog button listener that sets every row of the upload list to 100 and deletes the entry of
 * the same name in the current remote folder, then queues reloadTask.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

import java.net.MalformedURLException;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

class UploadListener implements android.content.DialogInterface.OnClickListener {
	final MyPhoneActivity activity;

	UploadListener(MyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// uploadProgress and uploadList share indices. Each entry is set to 100 first; per-file
		// exceptions are logged and the loop continues.
		for (int i = 0; i < activity.uploadProgress.size(); i++) {
			activity.uploadProgress.set(i, 100);
			// Stored progress and the adapter row are both set before the delete, so the row reads
			// 100 even if the delete throws.
			activity.uploadAdapter.setProgress(i, 100);
			SmbFile remoteFile;
			try {
				remoteFile = new SmbFile(activity.getRemotePath(), (activity.uploadList.get(i)).getName());
				if (remoteFile.isDirectory()) {
					activity.deleteDirectory((activity.uploadList.get(i)).getPath());
				} else
					remoteFile.delete();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (SmbException e) {
				e.printStackTrace();
			}

		}
		activity.taskHandler.post(activity.reloadTask);
	}

}
