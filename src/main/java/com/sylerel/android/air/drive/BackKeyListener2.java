package com.sylerel.android.air.drive;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener2 implements DialogInterface.OnKeyListener {

    final MySdCardActivity activity;


    BackKeyListener2(MySdCardActivity activity) {
        this.activity = activity;
    }

    /**
     * Repeats of Back are ignored. It returns false even after dismissing, so
     * default key handling still runs.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dialog.dismiss();
        }

        return false;
    }
}
