/*
 * Runs on the given Looper and turns the code in Message.arg1 into a MoviesActivity screen: 1
 * shows the connecting spinner, 2 no Wi-Fi, 3 the not-air message, and 4 the movie list. Each case
 * replaces the content view and then finds its views again.
 */
package com.sylerel.android.air.drive;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

class MoviesStateHandler extends Handler {
	final MoviesActivity activity;

    public MoviesStateHandler(MoviesActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
        case 1:
            activity.setContentView(R.layout.progressbar);
            activity.titleView = (TextView) activity.findViewById(R.id.text);
            activity.titleView.setText(R.string.str_connecting_pls_wait);
            break;
        case 2:
            activity.setContentView(R.layout.wifi_noconnected);
            activity.titleView = (TextView) activity.findViewById(R.id.text);
            activity.titleView.setText(R.string.str_no_wifi);
            break;
        case 3:
            activity.setContentView(R.layout.wifi_noconnected);
            activity.titleView = (TextView) activity.findViewById(R.id.text);
            activity.titleView.setText(R.string.str_not_air);
            break;
        case 4:
            activity.setContentView(R.layout.movies);
            // The list view and its click listener must be bound again after setContentView,
            // before showFileList fills the list.
            activity.fileListView = (ListView) activity.findViewById(android.R.id.list);
            activity.fileListView.setOnItemClickListener(activity.itemClickListener);
            activity.showFileList(activity.fileList);
            break;
        }
        // Every code is stored, including codes with no matching case, which leave the screen
        // unchanged.
        activity.state = msg.arg1;
    }
}
