/*
 * Thread that downloads one URL into the activity's tempDir via downloadFile, then opens the
 * result. The result's path is rebuilt from the URL's base name and extension. Any exception ends
 * the thread without notice.
 */
package com.sylerel.android.air.drive;

import java.io.File;

class DownloadThread extends Thread {

    private final String sURL;

    final MySdCardActivity activity;


    DownloadThread(MySdCardActivity activity, String sURL) {
        this.activity = activity;
        this.sURL = sURL;
    }

    public void run() {
        try {
            this.activity.downloadFile(this.sURL, this.activity.tempDir);
            File downloaded = new File(this.activity.tempDir + "/" + this.activity.getBaseName(this.sURL) + "." + this.activity.getExtension(this.sURL));
            this.activity.openLocalFile(downloaded);
        } catch (Exception e) {
        }

    }
}
