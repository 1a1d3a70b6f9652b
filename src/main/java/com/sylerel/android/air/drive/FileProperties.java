/*
 * Holds one row of a file list, local or on the share: name, path, size, modification time and a
 * directory flag. getDate returns the modification time, and only the first four values are
 * written into a Parcel.
 */
package com.sylerel.android.air.drive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One listed file or folder. A "back" row has a null size, date and directory flag.
 */
public class FileProperties implements Parcelable {
	public static final Parcelable.Creator CREATOR = new FilePropertiesCreator();

	/**
	 * name and path are package-private, so other classes in this package can read them without
	 * the getters.
	 */
	String name;
	String path;
	Long size;
	Long lastModified;
	private Boolean directory;

	public FileProperties() {
	}

	public FileProperties(String name, String path, Long size, Long lastModified, Boolean directory) {
		this.name = name;
		this.path = path;
		this.size = size;
		this.lastModified = lastModified;
		this.directory = directory;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public Long getSize() {
		return size;
	}

	public Long getDate() {
		return lastModified;
	}

	/**
	 * A null flag, as on a "back" row, counts as not a directory, so callers need no null check.
	 */
	public boolean isDirectory() {
		return directory != null && directory;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Written in the order FilePropertiesCreator reads: name, path, size, lastModified.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(path);
		dest.writeLong(size);
		dest.writeLong(lastModified);
	}
}
