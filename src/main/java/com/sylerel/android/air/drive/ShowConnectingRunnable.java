/*
 * Sends message 1 so SdCardMessageHandler shows the connecting screen, then queues listTask on the
 * worker handler, keeping the screen change ahead of the listing work.
 */
package com.sylerel.android.air.drive;

import android.os.Message;

class ShowConnectingRunnable implements Runnable {

    final MySdCardActivity activity;


    ShowConnectingRunnable(MySdCardActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Message message = Message.obtain();
        message.what = 1;
        this.activity.mainHandler.sendMessage(message);
        this.activity.workerHandler.post(this.activity.listTask);
    }
}
