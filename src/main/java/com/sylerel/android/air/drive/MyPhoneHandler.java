/*
 * Performs the view work named by a message code: progress screens, the not-connected warning, the
 * remote folder picker, the local file list and upload progress. Tasks and listeners only send
 * codes here; since it calls setContentView, its looper must be the main one. Codes with no case,
 * such as 8, are dropped.
 */
package com.sylerel.android.air.drive;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

class MyPhoneHandler extends Handler {
	final MyPhoneActivity activity;

	public MyPhoneHandler(MyPhoneActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	private void updateProgress(int position, int value) {
		activity.uploadAdapter.setProgress(position, value);
	}

	@Override
	public void handleMessage(Message m) {
		switch (m.what) {
			case 1:
				activity.setContentView(R.layout.progressbar);
				activity.statusText = (TextView) activity
						.findViewById(R.id.text);
				activity.statusText.setText(R.string.str_connecting_pls_wait);
				break;
			// WifiConfigCheckTask sends 2 without a network and 3 when the check fails; both show
			// one warning whose OK button queues reloadTask.
			case 2:
			case 3:
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.str_warning)
						.setMessage(R.string.str_not_air)
						.setPositiveButton(R.string.str_ok,
								new ReloadPostListener(this)).show();
				break;
			case 4:
				activity.showRemoteFolderPicker();
				break;
			case 5:
				activity.setContentView(R.layout.progressbar);
				activity.statusText = (TextView) activity
						.findViewById(R.id.text);
				activity.statusText.setText(R.string.str_deleting);
				break;
			// 6 and 7 switch back to the list layout, so the path text, list view and item
			// listener are looked up and set again.
			case 6:
			case 7:
				activity.setContentView(R.layout.myphone);
				activity.statusText = (TextView) activity
						.findViewById(R.id.mPath);
				activity.listView = (ListView) activity
						.findViewById(android.R.id.list);
				activity.listView.setOnItemClickListener(activity.itemClickListener);
				// rootPath is hidden: rootPath itself shows as "/", and with rootPath "/sdcard"
				// the path "/sdcard/Music" shows as "/Music/".
				if (activity.getLocalPath().equals(activity.rootPath))
					activity.statusText.setText(activity
							.getLocalPath().replace(activity.rootPath, "/"));
				else
					activity.statusText.setText(activity
							.getLocalPath().replace(activity.rootPath, "")
							+ "/");
				activity.loadLocalFiles(activity.getLocalPath());
				activity.showFileList(activity.localFiles);
				break;
			case 9:
				// arg1 is the row position, arg2 the progress value.
				updateProgress(m.arg1, m.arg2);
				break;
			case 10:
				// Returns while any entry is below 100, so only the message that finds all at 100
				// closes the dialog; an empty list closes at once.
				for (int i = 0; i < activity.uploadProgress.size(); i++) {
					if ((activity.uploadProgress.get(i)) != 100)
						return;
				}
				activity.uploadDialog.dismiss();
				Toast t = Toast.makeText(activity.getApplicationContext(),
						activity.getResources().getText(R.string.str_the_upload_is_completed)
								.toString(), Toast.LENGTH_LONG);
				t.show();
				activity.taskHandler.post(activity.reloadTask);

				break;
			default:
				break;
		}
	}
}
