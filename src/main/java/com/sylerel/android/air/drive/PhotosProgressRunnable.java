/*
 * Sends message 1 to PhotosActivity's mainHandler, then queues scanTask on its worker handler, so
 * the UI update is requested before the scan begins.
 */
package com.sylerel.android.air.drive;

import android.os.Message;

class PhotosProgressRunnable implements Runnable {

    final PhotosActivity activity;


    PhotosProgressRunnable(PhotosActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Message message = Message.obtain();
        message.what = 1;
        this.activity.mainHandler.sendMessage(message);
        this.activity.workerHandler.post(this.activity.scanTask);
    }
}
