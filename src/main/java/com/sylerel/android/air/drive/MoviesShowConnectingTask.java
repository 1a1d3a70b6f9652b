/*
 * Sends state 1 so the UI shows the connecting screen, then queues activity.pendingTask on the
 * worker handler, in that order.
 */
package com.sylerel.android.air.drive;

import android.os.Message;

class MoviesShowConnectingTask implements Runnable {
    final MoviesActivity activity;
    // Constructor
    MoviesShowConnectingTask(MoviesActivity activity) {
    	this.activity = activity;
    }
    
    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.arg1 = 1;
        activity.uiHandler.sendMessage(msg);
        activity.workerHandler.post(activity.pendingTask);
    }
}
