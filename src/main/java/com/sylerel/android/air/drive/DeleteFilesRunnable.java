package com.sylerel.android.air.drive;

import java.net.MalformedURLException;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

class DeleteFilesRunnable implements Runnable {

    final MySdCardActivity activity;


    DeleteFilesRunnable(MySdCardActivity activity) {
        this.activity = activity;
    }

    /**
     * Rows with a non-null entry in getCheckedItems() are passed to delete(). The first exception
     * ends the loop, but listTask is posted either way.
     */
    public void run() {
        try {
            SmbFile currentDir = new SmbFile(this.activity.currentUrl);

            for(int index = 0; index < this.activity.fileList.size(); ++index) {
                if(SmbFileListDeleteAdapter.getCheckedItems().get(index) != null) {
                    SmbFile selectedFile = new SmbFile(((FileProperties)this.activity.fileList.get(index)).getPath());
                    selectedFile.delete();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (SmbException e) {
            e.printStackTrace();
        }

        this.activity.workerHandler.post(this.activity.listTask);
    }
}
