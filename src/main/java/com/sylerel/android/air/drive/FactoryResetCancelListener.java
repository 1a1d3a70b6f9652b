/*
 * Negative-button handler of the factory-reset warning; it does nothing, so the dialog's own
 * dismissal is the only effect.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class FactoryResetCancelListener implements
		DialogInterface.OnClickListener {
	final FactoryResetClickListener outer;

	FactoryResetCancelListener(FactoryResetClickListener factoryResetClickListener) {
		outer = factoryResetClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// dismiss dialog
	}
}
