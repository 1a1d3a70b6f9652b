/*
 * Handles taps on the local list: position indexes localFiles, unreadable entries are ignored, a
 * directory is loaded and reloadTask queued, and a file goes to openFile.
 */
package com.sylerel.android.air.drive;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class FileItemClickListener implements AdapterView.OnItemClickListener {
	final MyPhoneActivity activity;

	FileItemClickListener(MyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		File newFile = new File((activity.localFiles.get(position)).getPath());
		if (newFile.canRead()) {
			if (newFile.isDirectory()) {
				activity.loadLocalFiles((activity.localFiles.get(position)).getPath());
				activity.taskHandler.post(activity.reloadTask);
			} else {
				activity.openFile(newFile);
			}
		}

	}
}
