/*
 * Worker job that rebuilds PhotosActivity's photoList and reports a status code to its
 * mainHandler. The code is 2 with no network and 3 for a malformed smbUrl. Otherwise it is the
 * router connect code, replaced by loadFileList's code when the connection returns 4.
 */
package com.sylerel.android.air.drive;

import android.os.Message;

import com.sylerel.android.network.NetworkHelper;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;

import jcifs.smb.SmbFile;

class LoadPhotosRunnable implements Runnable {

    final PhotosActivity activity;


    LoadPhotosRunnable(PhotosActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Message message = Message.obtain();
        // The list is replaced before any check, so outcomes 2, 3 and a failed connection all
        // leave it empty.
        this.activity.photoList = new ArrayList();
        if(NetworkHelper.isNetworkConnected(this.activity.getApplicationContext())) {
            try {
                message.what = RouterConnector.connect();
                if(message.what == 4) {
                    SmbFile photoDir = new SmbFile(this.activity.smbUrl);
                    message.what = this.activity.loadFileList(photoDir);
                    // Sorting happens before the message is sent, so the handler sees names in
                    // case-insensitive order.
                    Collections.sort(this.activity.photoList, new PhotoNameComparator(this));
                }
            } catch (MalformedURLException e) {
                message.what = 3;
                e.printStackTrace();
            }
        } else {
            message.what = 2;
        }

        this.activity.mainHandler.sendMessage(message);
    }
}
