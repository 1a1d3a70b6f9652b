package com.sylerel.android.air.drive;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener implements DialogInterface.OnKeyListener {

    final MySdCardActivity activity;


    SearchKeyListener(MySdCardActivity activity) {
        this.activity = activity;
    }

    /**
     * Consuming Search keeps it from reaching the dialog's default handling.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
