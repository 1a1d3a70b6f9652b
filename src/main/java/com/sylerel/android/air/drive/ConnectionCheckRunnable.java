/*
 * Worker-side check that picks one status code and sends it to the activity's mainHandler. The
 * code is 2 with no network and 3 when the current URL is malformed. Otherwise it is
 * RouterConnector.connect()'s code, which is replaced by loadDirectory's result when that code is
 * 4.
 */
package com.sylerel.android.air.drive;

import android.os.Message;

import com.sylerel.android.network.NetworkHelper;

import java.net.MalformedURLException;

import jcifs.smb.SmbFile;

class ConnectionCheckRunnable implements Runnable {

    final MySdCardActivity activity;


    ConnectionCheckRunnable(MySdCardActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Message message = Message.obtain();
        if(NetworkHelper.isNetworkConnected(this.activity.getApplicationContext())) {
            try {
                message.what = RouterConnector.connect();
                if(message.what == 4) {
                    SmbFile currentDir = new SmbFile(this.activity.getCurrentUrl());
                    message.what = this.activity.loadDirectory(currentDir);
                }
            } catch (MalformedURLException e) {
                message.what = 3;
                e.printStackTrace();
            }
        } else {
            message.what = 2;
        }

        // The message is sent on every path, so the handler always learns the outcome.
        this.activity.mainHandler.sendMessage(message);
    }
}
