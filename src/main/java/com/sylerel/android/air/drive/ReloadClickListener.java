/*
 * Dialog click listener that resets selectMode to 0, so taps on files open them again, then calls
 * startDownloads.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class ReloadClickListener implements DialogInterface.OnClickListener {

    final MySdCardActivity activity;


    ReloadClickListener(MySdCardActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.selectMode = 0;
        this.activity.startDownloads();
    }
}
