/*
 * Holds a progress-list row's title, icon and progress bar views, with the owning adapter.
 */
package com.sylerel.android.air.drive;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class SmbFileProgressViewHolder {
	TextView title;
	ImageView icon;
	ProgressBar progressBar;
	final SmbFileListProgressBarAdapter adapter;

	SmbFileProgressViewHolder(SmbFileListProgressBarAdapter smbFileListProgressBarAdapter) {
		adapter = smbFileListProgressBarAdapter;
	}
}
