/*
 * Fills the settings screen from the router's text reply when code 5 arrives, and records every
 * code in activity.state. The reply must contain "AP_SSID" followed by lines for SSID, channel,
 * security mode and key. It must also contain a block of lines starting at "Channel " that ends
 * before the last "Current".
 */
package com.sylerel.android.air.drive;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ArrayAdapter;

class SettingHandler extends Handler {
	final SettingActivity activity;

	public SettingHandler(SettingActivity settingActivity, Looper l) {
		super(l);
		activity = settingActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// obj is read only for code 5, so other codes may carry null.
		String data = (String)msg.obj;
		switch (msg.what) {
		case 5:
            String substr = data.substring(data.indexOf("AP_SSID"));
            String[] arrayResult = substr.split("\n");

            // Each value is the text after its line's last '=', so "AP_PRIMARY_CH=6" gives "6".
            activity.wifiSsid = arrayResult[0].substring(arrayResult[0].lastIndexOf("=") + 1, arrayResult[0].length());
            activity.channel = arrayResult[1].substring(arrayResult[1].lastIndexOf("=") + 1, arrayResult[1].length());
            activity.securityMode = arrayResult[2].substring(arrayResult[2].lastIndexOf("=") + 1, arrayResult[2].length());
            activity.wifiKey = arrayResult[3].substring(arrayResult[3].lastIndexOf("=") + 1, arrayResult[3].length());
            // Any mode other than "None" turns the toggle on and enables the password field.
            if (activity.securityMode.equals("None")) {
                activity.securityToggle.setChecked(false);
                activity.wifiPasswordField.setEnabled(false);
            } else {
                activity.securityToggle.setChecked(true);
                activity.wifiPasswordField.setEnabled(true);
            }
            activity.wifiPasswordField.setText(activity.wifiKey);
            activity.wifiSsidField.setText(activity.wifiSsid);
            substr = data.substring(data.indexOf("Channel "), data.lastIndexOf("Current") - 10);
            arrayResult = substr.split("\n");
            for (int i = 0; i < arrayResult.length; i++) {
                // Each line is cut to begin at "Channel", which is then replaced by the localized
                // word, giving the spinner text that ChannelSelectedListener parses.
                arrayResult[i] = arrayResult[i].substring(arrayResult[i].indexOf("Channel"));
                arrayResult[i] = arrayResult[i].replace("Channel", activity.getResources().getText(R.string.str_channel).toString());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity.getApplicationContext(),
                    R.layout.custom_spinner, arrayResult);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            activity.channelSpinner.setAdapter(dataAdapter);
            if (activity.channel != null) {
                // Assumes list position equals channel minus one, so channel "6" selects item 5; a
                // non-numeric value throws NumberFormatException.
                activity.channelSpinner.setSelection(Integer.valueOf(activity.channel) - 1, true);
            }
            // The listener is attached only after the spinner has been filled and preselected.
            activity.channelSpinner.setOnItemSelectedListener(new ChannelSelectedListener(activity));
			break;
		default:
			break;
		}
		activity.state = msg.what;
	}
}
