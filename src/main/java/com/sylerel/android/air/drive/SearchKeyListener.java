package com.sylerel.android.air.drive;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener implements DialogInterface.OnKeyListener {

    final MySdCardActivity activity;


    SearchKeyListener(MySdCardActivity activity) {
        this.activity = activity;
    }

    /**
     * Key code 84 is Search. Consuming it keeps Search from reaching the dialog's default
     * handling.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == 84;
    }
}
