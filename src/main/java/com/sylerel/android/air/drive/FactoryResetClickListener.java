/*
 * Opens a warning dialog before a factory reset, where OK goes to FactoryResetConfirmListener and
 * Cancel to FactoryResetCancelListener. Both are given this listener so that later steps can reach
 * the settings activity through it.
 */
package com.sylerel.android.air.drive;

import android.app.AlertDialog;
import android.view.View;

class FactoryResetClickListener implements View.OnClickListener {
	final SettingActivity activity;

	FactoryResetClickListener(SettingActivity settingActivity) {
		activity = settingActivity;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setTitle(R.string.str_warning);
		alertDialog
				.setMessage(R.string.str_the_wifi_connection_will_be_lose_and_factory_reset);
		alertDialog.setPositiveButton(R.string.str_ok,
				new FactoryResetConfirmListener(this));
		alertDialog.setNegativeButton(R.string.str_cancel,
				new FactoryResetCancelListener(this));
		alertDialog.show();
	}
}
