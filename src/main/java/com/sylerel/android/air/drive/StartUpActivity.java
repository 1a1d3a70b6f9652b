/*
 * Shows a splash screen that a background thread ends after a timeout or at the first touch.
 */
package com.sylerel.android.air.drive;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * Launcher: shows the splash while SplashThread waits up to maxWait milliseconds, then hands over
 * to S_PlusActivity. A touch clears running, which ends the wait early.
 */
public class StartUpActivity extends Activity {
	/**
	 * volatile because the UI thread writes it while SplashThread reads it.
	 */
	volatile boolean running = true;
	int maxWait = 3000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		new SplashThread(this).start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			running = false;
		}
		// Every touch is consumed, but only ACTION_DOWN ends the wait.
		return true;
	}
}
