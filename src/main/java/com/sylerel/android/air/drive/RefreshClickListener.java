/*
 * Dialog click listener that reloads the folder list for the current local directory and reopens
 * the folder picker, whichever button was pressed.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class RefreshClickListener implements DialogInterface.OnClickListener {

    final MySdCardActivity activity;


    RefreshClickListener(MySdCardActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.loadLocalFolders(this.activity.getLocalDir());
        this.activity.showFolderPicker();
    }
}
