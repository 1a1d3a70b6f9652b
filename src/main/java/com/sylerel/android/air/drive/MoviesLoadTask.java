/*
 * Runs the movie scan and reports the outcome as a code in Message.arg1 to activity.uiHandler,
 * using the codes MoviesStateHandler switches on: 2 for no network, 3 for a malformed URL,
 * otherwise the connect or scan result.
 */
package com.sylerel.android.air.drive;

import android.os.Message;

import com.sylerel.android.network.NetworkHelper;

import java.net.MalformedURLException;
import java.util.Collections;

class MoviesLoadTask implements Runnable {
    final MoviesActivity activity;
    
    // Constructor
    MoviesLoadTask(MoviesActivity activity) {
    	this.activity = activity;
    }
    
    @Override
    public void run() {
        Message msg = Message.obtain();

        if (NetworkHelper.isNetworkConnected(activity.getApplicationContext())) {
            try {
                msg.arg1 = RouterConnector.connect();
                // Only code 4 from connect leads on to scanning; any other code is sent unchanged.
                if (msg.arg1 == 4) {
                    jcifs.smb.SmbFile conn = new jcifs.smb.SmbFile(activity.smbBaseUrl);
                    // The scan result replaces the code, and fileList is sorted by name in either
                    // case.
                    msg.arg1 = activity.scanVideoFiles(conn);
                    Collections.sort(activity.fileList, new MoviesSortComparator(this));
                }
            } catch (MalformedURLException e) {
                msg.arg1 = 3;
                e.printStackTrace();
            }
        } else {
            msg.arg1 = 2;
        }

        // One message is sent per run, whichever branch was taken.
        activity.uiHandler.sendMessage(msg);
    }
}
