/*
 * Rebuilds FileProperties objects from a Parcel for Android's Parcelable mechanism. The untyped
 * Creator methods hand their work to the typed helpers.
 */
package com.sylerel.android.air.drive;

import android.os.Parcel;
import android.os.Parcelable;

class FilePropertiesCreator implements Parcelable.Creator {
    public FileProperties[] createFileArray(int size) {
        return new FileProperties[size];
    }

    public FileProperties readFromParcel(Parcel source) {
        FileProperties file = new FileProperties();
        // Parcel values are read back strictly in sequence, so name, path, size and lastModified
        // must have been written in exactly this order.
        file.name = source.readString();
        file.path = source.readString();
        file.size = source.readLong();
        file.lastModified = source.readLong();

        return file;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createFileArray(size);
    }
}
