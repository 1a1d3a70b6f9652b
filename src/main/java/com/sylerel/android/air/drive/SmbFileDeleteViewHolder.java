/*
 * Holds a delete-list row's title, icon and checkbox views, with the owning adapter.
 */
package com.sylerel.android.air.drive;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class SmbFileDeleteViewHolder {
	TextView title;
	ImageView icon;
	CheckBox checkBox;
	final SmbFileListDeleteAdapter adapter;

	SmbFileDeleteViewHolder(SmbFileListDeleteAdapter smbFileListDeleteAdapter) {
		adapter = smbFileListDeleteAdapter;
	}
}
