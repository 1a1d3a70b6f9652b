/*
 * OK handler for the save confirmation; it does nothing, so the dialog just closes.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class SaveSuccessDialogListener implements DialogInterface.OnClickListener {
	final SettingSaveClickListener outer;

	SaveSuccessDialogListener(SettingSaveClickListener settingSaveClickListener) {
		outer = settingSaveClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// dismiss dialog
	}
}
