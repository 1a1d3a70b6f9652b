/*
 * Waits in 100 ms steps until the activity stops running or maxWait is reached. It then always
 * finishes the splash and starts S_PlusActivity, even when interrupted.
 */
package com.sylerel.android.air.drive;

import android.content.Intent;

class SplashThread extends Thread {

	final StartUpActivity activity;

	SplashThread(StartUpActivity startUpActivity) {
		activity = startUpActivity;
	}

	@Override
	public void run() {
		int waited = 0;
		try {
			while (activity.running && (waited < activity.maxWait)) {
				sleep(100);
				// Time counts only while still running; once running turns false the loop exits
				// anyway.
				if (activity.running) {
					waited += 100;
				}
			}
		} catch (InterruptedException e) {
		} finally {
			activity.finish();
			Intent intent = new Intent();
			intent.setClass(activity, S_PlusActivity.class);
			activity.startActivity(intent);
		}
	}
}
