/*
 * Main-thread dispatcher for status codes sent by MySdCardActivity's worker jobs. Codes 1 and 5
 * show the progress screen. Codes 2 and 3 show the no-WiFi screen with different texts, and 4, 6
 * and 7 show the file browser. Code 9 updates one row's progress bar. Code 10 closes the progress
 * dialog once every selectedFlags entry is 100. Each code is then stored in browseState, except
 * when code 10 returns early.
 */
package com.sylerel.android.air.drive;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

class SdCardMessageHandler extends Handler {

    final MySdCardActivity activity;


    public SdCardMessageHandler(MySdCardActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    private void updateProgress(int position, int percent) {
        this.activity.progressAdapter.setProgress(position, percent);
    }

    public void handleMessage(Message message) {
        int index;
        switch(message.what) {
            case 1:
                this.activity.setContentView(R.layout.progressbar);
                this.activity.statusView = (TextView)this.activity.findViewById(R.id.text);
                this.activity.statusView.setText(R.string.str_connecting_pls_wait);
                break;
            case 2:
                this.activity.setContentView(R.layout.wifi_noconnected);
                this.activity.statusView = (TextView)this.activity.findViewById(R.id.text);
                this.activity.statusView.setText(R.string.str_no_wifi);
                break;
            case 3:
                this.activity.setContentView(R.layout.wifi_noconnected);
                this.activity.statusView = (TextView)this.activity.findViewById(R.id.text);
                this.activity.statusView.setText(R.string.str_not_air);
                break;
            case 4:
            case 6:
            case 7:
                this.activity.setContentView(R.layout.mysdcard);
                this.activity.statusView = (TextView)this.activity.findViewById(R.id.mPath);
                this.activity.statusView.setText(this.activity.getCurrentUrl().replace(this.activity.rootUrl, "/"));
                this.activity.fileListView = (ListView)this.activity.findViewById(android.R.id.list);
                // The list view is recreated along with the layout, so the click listener must be
                // set again on every browser code.
                this.activity.fileListView.setOnItemClickListener(this.activity.itemClickListener);

                this.activity.showFileList(this.activity.fileList);
                break;
            case 5:
                this.activity.setContentView(R.layout.progressbar);
                this.activity.statusView = (TextView)this.activity.findViewById(R.id.text);
                this.activity.statusView.setText(R.string.str_connecting_pls_wait);
                break;
            case 9:
                // Falls through to break; arg1 is the row index and arg2 the percent sent by
                // DownloadTask.
                this.updateProgress(message.arg1, message.arg2);
            case 8:
            default:
                break;
            case 10:
                // wait until every download has finished
                for(index = 0; index < this.activity.selectedFlags.size(); ++index) {
                    if(((Integer)this.activity.selectedFlags.get(index)).intValue() != 100) {
                        return;
                    }
                }

                try {
                    // This pause blocks the UI thread for 100 ms before the dialog closes.
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // progressDialog must already exist when code 10 arrives with all flags at 100.
                this.activity.progressDialog.dismiss();
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getText(R.string.str_the_download_is_completed).toString(), Toast.LENGTH_LONG).show();
                this.activity.workerHandler.post(this.activity.refreshTask);
        }

        // Code 8 and unknown codes change no view, but they are still recorded here.
        this.activity.browseState = message.what;
    }
}
