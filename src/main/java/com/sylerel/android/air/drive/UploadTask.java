/*
 * AsyncTask that copies one local file to the SMB directory given by getRemotePath() and reports
 * progress to MyPhoneActivity's uiHandler. It connects to the router, creates the remote directory
 * and file if absent, then streams the file in 1 KB chunks. Whenever the whole percentage changes,
 * it finds the file's row in uploadList and sends message 9 with the index and the percent. An
 * uploadProgress value of 100 stops the copy, and only a copy that reaches 100 percent sends
 * message 10.
 */
package com.sylerel.android.air.drive;

import android.os.AsyncTask;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

class UploadTask extends AsyncTask<String, Void, String> {

    final MyPhoneActivity activity;


    UploadTask(MyPhoneActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String ... paths) {
        try {
            File localFile = new File(paths[0]);
            String fileName = localFile.getName();
            // The returned status is not checked here, so any SMB failure below ends up in the
            // catch.
            RouterConnector.connect();
            SmbFile remoteDir = new SmbFile(activity.getRemotePath());
            if(!remoteDir.exists()) {
                remoteDir.mkdirs();
            }

            // The file name is appended straight to getRemotePath(), so that string must end with a
            // separator.
            SmbFile remoteFile = new SmbFile(activity.getRemotePath() + fileName);
            if(!remoteFile.exists()) {
                remoteFile.createNewFile();
            }

            // index keeps the last matched row so a later lookup can fall back to it; it starts at
            // row 0.
            int index = 0;
            long totalLength = localFile.length();
            long written = 0L;
            int read = 0;
            int percent = 0;
            BufferedInputStream input = new BufferedInputStream(new FileInputStream(localFile));
            BufferedOutputStream output = new BufferedOutputStream(new SmbFileOutputStream(remoteFile));
            byte[] buffer = new byte[1024];

            while((read = input.read(buffer)) > 0) {
                written += read;
                output.write(buffer, 0, read);

                // Example: 3072 of 10240 bytes gives 30, and the next message goes out only when
                // this reaches 31.
                int newPercent = (int)(100L * written / totalLength);
                if(percent != newPercent) {
                    int previousIndex = index;
                    for(index = 0; index < activity.uploadList.size(); ++index) {
                        if(activity.uploadList.get(index).getPath().equals(paths[0])) {
                            break;
                        }
                    }

                    // keep the last known position when the file is no longer listed
                    if(index >= activity.uploadList.size()) {
                        index = previousIndex;
                    }

                    // a progress of 100 marks the upload as cancelled
                    if(activity.uploadProgress.get(index) == 100) {
                        break;
                    }

                    percent = (int)(100L * written / totalLength);
                    Message progressMessage = Message.obtain();
                    progressMessage.what = 9;
                    progressMessage.arg1 = index;
                    progressMessage.arg2 = percent;
                    activity.uiHandler.sendMessage(progressMessage);
                }
            }

            input.close();
            output.close();


            // A cancelled upload stops below 100 and sends nothing, while the remote file keeps
            // the bytes already written.
            if(percent == 100) {
                Message doneMessage = Message.obtain();
                doneMessage.what = 10;
                activity.uiHandler.sendMessage(doneMessage);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
    }

}
