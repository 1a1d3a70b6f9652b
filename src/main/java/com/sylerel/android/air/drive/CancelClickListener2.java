/*
 * Dialog click listener whose onClick does nothing, so any dismissal is left to the dialog itself.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {

    final MySdCardActivity activity;


    CancelClickListener2(MySdCardActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
