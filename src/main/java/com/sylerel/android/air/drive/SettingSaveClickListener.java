/*
 * Saves the Wi-Fi settings to the router as query parameters to the CGI, after copying the SSID
 * and key fields into the activity. Nothing is sent when there is no network.
 */
package com.sylerel.android.air.drive;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;

import com.sylerel.android.network.NetworkHelper;

class SettingSaveClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingSaveClickListener(SettingActivity settingActivity) {
		activity = settingActivity;
	}

	@Override
	public void onClick(View v) {
		activity.wifiSsid = activity.wifiSsidField.getText().toString();
		activity.wifiKey = activity.wifiPasswordField.getText().toString();
		if (NetworkHelper.isNetworkConnected(activity
				.getApplicationContext())) {
			// A WPA key shorter than 8 characters stops the save with a warning, while mode "None"
			// accepts a key of any length.
			if ("WPA".equals(activity.securityMode) && activity.wifiKey.length() < 8) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
				alertDialog.setMessage(R.string.str_password_must_be_longer_8_characters);
				alertDialog.setPositiveButton(R.string.str_ok,
						new PasswordLengthDialogListener(this));
				alertDialog.show();
			} else {
				// SSID and key are URI-encoded, channel and mode go in as they are, and any space
				// left becomes %20, so SSID "My Net" is sent as My%20Net.
				SettingActivity.pingUrl(("http://" + RouterConnector.routerAddress + ":8080/cgi-bin/WifiConfig.cgi?COMMIT=Save&AP_SSID="
								+ Uri.encode(activity.wifiSsid)
								+ "&AP_PRIMARY_CH="
								+ activity.channel
								+ "&AP_SECMODE="
								+ activity.securityMode
								+ "&PSK_KEY=" + Uri.encode(activity.wifiKey)).replaceAll(" ", "%20"));
				// The success dialog follows the pingUrl call directly.
				AlertDialog.Builder saveSuccessDialog = new AlertDialog.Builder(
						activity);
				saveSuccessDialog
						.setMessage(R.string.str_save_successfully);
				saveSuccessDialog.setPositiveButton(R.string.str_ok,
						new SaveSuccessDialogListener(this));
				saveSuccessDialog.show();
			}
		}
	}
}
