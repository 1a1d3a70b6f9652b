/*
 * Final OK of the factory-reset flow: it goes back through the confirm and click listeners to
 * reach the settings activity and finishes it.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class FactoryResetFinishListener implements DialogInterface.OnClickListener {
	final FactoryResetConfirmListener outer;

	FactoryResetFinishListener(FactoryResetConfirmListener factoryResetConfirmListener) {
		outer = factoryResetConfirmListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		outer.outer.activity.finish();
	}
}
