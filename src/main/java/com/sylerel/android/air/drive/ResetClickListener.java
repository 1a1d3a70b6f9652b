package com.sylerel.android.air.drive;

import android.content.DialogInterface;
import android.os.Message;

class ResetClickListener implements DialogInterface.OnClickListener {

    final MySdCardActivity activity;


    ResetClickListener(MySdCardActivity activity) {
        this.activity = activity;
    }

    /**
     * Clears the selection mode and shows the connecting screen (message 5) before queueing
     * deleteTask on the worker handler.
     */
    public void onClick(DialogInterface dialog, int which) {
        activity.selectMode = 0;
        Message message = Message.obtain();
        message.what = 5;
        activity.mainHandler.sendMessage(message);
        activity.workerHandler.post(activity.deleteTask);
    }
}
