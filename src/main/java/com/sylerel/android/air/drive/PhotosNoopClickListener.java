/*
 * Dialog click listener for PhotosActivity whose onClick is empty, so its button runs no code.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

class PhotosNoopClickListener implements DialogInterface.OnClickListener {

    final PhotosActivity activity;


    PhotosNoopClickListener(PhotosActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
