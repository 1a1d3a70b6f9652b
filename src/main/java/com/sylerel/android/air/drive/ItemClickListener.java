/*
 * Handles taps on the remote file list. With a network, the tapped row's path from fileList
 * becomes an SmbFile. A readable directory becomes the current URL and refreshTask is posted on
 * mainHandler. A readable file is opened only when selectMode is 0. Without a network, the no-WiFi
 * screen replaces the layout.
 */
package com.sylerel.android.air.drive;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sylerel.android.network.NetworkHelper;

import java.net.MalformedURLException;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final MySdCardActivity activity;


    ItemClickListener(MySdCardActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if(NetworkHelper.isNetworkConnected(this.activity.getApplicationContext())) {
            try {
                SmbFile clickedFile = new SmbFile(((FileProperties)this.activity.fileList.get(position)).getPath());
                try {
                    // Unreadable entries leave the screen unchanged, and SMB or URL errors are
                    // only printed.
                    if(clickedFile.canRead()) {
                        if(clickedFile.isDirectory()) {
                            this.activity.setCurrentUrl(clickedFile.toString());
                            this.activity.mainHandler.post(this.activity.refreshTask);
                        } else if(this.activity.selectMode == 0) {
                            this.activity.openSmbFile(clickedFile);
                        }
                    }
                } catch (SmbException e) {
                    e.printStackTrace();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } else {
            // Builds the same screen as status code 2 in SdCardMessageHandler, but directly, since
            // item clicks already arrive on the UI thread.
            this.activity.setContentView(R.layout.wifi_noconnected);
            this.activity.statusView = (TextView)this.activity.findViewById(R.id.text);
            this.activity.statusView.setText(R.string.str_no_wifi);
        }

    }
}
