/*
 * Handles the create-folder dialog for the local folder picker. It joins the typed name to
 * getLocalDir() with a slash and asks ensureDirectory to create it. It toasts success or failure,
 * then reloads the folder list and reopens the picker.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class CreateFolderInPathListener implements DialogInterface.OnClickListener {

    private final View rootView;

    final MySdCardActivity activity;


    CreateFolderInPathListener(MySdCardActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    public void onClick(DialogInterface dialog, int which) {
        EditText folderName = (EditText)this.rootView.findViewById(R.id.et_creatfolder);
        if(this.activity.ensureDirectory(this.activity.getLocalDir() + "/" + folderName.getText().toString())) {
            Toast.makeText(this.activity, R.string.str_success, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this.activity, R.string.str_fail, Toast.LENGTH_LONG).show();
        }

        // The reload runs whether or not creation worked, so the picker reopens on the same
        // directory.
        this.activity.loadLocalFolders(this.activity.getLocalDir());
        this.activity.showFolderPicker();
    }
}
