/*
 * Shows the video files found on an SMB share and opens a selected one in an external video
 * player. scanVideoFiles walks the share recursively and appends matches to fileList. showFileList
 * puts that list into fileListView through an SmbFileListAdapter. playVideo rewrites the file's
 * smb URL into an http URL on the same host and starts an ACTION_VIEW intent. Loads are posted to
 * workerHandler, which runs on a dedicated HandlerThread, while uiHandler runs on the main looper.
 * The shared int state decides whether onResume or the refresh menu item starts a new load.
 */
package com.sylerel.android.air.drive;

import jcifs.smb.SmbFile;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MoviesActivity extends ActionBarActivity {
	private HandlerThread workerThread;
	Handler uiHandler;
	Handler workerHandler;
	private final int stateLoading = 1;
	private final int stateNoWifi = 2;
	private final int stateError = 3;
	private final int stateDone = 4;
	/**
	 * Only ever appended to by scanVideoFiles, so onResume and the refresh item replace it with a
	 * new list before posting a load; otherwise entries from a previous scan would be listed
	 * twice.
	 */
	List<FileProperties> fileList = new ArrayList<FileProperties>();
	private String serverHost = RouterConnector.routerAddress;
	private String shareName = "Air_Drive/usbfd";
	String smbBaseUrl = String.format("smb://%s/%s/", serverHost, shareName);
	int state = 0;

	private Runnable loadFilesTask = new MoviesShowConnectingTask(this);

	Runnable pendingTask = new MoviesLoadTask(this);

	ListView fileListView;

	AdapterView.OnItemClickListener itemClickListener = new MoviesItemClickListener(
			this);
	TextView titleView;

	/**
	 * Depth-first walk that skips unreadable and hidden entries and appends every matching video
	 * to the shared fileList. Only an exception at this level gives stateError; the status of a
	 * nested call is not used, so a failing subdirectory still leaves the outer result stateDone.
	 */
	int scanVideoFiles(SmbFile mConn) {
		int status;
		try {
			SmbFile mFile[] = mConn.listFiles();
			for (int i = 0; i < mFile.length; i++) {
				if (mFile[i].canRead() && !mFile[i].isHidden()) {
					String fileName = mFile[i].getName();
					// The text after the last dot is lowercased, so "Trip.MP4" gives "mp4". A name
					// without a dot has lastIndexOf -1, so the whole name becomes the "extension"
					// and "README" gives "readme", which matches nothing.
					String fileExt = fileName.substring(
							fileName.lastIndexOf(".") + 1, fileName.length())
							.toLowerCase();
					// scan directory recursively
					if (mFile[i].isDirectory()) {
						// Directories are tested before extensions, so a folder named like
						// "clips.mp4" is descended into rather than listed.
						SmbFile mDir = new SmbFile(mFile[i].toString());
						scanVideoFiles(mDir);
					} else if (fileExt.equals("3gp") || fileExt.equals("mp4")
							|| fileExt.equals("avi") || fileExt.equals("wmv")
							|| fileExt.equals("mpg") || fileExt.equals("mpeg")
							|| fileExt.equals("vob") || fileExt.equals("divx")
							|| fileExt.equals("flv") || fileExt.equals("f4v")
							|| fileExt.equals("mkv") || fileExt.equals("xvid")
							|| fileExt.equals("avc") || fileExt.equals("264")
							|| fileExt.equals("mov") || fileExt.equals("m4v")) {
						FileProperties fp = new FileProperties(mFile[i].getName(),
								mFile[i].getPath(), mFile[i].length(), mFile[i].getDate(),
								mFile[i].isDirectory());
						fileList.add(fp);
					}
				}
			}
			status = stateDone;
		} catch (Exception ex) {
			ex.printStackTrace();
			status = stateError;
		}
		return status;
	}

	void showFileList(List fileList) {
		SmbFileListAdapter sfla = new SmbFileListAdapter(this, fileList);
		fileListView.setAdapter(sfla);
	}

	void playVideo(SmbFile mFile) {
		String path = mFile.toString();
		String host = "http://" + serverHost + "/";
		String httpPath = path.replace(smbBaseUrl, host).replaceAll(" ", "%20");
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		Uri uri = Uri.parse(httpPath);
		// The wildcard type lets any installed app that handles video streams answer the intent.
		intent.setDataAndType(uri, "video/*");
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("");

		Looper looper = Looper.myLooper();
		uiHandler = new MoviesStateHandler(this, looper);
		workerThread = new HandlerThread("MoviesThread");
		workerThread.start();
		// The share is listed over the network, so loads go through this handler to keep that work
		// off the main thread.
		workerHandler = new Handler(workerThread.getLooper());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.str_refresh);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (uiHandler != null)
			uiHandler.removeCallbacksAndMessages(null);

		if (workerHandler != null) {
			workerHandler.removeCallbacksAndMessages(pendingTask);
			workerHandler.removeCallbacksAndMessages(loadFilesTask);
		}
		if (workerThread != null)
			workerThread.quit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back asks for confirmation first; returning true consumes the key so the default
			// back handling does not close the activity directly.
			new AlertDialog.Builder(this)
					.setMessage(
							getResources().getText(R.string.str_leave)
									.toString())
					.setPositiveButton(
							getResources().getText(R.string.str_ok).toString(),
							new MoviesExitClickListener(this))
					.setNegativeButton(
							getResources().getText(R.string.str_cancel)
									.toString(),
							new MoviesDismissClickListener(this)).show();
			return true;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getGroupId()) {
		case Menu.NONE:
			switch (item.getItemId()) {
			case Menu.FIRST:
				// A refresh is ignored while a load is running, so two scans never append to the
				// same list at once.
				if (state != stateLoading) {
					fileList = new ArrayList<FileProperties>();
					workerHandler.post(loadFilesTask);
				}
				break;
			default:
				break;
			}
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// State starts at 0, so the first resume always loads. After an error or stateNoWifi it
		// reloads, while a finished or running scan is left alone.
		if (state != stateLoading && state != stateDone) {
			fileList = new ArrayList<FileProperties>();
			workerHandler.post(loadFilesTask);
		}
	}

}
