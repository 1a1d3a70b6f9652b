/*
 * Deletes the local copies of the entries in downloadList, one per slot of selectedFlags, then
 * queues refreshTask on the worker handler; downloadList needs at least as many entries as
 * selectedFlags.
 */
package com.sylerel.android.air.drive;

import android.content.DialogInterface;

import java.io.File;

class DeleteSelectedListener implements DialogInterface.OnClickListener {

    final MySdCardActivity activity;


    DeleteSelectedListener(MySdCardActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        int index = 0;

        while(true) {
            if(index >= this.activity.selectedFlags.size()) {
                this.activity.workerHandler.post(this.activity.refreshTask);
                return;
            }

            // Setting the flag and the progress to 100 first makes a running DownloadTask for this
            // row stop at its next progress check.
            this.activity.selectedFlags.set(index, Integer.valueOf(100));
            this.activity.progressAdapter.setProgress(index, 100);
            File localFile = new File(this.activity.getLocalDir(), ((FileProperties)this.activity.downloadList.get(index)).getName());
            // Directories go to deleteDirectory with the entry's remote-list path, while plain
            // files are removed directly.
            if(localFile.isDirectory()) {
                this.activity.deleteDirectory(((FileProperties)this.activity.downloadList.get(index)).getPath());
            } else {
                localFile.delete();
            }

            ++index;
        }
    }
}
