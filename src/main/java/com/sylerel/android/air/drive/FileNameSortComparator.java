/*
 * Sorts FileProperties alphabetically by name regardless of case, so "music" precedes "Photos";
 * passing any other type throws ClassCastException.
 */
package com.sylerel.android.air.drive;

import java.util.Comparator;

class FileNameSortComparator implements Comparator {
	final MyPhoneActivity activity;

	FileNameSortComparator(MyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object object1, Object object2) {
		FileProperties file1 = (FileProperties) object1;
		FileProperties file2 = (FileProperties) object2;

		return (file1.getName()).compareToIgnoreCase(file2
				.getName());

	}

}
