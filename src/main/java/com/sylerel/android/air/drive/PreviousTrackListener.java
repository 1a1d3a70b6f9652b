/*
 * Steps back one track on click, wrapping from the first to the last. When offline it shows the
 * no-Wi-Fi screen instead.
 */
package com.sylerel.android.air.drive;

import android.view.View;
import android.widget.TextView;

class PreviousTrackListener implements View.OnClickListener {

	final MusicActivity activity;

	PreviousTrackListener(MusicActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		// 檢查Wi-Fi 連線
		if (!com.sylerel.android.network.NetworkHelper.isNetworkConnected(activity.getApplicationContext())) {
			activity.setContentView(R.layout.wifi_noconnected);
			activity.titleView = (TextView) activity.findViewById(R.id.text);
			activity.titleView.setText(R.string.str_no_wifi);
			return;
		}

		// Without this return, an empty list would wrap to index -1.
		if (activity.fileList.size() == 0)
			return;
		activity.currentIndex--;
		// Example: with 5 tracks, index 0 becomes -1 and wraps to 4.
		if (activity.currentIndex < 0) {
			activity.currentIndex = activity.fileList.size() - 1;
		}
		activity.playSong(activity.fileList.get(activity.currentIndex).getPath());
		activity.updatePlayButton();
	}
};
