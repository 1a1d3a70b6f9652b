/*
 * Deletes every downloaded item from the local download directory when the dialog button is
 * clicked. Before each deletion it sets that entry's status and progress to 100. Because of that
 * mark, a FileDownloadTask still copying the entry stops at its next progress check.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

import java.io.File;
import java.io.IOException;

class PhotosDeleteClickListener implements DialogInterface.OnClickListener {
	final PhotosActivity activity;

	PhotosDeleteClickListener(PhotosActivity photosActivity) {
		activity = photosActivity;
	}

	/**
	 * An IOException while resolving the paths counts as outside, so that file is skipped.
	 */
	private boolean isInsideDownloadDir(File file) {
		try {
			String base = new File(activity.getDownloadDir(), ".").getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		for (int i = 0; i < activity.downloadStatusList.size(); i++) {
			activity.downloadStatusList.set(i, 100);
			activity.progressAdapter.setProgress(i, 100);
			java.io.File file = new java.io.File(activity.getDownloadDir(),
					activity.downloadList.get(i).getName());

			if (!isInsideDownloadDir(file)) {
				continue;
			}
			// Directories go to deleteDirectory by name, while plain files are deleted directly.
			if (file.isDirectory()) {
				activity.deleteDirectory(activity.downloadList.get(i)
						.getName());
			} else {
				file.delete();
			}
		}
		// Rows become checkable again once the deletion pass ends.
		activity.listAdapter.setCheckable(true);
		activity.listAdapter.notifyDataSetChanged();
	}
}
