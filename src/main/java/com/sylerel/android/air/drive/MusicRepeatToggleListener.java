/*
 * Flips the repeat-all flag on each click, changes the button icon to match, and saves the new
 * value.
 */
package com.sylerel.android.air.drive;

import android.view.View;

class MusicRepeatToggleListener implements View.OnClickListener {
	final MusicActivity activity;
    // Constructor
	MusicRepeatToggleListener(MusicActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(View v) {
        if (activity.repeatAll) {
            activity.repeatAll = false;
            activity.repeatButton.setImageResource(R.drawable.repeat_off);
        } else {
            activity.repeatAll = true;
            activity.repeatButton.setImageResource(R.drawable.repeat_all);
        }
        
        // Runs after either branch, so the saved setting matches the flag just set.
        activity.saveRepeatSetting(activity.repeatAll);
    }
}
