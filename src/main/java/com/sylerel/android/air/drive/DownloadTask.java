/*
 * AsyncTask that downloads one remote file over HTTP into the local directory and reports progress
 * to the activity's mainHandler. It turns the SMB URL into an HTTP URL on the same host and copies
 * the body in 1 KB chunks. Each time the whole percentage changes, it finds the file's row in
 * downloadList and sends message 9 with that index and the percent. A selectedFlags value of 100
 * stops the copy early. A finished copy is announced to the media scanner and reported with
 * message 10.
 */
package com.sylerel.android.air.drive;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

class DownloadTask extends AsyncTask<String, Void, String> {

    final MySdCardActivity activity;


    DownloadTask(MySdCardActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String ... urls) {
        try {
            String relativePath = urls[0].replace(this.activity.rootUrl, "");
            // Example: relativePath "My Photos/a b.jpg" encodes to "My+Photos%2Fa+b.jpg", then
            // becomes "My%20Photos/a%20b.jpg" after the two replacements.
            String httpUrl = "http://" + this.activity.host + "/" + URLEncoder.encode(relativePath, "UTF-8").replaceAll("\\+", "%20").replaceAll("%2F", "/");
            URL url = new URL(httpUrl);
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.connect();
            // getContentLength returns -1 when the server sends no length, and the percent
            // arithmetic below divides by this value.
            int contentLength = connection.getContentLength();
            int index = 0;
            File localFile = new File(this.activity.getLocalDir(), this.activity.getBaseName(urls[0]) + "." + this.activity.getExtension(urls[0]));
            FileOutputStream output = new FileOutputStream(localFile);
            InputStream input = connection.getInputStream();
            byte[] buffer = new byte[1024];
            long received = 0L;
            int percent = 0;
            int read = 0;

            while((read = input.read(buffer)) > 0) {
                received += read;
                output.write(buffer, 0, read);

                // Example: 51200 of 102400 bytes gives 50; the 100L factor keeps the product in
                // long range for large files.
                int newPercent = (int)(100L * received / contentLength);
                if(percent != newPercent) {
                    int previousIndex = index;
                    for(index = 0; index < this.activity.downloadList.size(); ++index) {
                        if(((FileProperties)this.activity.downloadList.get(index)).getPath().equals(urls[0])) {
                            break;
                        }
                    }

                    // keep the last known position when the file is no longer listed
                    if(index >= this.activity.downloadList.size()) {
                        index = previousIndex;
                    }

                    // a progress of 100 marks the download as cancelled
                    if(((Integer)this.activity.selectedFlags.get(index)).intValue() == 100) {
                        break;
                    }

                    percent = (int)(100L * received / contentLength);
                    Message progressMessage = Message.obtain();
                    progressMessage.what = 9;
                    progressMessage.arg1 = index;
                    progressMessage.arg2 = percent;
                    this.activity.mainHandler.sendMessage(progressMessage);
                }
            }

            input.close();
            output.close();

            // Only a copy that reached 100 percent is scanned and reported; a cancelled or short
            // copy leaves its partial file in place.
            if(percent == 100) {
                this.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(localFile)));
                Message doneMessage = Message.obtain();
                doneMessage.what = 10;
                this.activity.mainHandler.sendMessage(doneMessage);
            }

            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
    }

}
