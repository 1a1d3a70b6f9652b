/*
 * On the first Back press (key repeats are skipped), closes the dialog and queues reloadTask on
 * taskHandler; it returns false, so the dialog still handles the key itself.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements android.content.DialogInterface.OnKeyListener {
	final MyPhoneActivity activity;

	BackKeyListener(MyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
		if (keyCode == KeyEvent.KEYCODE_BACK && arg2.getRepeatCount()==0) {
			arg0.dismiss();
			activity.taskHandler.post(activity.reloadTask);
		}
		return false;
	}

}
