/*
 * Negative-button handler of the reboot warning; it does nothing, so the dialog just closes.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class RebootCancelListener implements DialogInterface.OnClickListener {
	final RebootClickListener outer;

	RebootCancelListener(RebootClickListener rebootClickListener) {
		outer = rebootClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// dismiss dialog
	}
}
