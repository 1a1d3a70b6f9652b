/*
 * Keeps the security mode in step with the toggle: checked sets "WPA" and enables the password
 * field, unchecked sets "None" and disables it. These are the strings that SettingHandler and
 * SettingSaveClickListener compare against.
 */
package com.sylerel.android.air.drive;

import android.widget.CompoundButton;

class WpaToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	WpaToggleListener(SettingActivity settingActivity) {
		activity = settingActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.securityToggle.setChecked(true);
			activity.wifiPasswordField.setEnabled(true);
			activity.securityMode = "WPA";
		} else {
			activity.securityToggle.setChecked(false);
			activity.wifiPasswordField.setEnabled(false);
			activity.securityMode = "None";
		}
	}
}
