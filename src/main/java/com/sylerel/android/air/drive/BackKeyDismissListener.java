package com.sylerel.android.air.drive;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyDismissListener implements DialogInterface.OnKeyListener {

    final MySdCardActivity activity;


    BackKeyDismissListener(MySdCardActivity activity) {
        this.activity = activity;
    }

    /**
     * Consumes only the first Back press. Repeats and other keys return false and
     * pass on.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dialog.dismiss();
            handled = true;
        }

        return handled;
    }
}
