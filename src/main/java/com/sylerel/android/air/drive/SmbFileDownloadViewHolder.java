/*
 * Holds a download-list row's title, icon and checkbox views, with the owning adapter.
 */
package com.sylerel.android.air.drive;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class SmbFileDownloadViewHolder {
	TextView title;
	ImageView icon;
	CheckBox checkBox;
	final SmbFileListDownloadAdapter adapter;

	SmbFileDownloadViewHolder(SmbFileListDownloadAdapter smbFileListDownloadAdapter) {
		adapter = smbFileListDownloadAdapter;
	}
}
