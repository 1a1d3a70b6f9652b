/*
 * Dialog key listener that consumes only the Search key, so the dialog never reacts to it; every
 * other key is left unhandled.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MenuKeyListener implements android.content.DialogInterface.OnKeyListener {
	final MyPhoneActivity activity;

	MenuKeyListener(MyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
		return keyCode==KeyEvent.KEYCODE_SEARCH; 
	}

}
