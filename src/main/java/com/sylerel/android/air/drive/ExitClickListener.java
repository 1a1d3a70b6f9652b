/*
 * Dialog click listener that finishes MySdCardActivity, ending that screen, whichever button was
 * pressed.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

    final MySdCardActivity activity;


    ExitClickListener(MySdCardActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
