/*
 * Adds nothing to FileListProgressBarAdapter; it gives share downloads their own adapter type,
 * passing items and progresses straight through.
 */
package com.sylerel.android.air.drive;

import android.content.Context;

import java.util.List;

/**
 * The download progress rows of share files: a name, a type icon and a 0-100 bar each, kept in
 * the shared progresses list.
 */
public class SmbFileListProgressBarAdapter extends FileListProgressBarAdapter {

	public SmbFileListProgressBarAdapter(Context context, List items, List progresses) {
		super(context, items, progresses);
	}
}
