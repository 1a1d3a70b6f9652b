/*
 * Applies a connection status code on the handler's looper. Codes 1 to 3 swap in a progress or
 * error layout with its message, and code 4 builds the music screen. Every code, even an unknown
 * one, is saved as activity.state.
 */
package com.sylerel.android.air.drive;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

class StatusHandler extends Handler {

	final MusicActivity activity;

	public StatusHandler(MusicActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.arg1) {
		case 1: // 連線中，請稍後，
			// titleView is looked up again after each setContentView because the previous layout's
			// views are gone.
			activity.setContentView(R.layout.progressbar);
			activity.titleView = (TextView) activity.findViewById(R.id.text);
			activity.titleView.setText(R.string.str_connecting_pls_wait);
			break;

		case 2: // 連線錯誤，請檢查Wi-Fi連線並重試。
			activity.setContentView(R.layout.wifi_noconnected);
			activity.titleView = (TextView) activity.findViewById(R.id.text);
			activity.titleView.setText(R.string.str_no_wifi);
			break;

		case 3: // 不是AIR裝置。
			activity.setContentView(R.layout.wifi_noconnected);
			activity.titleView = (TextView) activity.findViewById(R.id.text);
			activity.titleView.setText(R.string.str_not_air);
			break;

		case 4:
			// The music layout must be set before the list view, bindViews and progress scheduling
			// look up their views. fileList should already be filled by the scan that produced
			// code 4.
			activity.setContentView(R.layout.music);
			// Initialize the list view
			activity.songListView = (ListView) activity.findViewById(android.R.id.list);

			// Attach a listener for item clicks
			activity.songListView.setOnItemClickListener(activity.songClickListener);

			activity.showFileList(activity.fileList);
			activity.bindViews();

			activity.scheduleProgressUpdate();
			break;
		}

		activity.state = msg.arg1;
	}
};
