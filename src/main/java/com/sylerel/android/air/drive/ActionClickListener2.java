/*
 * Dialog click listener that shows the activity's create-local-folder dialog, whichever button was
 * pressed.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class ActionClickListener2 implements DialogInterface.OnClickListener {

    final MySdCardActivity activity;


    ActionClickListener2(MySdCardActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.showCreateLocalFolderDialog();
    }
}
