/*
 * Rewinds the current track to the start and leaves it paused. When offline it shows the no-Wi-Fi
 * screen instead.
 */
package com.sylerel.android.air.drive;

import android.view.View;
import android.widget.TextView;

class StopListener implements View.OnClickListener {

	final MusicActivity activity;

	StopListener(MusicActivity activity) {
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

		// Stop rewinds a paused track too.
		if (activity.mediaPlayer.isPlaying() || activity.isPaused) {
			// pause() plus seekTo(0), rather than stop(), keeps the MediaPlayer prepared, so a
			// later start() works without preparing again.
			activity.mediaPlayer.pause();
			activity.mediaPlayer.seekTo(0);
			activity.isPaused = false;
			activity.seekBar.setProgress(activity.mediaPlayer.getCurrentPosition());
			activity.currentTimeView.setText("00:00");
		}
		// The button is refreshed even when nothing was playing.
		activity.updatePlayButton();
	}
};
