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
		String data = (String)msg.obj;
		switch (msg.what) {
		case 5:
            String substr = data.substring(data.indexOf("AP_SSID"));
            String[] arrayResult = substr.split("\n");

            activity.firmwareUrl = arrayResult[0].substring(arrayResult[0].lastIndexOf("=") + 1, arrayResult[0].length());
            activity.versionUrl = arrayResult[1].substring(arrayResult[1].lastIndexOf("=") + 1, arrayResult[1].length());
            activity.wifiPassword = arrayResult[2].substring(arrayResult[2].lastIndexOf("=") + 1, arrayResult[2].length());
            activity.wifiSsid = arrayResult[3].substring(arrayResult[3].lastIndexOf("=") + 1, arrayResult[3].length());
            if (activity.wifiPassword.equals("None")) {
                activity.securityToggle.setChecked(false);
                activity.wifiPasswordField.setEnabled(false);
            } else {
                activity.securityToggle.setChecked(true);
                activity.wifiPasswordField.setEnabled(true);
            }
            activity.wifiPasswordField.setText(activity.wifiSsid);
            activity.wifiSsidField.setText(activity.firmwareUrl);
            substr = data.substring(data.indexOf("Channel "), data.lastIndexOf("Current") - 10);
            arrayResult = substr.split("\n");
            for (int i = 0; i < arrayResult.length; i++) {
                arrayResult[i] = arrayResult[i].substring(arrayResult[i].indexOf("Channel"));
                arrayResult[i] = arrayResult[i].replace("Channel", activity.getResources().getText(R.string.str_channel).toString());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity.getApplicationContext(),
                    R.layout.custom_spinner, arrayResult);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            activity.channelSpinner.setAdapter(dataAdapter);
            if (activity.versionUrl != null) {
                activity.channelSpinner.setSelection(Integer.valueOf(activity.versionUrl) - 1, true);
            }
            activity.channelSpinner.setOnItemSelectedListener(new ChannelSelectedListener(activity));
			break;
		default:
			break;
		}
		activity.state = msg.what;
	}
}
