/*
 * Confirms the local create-folder dialog: makes the typed folder under currentPath, toasts the
 * result, then sends message 7 so the UI handler rebuilds the local list.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class CreateFolderListener implements
		android.content.DialogInterface.OnClickListener {
	final MyPhoneActivity activity;
	private final View view;

	CreateFolderListener(MyPhoneActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		boolean created = false;
		EditText et_creatfolder = (EditText) view
				.findViewById(R.id.et_creatfolder);
		String strName = et_creatfolder.getText().toString();
		// A "/" is put between path and name; currentPath "/sdcard/Music" and name "Live" give
		// "/sdcard/Music/Live".
		created = activity.createLocalFolder(activity.currentPath + "/" + strName);
		if (created)
			Toast.makeText(activity, R.string.str_success, Toast.LENGTH_LONG)
					.show();
		else
			Toast.makeText(activity, R.string.str_fail, Toast.LENGTH_LONG)
					.show();
		Message m = Message.obtain();
		m.what = 7;
		activity.uiHandler.sendMessage(m);
	}

}
