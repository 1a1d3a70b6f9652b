/*
 * Records one row's checkbox state in the static checkedItems map shared by all
 * ImageAndTextListAdapter rows. Checking a box adds its position, and unchecking it removes that
 * position.
 */
package com.sylerel.android.air.drive;

import android.widget.CompoundButton;

class ImageAndTextCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ImageAndTextListAdapter adapter;
	
	private final int position;

	// Constructor
	ImageAndTextCheckListener(ImageAndTextListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			ImageAndTextListAdapter.checkedItems.put(position, isChecked);
		} else {
			ImageAndTextListAdapter.checkedItems.remove(Integer.valueOf(position));
		}
	}
}
