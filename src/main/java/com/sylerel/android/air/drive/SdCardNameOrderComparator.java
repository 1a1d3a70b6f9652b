/*
 * Case-insensitive name ordering for FileProperties: "Readme" and "readme" compare equal, and
 * "apple" comes before "Banana".
 */
package com.sylerel.android.air.drive;

import java.util.Comparator;

class SdCardNameOrderComparator implements Comparator {

    final MySdCardActivity activity;


    SdCardNameOrderComparator(MySdCardActivity activity) {
        this.activity = activity;
    }

    public int compare(Object first, Object second) {
        FileProperties firstFile = (FileProperties)first;
        FileProperties secondFile = (FileProperties)second;
        return firstFile.getName().compareToIgnoreCase(secondFile.getName());
    }
}
