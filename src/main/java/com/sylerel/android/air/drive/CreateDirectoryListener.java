/*
 * Confirms the remote create-folder dialog: reads the typed name, asks the activity to create it,
 * toasts the outcome, then sends message 1 for the connecting screen and queues remoteRefreshTask.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class CreateDirectoryListener implements
		android.content.DialogInterface.OnClickListener {
	final MyPhoneActivity activity;
	private final View view;

	CreateDirectoryListener(MyPhoneActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		boolean created = false;
		EditText et_creatfolder = (EditText) view
				.findViewById(R.id.et_creatfolder);
		String strName = et_creatfolder.getText().toString();
		// The name is appended straight to getRemotePath() with no separator added, so a remote
		// path ending in "docs/" and the name "new" give a path ending in "docs/new".
		created = activity.createRemoteFolder(activity.getRemotePath() + strName);
		if (created)
			Toast.makeText(activity, R.string.str_success, Toast.LENGTH_LONG)
					.show();
		else
			Toast.makeText(activity, R.string.str_fail, Toast.LENGTH_LONG)
					.show();
		Message m = Message.obtain();
		m.what = 1;
		activity.uiHandler.sendMessage(m);
		activity.taskHandler.post(activity.remoteRefreshTask);
	}

}
