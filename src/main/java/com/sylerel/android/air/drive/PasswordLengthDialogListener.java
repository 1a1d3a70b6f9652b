/*
 * OK handler for the short-password warning; it does nothing, so no save is sent and the form
 * stays as it was.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class PasswordLengthDialogListener implements DialogInterface.OnClickListener {
	final SettingSaveClickListener outer;

	PasswordLengthDialogListener(SettingSaveClickListener settingSaveClickListener) {
		outer = settingSaveClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// dismiss dialog
	}
}
