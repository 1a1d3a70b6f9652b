package com.sylerel.android.air.drive;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class CreateFolderDialogListener implements DialogInterface.OnClickListener {

    private final View rootView;

    final MySdCardActivity activity;


    CreateFolderDialogListener(MySdCardActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    /**
     * The name is appended straight to currentUrl, so currentUrl must end with a separator. The
     * toast shows the createRemoteFolder result, and the listing refreshes either way.
     */
    public void onClick(DialogInterface dialog, int which) {
        EditText folderName = (EditText)this.rootView.findViewById(R.id.et_creatfolder);
        boolean created = this.activity.createRemoteFolder(this.activity.currentUrl + folderName.getText().toString());
        if(created) {
            Toast.makeText(this.activity, R.string.str_success, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this.activity, R.string.str_fail, Toast.LENGTH_LONG).show();
        }

        this.activity.workerHandler.post(this.activity.refreshTask);
    }
}
