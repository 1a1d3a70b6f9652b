/*
 * Tracks which rows of the delete list are checked, using the adapter's static checkedItems map
 * keyed by the row position captured when the listener was built.
 */
package com.sylerel.android.air.drive;

import android.widget.CompoundButton;

class DeleteCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final SmbFileListDeleteAdapter adapter;
	private final int position;

	DeleteCheckedChangeListener(SmbFileListDeleteAdapter smbFileListDeleteAdapter, int pos) {
		adapter = smbFileListDeleteAdapter;
		position = pos;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			SmbFileListDeleteAdapter.checkedItems.put(position, isChecked);
		} else {
			// Unchecking removes the key rather than storing false, so only checked positions
			// remain in the map.
			SmbFileListDeleteAdapter.checkedItems.remove(Integer.valueOf(position));
		}
	}
}
