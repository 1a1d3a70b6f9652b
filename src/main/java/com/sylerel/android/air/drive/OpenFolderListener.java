/*
 * Handles a choice in the local folder picker. The folderList entry at index which is opened only
 * when it is a readable directory, which reloads the list for that path and reopens the picker.
 * Otherwise nothing happens.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

import java.io.File;

class OpenFolderListener implements DialogInterface.OnClickListener {

    final MySdCardActivity activity;


    OpenFolderListener(MySdCardActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        File folder = new File(((FileProperties)this.activity.folderList.get(which)).getPath());
        if(folder.canRead() && folder.isDirectory()) {
            this.activity.loadLocalFolders(((FileProperties)this.activity.folderList.get(which)).getPath());
            this.activity.showFolderPicker();
        }

    }
}
