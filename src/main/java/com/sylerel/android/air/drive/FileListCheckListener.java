/*
 * Records one row's checkbox state in the static checkedItems map shared by all
 * FileListCheckBoxAdapter rows. Checking a box adds its position, and unchecking it removes that
 * position.
 */
package com.sylerel.android.air.drive;

import android.widget.CompoundButton;

class FileListCheckListener implements CompoundButton.OnCheckedChangeListener {
	final FileListCheckBoxAdapter adapter;
	
	private final int position;

	// Constructor
	FileListCheckListener(FileListCheckBoxAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			FileListCheckBoxAdapter.checkedItems.put(position, isChecked);
		} else {
			FileListCheckBoxAdapter.checkedItems.remove(Integer.valueOf(position));
		}
	}
}
