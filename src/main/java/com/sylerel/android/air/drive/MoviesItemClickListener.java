/*
 * Handles taps on the movie list. With a network connection it opens the tapped entry as an SMB
 * file and passes it to playVideo if it is readable. Without one, it swaps in the no-connection
 * layout and message.
 */
package com.sylerel.android.air.drive;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sylerel.android.network.NetworkHelper;

import java.net.MalformedURLException;

/**
 * Plays the tapped video if canRead() is true.
 */
class MoviesItemClickListener implements AdapterView.OnItemClickListener {
	final MoviesActivity activity;
	
	// Constructor
	MoviesItemClickListener(MoviesActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (NetworkHelper.isNetworkConnected(activity.getApplicationContext())) {
            try {
                // A malformed path is only logged, and the tap is ignored.
                jcifs.smb.SmbFile conn = new jcifs.smb.SmbFile(activity.fileList.get(position).getPath());
                try {
                    // An SmbException from canRead is only logged, so the tap has no visible
                    // effect.
                    if (conn.canRead()) {
                        activity.playVideo(conn);
                    }
                } catch (jcifs.smb.SmbException e) {
                    e.printStackTrace();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } else {
            // Shows the same screen as state 2 in MoviesStateHandler but leaves activity.state
            // unchanged.
            activity.setContentView(R.layout.wifi_noconnected);
            activity.titleView = (TextView) activity.findViewById(R.id.text);
            activity.titleView.setText(R.string.str_no_wifi);
        }
    }
}
