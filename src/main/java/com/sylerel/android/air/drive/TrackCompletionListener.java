/*
 * Advances to the next track when one finishes. After the last track it wraps to the first and
 * plays it only if repeatAll is set; otherwise it just refreshes the play button.
 */
package com.sylerel.android.air.drive;

import android.media.MediaPlayer;

class TrackCompletionListener implements MediaPlayer.OnCompletionListener {

	final PlayButtonListener owner;

	TrackCompletionListener(PlayButtonListener owner) {
		this.owner = owner;
	}

	public void onCompletion(MediaPlayer mediaPlayer) {
		// reset() returns the finished player to idle before playSong loads the next source.
		owner.activity.mediaPlayer.reset();
		owner.activity.currentIndex++;
		if (owner.activity.currentIndex >= owner.activity.fileList.size()) {
			owner.activity.currentIndex = 0;
			// Repeat
			if (owner.activity.repeatAll) {
				owner.activity.playSong(owner.activity.fileList.get(owner.activity.currentIndex).getPath());
			} else {
				owner.activity.updatePlayButton();
			}
		} else {
			owner.activity.playSong(owner.activity.fileList.get(owner.activity.currentIndex).getPath());
		}
	}
}
