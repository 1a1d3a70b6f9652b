/*
 * Deletes each checked local entry, then sends message 6 so the UI handler rebuilds the list.
 */
package com.sylerel.android.air.drive;

import android.os.Message;

import java.io.File;

class DeleteSelectedTask implements Runnable {
	final MyPhoneActivity activity;

	DeleteSelectedTask(MyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message m = Message.obtain();
		for (int i = 0; i < activity.localFiles.size(); i++) {
			// Index i of localFiles counts as checked when getCheckedItems() holds a non-null
			// entry at i; directories go to deleteDirectory.
			if ((FileListCheckBoxAdapter.getCheckedItems()).get(i) != null) {
				File file = new File((activity.localFiles.get(i)).getPath());
				if (file.isDirectory()) {
					activity.deleteDirectory((activity.localFiles.get(i)).getPath());
				} else
					file.delete();
			}
		}
		m.what = 6;
		activity.uiHandler.sendMessage(m);
	}
}
