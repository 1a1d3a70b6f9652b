/*
 * Tracks which rows of the download list are checked, using the adapter's static checkedItems map
 * keyed by the row position captured when the listener was built.
 */
package com.sylerel.android.air.drive;

import android.widget.CompoundButton;

class DownloadCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final SmbFileListDownloadAdapter adapter;
	private final int position;

	DownloadCheckedChangeListener(SmbFileListDownloadAdapter smbFileListDownloadAdapter, int pos) {
		adapter = smbFileListDownloadAdapter;
		position = pos;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			SmbFileListDownloadAdapter.checkedItems.put(position, isChecked);
		} else {
			// Unchecking removes the key rather than storing false, so only checked positions
			// remain in the map.
			SmbFileListDownloadAdapter.checkedItems.remove(Integer.valueOf(position));
		}
	}
}
