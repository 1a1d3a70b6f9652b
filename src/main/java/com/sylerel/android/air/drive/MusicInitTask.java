/*
 * Starts a music scan. It replaces fileList with an empty list, sends state 1 to the UI handler,
 * then queues scanTask on the worker handler.
 */
package com.sylerel.android.air.drive;

import android.os.Message;

import java.util.ArrayList;

class MusicInitTask implements Runnable {
    final MusicActivity activity;

    // Constructor
    MusicInitTask(MusicActivity activity) {
    	this.activity = activity;
    }
    
    @Override
    public void run() {
        // A fresh empty list is in place before scanTask is queued.
        activity.fileList = new ArrayList<FileProperties>();
        Message msg = Message.obtain();
        msg.arg1 = 1;
        activity.uiHandler.sendMessage(msg);
        activity.workerHandler.post(activity.scanTask);
    }
}
