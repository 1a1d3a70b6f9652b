/*
 * Dialog click listener with an empty onClick, so pressing its button runs no activity code at
 * all.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener {

    final MySdCardActivity activity;


    CloseClickListener(MySdCardActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
