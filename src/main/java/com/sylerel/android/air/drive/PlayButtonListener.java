/*
 * Toggles playback using mediaPlayer.isPlaying() and the activity's isPaused flag. When offline or
 * with no tracks it returns without changing the layout.
 */
package com.sylerel.android.air.drive;

import android.view.View;

class PlayButtonListener implements View.OnClickListener {

	final MusicActivity activity;

	PlayButtonListener(MusicActivity activity) {
		this.activity = activity;
	}

	/**
	 * Pauses if playing, resumes if paused (isPaused), and otherwise starts the
	 * current track.
	 */
	public void onClick(View arg0) {
		// 檢查Wi-Fi 連線
		if (!com.sylerel.android.network.NetworkHelper.isNetworkConnected(activity.getApplicationContext())) {
			return;
		}

		if (activity.fileList.size() == 0) {
			return;
		}

		try {
			// pause
			if (activity.mediaPlayer.isPlaying()) {
				activity.mediaPlayer.pause();
				activity.isPaused = true;
			} else if (activity.isPaused) {
				activity.mediaPlayer.start();
				activity.isPaused = false;
			} else {
				activity.playSong(activity.fileList.get(activity.currentIndex).getPath());
			}
			activity.updatePlayButton();
			activity.updateProgress();
		} catch (IllegalStateException ex) {
			// If a player call throws IllegalStateException, the button and progress updates above
			// are skipped and the error is only logged.
			ex.printStackTrace();
		}

		// Set after every click, even a failed one, so a finished track hands over to
		// TrackCompletionListener.
		activity.mediaPlayer.setOnCompletionListener(new TrackCompletionListener(this));
	}
};
