/*
 * Case-insensitive name order for FileProperties: "Zip" and "zip" compare as equal, "a.txt" comes
 * before "B.txt"; other types fail the cast.
 */
package com.sylerel.android.air.drive;

import java.util.Comparator;

class FileNameComparator implements Comparator {

	final MyPhoneActivity activity;

	FileNameComparator(MyPhoneActivity activity) {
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
