/*
 * Button handler that finishes the settings activity when clicked.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class SettingFinishListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	SettingFinishListener(SettingActivity settingActivity) {
		activity = settingActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
