/*
 * A checkbox list adapter for choosing share files to download; ticks are stored by row position
 * in a static map that each new adapter replaces.
 */
package com.sylerel.android.air.drive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;

/**
 * Download selection: files get a checkbox, and the checked positions are kept in checkedItems.
 */
public class SmbFileListDownloadAdapter extends SmbFileListAdapter {

	/**
	 * Static, so code without a reference to the adapter reads the latest ticks through
	 * getCheckedItems.
	 */
	static HashMap checkedItems;

	public static HashMap getCheckedItems() {
		return checkedItems;
	}

	public SmbFileListDownloadAdapter(Context context, List items) {
		super(context, items);
		checkedItems = new HashMap();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCheckBoxView(position, checkedItems.get(position) != null,
				new DownloadCheckedChangeListener(this, position));
	}
}
