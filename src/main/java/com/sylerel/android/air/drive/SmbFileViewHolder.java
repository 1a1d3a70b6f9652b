/*
 * Holds an SMB list row's title and icon views, with the owning adapter.
 */
package com.sylerel.android.air.drive;

import android.widget.ImageView;
import android.widget.TextView;

class SmbFileViewHolder {
	TextView title;
	ImageView icon;
	final SmbFileListAdapter adapter;

	SmbFileViewHolder(SmbFileListAdapter smbFileListAdapter) {
		adapter = smbFileListAdapter;
	}
}
