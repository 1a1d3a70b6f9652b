package com.sylerel.android.air.drive;

import java.net.MalformedURLException;

import a.b.ax;
import a.b.ay;

class DeleteFilesRunnable implements Runnable {

    final MySdCardActivity activity;


    DeleteFilesRunnable(MySdCardActivity activity) {
        this.activity = activity;
    }

    /**
     * Rows with a non-null entry in getSelectedItems() are passed to s(). The first exception ends
     * the loop, but listTask is posted either way.
     */
    public void run() {
        try {
            ay currentDir = new ay(this.activity.currentUrl);

            for(int index = 0; index < this.activity.fileList.size(); ++index) {
                if(SmbFileListDeleteAdapter.getSelectedItems().get(index) != null) {
                    ay selectedFile = new ay(((FileProperties)this.activity.fileList.get(index)).getPath());
                    selectedFile.s();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ax e) {
            e.printStackTrace();
        }

        this.activity.workerHandler.post(this.activity.listTask);
    }
}
