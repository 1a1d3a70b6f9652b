/*
 * Turns the spinner item the user picks into a bare channel number on the activity, which
 * SettingSaveClickListener later sends as it stands.
 */
package com.sylerel.android.air.drive;

import android.view.View;
import android.widget.AdapterView;

public class ChannelSelectedListener implements AdapterView.OnItemSelectedListener {
	final SettingActivity activity;

	public ChannelSelectedListener(SettingActivity settingActivity) {
		activity = settingActivity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.channel = parent.getItemAtPosition(position).toString();
        // Keeps the text between the first space and one character before the last colon, then
        // strips leading zeros: an item like "Channel 06 :x" gives substring(8,10) = "06" and then
        // "6".
        activity.channel = activity.channel.substring(activity.channel.indexOf(" ") + 1, activity.channel.lastIndexOf(":") - 1).replaceFirst("^0+", "");
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
