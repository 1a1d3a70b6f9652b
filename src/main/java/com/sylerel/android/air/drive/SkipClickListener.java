/*
 * Dialog click listener with an empty onClick, so choosing its button leaves the activity
 * untouched.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class SkipClickListener implements DialogInterface.OnClickListener {

    final MySdCardActivity activity;


    SkipClickListener(MySdCardActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
