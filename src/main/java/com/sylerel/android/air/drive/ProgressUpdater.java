/*
 * Refreshes playback progress, then reposts itself on progressHandler every 500 ms until it is
 * removed from that handler.
 */
package com.sylerel.android.air.drive;

class ProgressUpdater implements Runnable {

	final MusicActivity activity;

	ProgressUpdater(MusicActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.updateProgress();
		activity.progressHandler.postDelayed(this, 500);
	}
};
