/*
 * Runs on the given Looper and switches the photos screen by message code, then records that code
 * in activity.state. Codes 1 to 4 replace the whole content view, and 9 forwards a download's
 * progress. Code 10 closes the download dialog once every entry is done.
 */
package com.sylerel.android.air.drive;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

class PhotosHandler extends Handler {
	final PhotosActivity activity;

	public PhotosHandler(PhotosActivity photosActivity, Looper l) {
		super(l);
		activity = photosActivity;
	}

	/**
	 * position is the download row index and offset the percent, as FileDownloadTask sends them in
	 * arg1 and arg2.
	 */
	private void updateProgress(int position, int offset) {
		activity.progressAdapter.setProgress(position, offset);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// connecting
			activity.setContentView(R.layout.progressbar);
			activity.statusView = (TextView) activity.findViewById(R.id.text);
			activity.statusView.setText(R.string.str_connecting_pls_wait);
			break;
		case 2:
			// no wifi
			activity.setContentView(R.layout.wifi_noconnected);
			activity.statusView = (TextView) activity.findViewById(R.id.text);
			activity.statusView.setText(R.string.str_no_wifi);
			break;
		case 3:
			// not air
			activity.setContentView(R.layout.wifi_noconnected);
			activity.statusView = (TextView) activity.findViewById(R.id.text);
			activity.statusView.setText(R.string.str_not_air);
			break;
		case 4:
			// connected
			activity.setContentView(R.layout.photos);
			activity.gridView =  (GridView) activity.findViewById(R.id.gridview);
	        // A fresh thumbnail list is made before the scan, and the scan must run before
	        // removeOrphanThumbnails and showPhotos, which follow in that order.
	        activity.thumbnailFileList = new ArrayList<FileProperties>();
	        activity.scanThumbnails(PhotosActivity.tempDirPath);
			activity.removeOrphanThumbnails();
			activity.showPhotos(activity.photoList);
			break;
		case 9:
			updateProgress(msg.arg1, msg.arg2);
			break;
		case 10:
			// A single entry below 100 returns early, which also skips the state update at the
			// end, so state keeps its earlier value.
			for (int i = 0; i < activity.downloadStatusList.size(); i++) {
				if (activity.downloadStatusList.get(i) != 100) {
					return;
				}
			}
			activity.dialog.dismiss();
			Toast.makeText(
					activity.getApplicationContext(),
					activity.getResources()
							.getText(R.string.str_the_download_is_completed)
							.toString(), Toast.LENGTH_LONG).show();
			// Selection mode ends and checkable rows are turned off.
			activity.selectionMode = false;
			activity.listAdapter.setCheckable(false);
			activity.listAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		activity.state = msg.what;
	}
}
