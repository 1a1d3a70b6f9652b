/*
 * Final OK of the reboot flow: it goes back through the confirm and click listeners and finishes
 * the settings activity.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class RebootFinishListener implements DialogInterface.OnClickListener {
	final RebootConfirmListener outer;

	RebootFinishListener(RebootConfirmListener rebootConfirmListener) {
		outer = rebootConfirmListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		outer.outer.activity.finish();
	}
}
