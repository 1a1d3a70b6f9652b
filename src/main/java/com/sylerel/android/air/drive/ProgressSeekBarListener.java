/*
 * Lets the user scrub the progress bar. A touch pauses a playing track and sets autoPlay, drag
 * updates refresh the time labels and seek, and release resumes playback.
 */
package com.sylerel.android.air.drive;

import android.widget.SeekBar;

class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final MusicActivity activity;

	ProgressSeekBarListener(MusicActivity activity) {
		this.activity = activity;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// autoPlay is true only between a touch on a playing track and its release, so progress
		// set by code, or on a paused track, is ignored.
		if (activity.autoPlay) {
			// A duration of 245000 ms gives 4 minutes and 5 seconds.
			int allminute = (int) (activity.mediaPlayer.getDuration() / (1000 * 60));
			int allsecond = (int) ((activity.mediaPlayer.getDuration() % (1000 * 60)) / 1000);
			Integer minute = (int) (activity.mediaPlayer.getCurrentPosition() / (1000 * 60));
			Integer second = (int) ((activity.mediaPlayer.getCurrentPosition() % (1000 * 60)) / 1000);

			String curTime = activity.formatTime(minute, second);
			String totalTime = activity.formatTime(allminute, allsecond);

			activity.currentTimeView.setText(curTime);
			activity.totalTimeView.setText(totalTime);
			// Progress is treated as milliseconds, matching StopListener setting it from
			// getCurrentPosition().
			activity.mediaPlayer.seekTo(activity.seekBar.getProgress());
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		if (activity.mediaPlayer.isPlaying()) {
			activity.mediaPlayer.pause();
			activity.autoPlay = true;
		}
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		// Playback resumes on release only when the drag paused it.
		if (activity.autoPlay) {
			activity.mediaPlayer.start();
		}
		activity.autoPlay = false;
	}
};
