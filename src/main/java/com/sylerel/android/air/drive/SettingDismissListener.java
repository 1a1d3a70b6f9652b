/*
 * Button handler that does nothing, so the dialog's own dismissal is the only effect.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class SettingDismissListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	SettingDismissListener(SettingActivity settingActivity) {
		activity = settingActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
