/*
 * Holds a row's title and icon views together with the FileListAdapter that owns the row.
 */
package com.sylerel.android.air.drive;

import android.widget.ImageView;
import android.widget.TextView;

class FileListViewHolder {
	TextView title;
	ImageView icon;
	final FileListAdapter adapter;

	FileListViewHolder(FileListAdapter fileListAdapter) {
		adapter = fileListAdapter;
	}
}
