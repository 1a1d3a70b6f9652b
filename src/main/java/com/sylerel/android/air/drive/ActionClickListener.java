/*
 * Dialog click listener tied to one MyPhoneActivity; it ignores which button fired, so any button
 * wired to it opens the same dialog.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

/**
 * Forwards a dialog button click to activity.showCreateRemoteFolderDialog().
 */
class ActionClickListener implements DialogInterface.OnClickListener {
	final MyPhoneActivity activity;

	ActionClickListener(MyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showCreateRemoteFolderDialog();
	}
}
