/*
 * Copies one file from the router's SMB share into the app's download directory in the background
 * and reports whole-percent progress to the photos screen's handler. The caller passes the remote
 * SMB path and the local file name. doInBackground forwards them to downloadFile, whose result is
 * always null and goes to an empty handleResult.
 */
package com.sylerel.android.air.drive;

import jcifs.smb.SmbFile;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class FileDownloadTask extends AsyncTask {

	final PhotosActivity activity;

	FileDownloadTask(PhotosActivity photosActivity) {
		activity = photosActivity;
	}

	protected void handleResult(String result) {
	}

	/**
	 * Canonical paths resolve ".." and links, and the added separator means a sibling directory
	 * whose name only starts with the same text does not count as inside.
	 */
	private boolean isInsideDownloadDir(File file) throws IOException {
		String base = new File(activity.getDownloadDir(), ".").getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	protected String downloadFile(String... params) {
		try {
			SmbFile remoteFile = new SmbFile(params[0]);
			int fileLength = remoteFile.getContentLength();
			File outputFile = new File(activity.getDownloadDir(), params[1]);
			// A name that leads out of the download directory, such as "../x", writes nothing and
			// returns at once.
			if (!isInsideDownloadDir(outputFile)) {
				return null;
			}
			FileOutputStream fos = new FileOutputStream(outputFile);
			InputStream is = remoteFile.getInputStream();
			byte[] data = new byte[1024];
			long total = 0;
			int count = 0;
			int index = 0;
			int last = 0;
			while ((count = is.read(data)) > 0) {
				total += count;
				fos.write(data, 0, count);
				// A message goes out only when the whole percentage changes: with fileLength 2048,
				// the first 1024-byte read gives 1024*100/2048 = 50.
				if (last != (int) (total * 100 / fileLength)) {
					// The row index is found by matching the remote path in downloadList, so arg1
					// follows the entry's current position in that list.
					for (int i = 0; i < activity.downloadList.size(); i++) {
						if (activity.downloadList.get(i).getPath()
								.equals(params[0])) {
							index = i;
							break;
						}
					}
					// an entry already marked as 100 stops the download
					if (activity.downloadStatusList.get(index) == 100) {
						break;
					}
					last = (int) (total * 100 / fileLength);
					Message msg = Message.obtain();
					msg.what = 9;
					msg.arg1 = index;
					msg.arg2 = last;
					activity.mainHandler.sendMessage(msg);
				}
			}
			is.close();
			fos.close();
			// Only a copy that reached 100 percent sends the media-scan broadcast and code 10; a
			// stopped copy sends neither.
			if (last == 100) {
				activity.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputFile)));
				Message msg = Message.obtain();
				msg.what = 10;
				activity.mainHandler.sendMessage(msg);
			}
		} catch (Exception ex) {
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object ... params) {
		// params must be a String array holding the remote path first and the local name second.
		return downloadFile((String [])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
