/*
 * Dialog click listener that finishes PhotosActivity, ending that screen, whichever button was
 * pressed.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class PhotosExitListener implements DialogInterface.OnClickListener {

    final PhotosActivity activity;


    PhotosExitListener(PhotosActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
