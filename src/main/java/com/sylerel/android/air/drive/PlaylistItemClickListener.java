/*
 * Plays the tapped playlist row, using its position directly as the index into fileList. When
 * offline it shows the no-Wi-Fi screen instead.
 */
package com.sylerel.android.air.drive;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {

	final MusicActivity activity;

	PlaylistItemClickListener(MusicActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView adapter, View v, int pos, long feedId) {
		// 檢查Wi-Fi 連線
		if (!com.sylerel.android.network.NetworkHelper.isNetworkConnected(activity.getApplicationContext())) {
			activity.setContentView(R.layout.wifi_noconnected);
			activity.titleView = (TextView) activity.findViewById(R.id.text);
			activity.titleView.setText(R.string.str_no_wifi);
			return;
		}

		// currentIndex is shared with the next, previous and completion handlers, so later skips
		// continue from this row.
		activity.currentIndex = pos;
		activity.playSong(activity.fileList.get(activity.currentIndex).getPath());
		activity.updatePlayButton();
	}
};
