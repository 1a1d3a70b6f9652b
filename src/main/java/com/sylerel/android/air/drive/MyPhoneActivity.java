/*
 * Lets the user browse phone storage and tick files with checkboxes, then either delete them
 * locally or upload them into a folder chosen on the router's SMB share. File and network work is
 * posted to taskHandler on a background HandlerThread, while uiHandler runs on the main looper.
 * The task runnables and listener classes are given this activity and work on its fields.
 * selectMode decides whether showFileList uses a plain or a checkbox adapter. A menu item pressed
 * twice first turns on checkboxes and then acts on the ticked rows.
 */
package com.sylerel.android.air.drive;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Browses the phone's storage from rootPath, creates and deletes local files, and uploads the
 * checked files into a folder of the share picked in a dialog. Work runs through taskHandler, and
 * uiHandler is a MyPhoneHandler.
 */
public class MyPhoneActivity extends ActionBarActivity {

	/**
	 * uiHandler is bound to the main looper and taskHandler to taskThread in onCreate; both are
	 * null before onCreate runs.
	 */
	Handler uiHandler, taskHandler;
	private HandlerThread taskThread;
	TextView statusText;
	ListView listView;
	/**
	 * rootPath is the top of browsing: loadLocalFiles adds no "back" row there, and Back at that
	 * level asks to leave.
	 */
	String rootPath = Environment.getExternalStorageDirectory().getPath();
	String currentPath = rootPath;
	/**
	 * remoteRoot ends in a slash, and openRemote compares dir.toString() with it exactly, so the
	 * share root is recognised only in this form.
	 */
	private String remoteRoot = String.format("smb://%s/%s/", RouterConnector.routerAddress, "Air_Drive/usbfd");
	private String remotePath = remoteRoot;
	/**
	 * localFiles is replaced, not cleared, on each load, and the checkbox adapter's checked
	 * positions are indexes into it, so it should not change between ticking and acting.
	 */
	List<FileProperties> localFiles = new ArrayList<FileProperties>();
	List<FileProperties> remoteFiles = new ArrayList<FileProperties>();
	/**
	 * uploadList and uploadProgress are parallel: entry i of uploadProgress is the value shown for
	 * entry i of uploadList, and it starts at 0.
	 */
	List<FileProperties> uploadList = new ArrayList<FileProperties>();
	List<Integer> uploadProgress = new ArrayList<Integer>();
	FileListProgressBarAdapter uploadAdapter;
	AlertDialog uploadDialog;
	/**
	 * Menu item ids and selectMode values.
	 */
	private final int modeUpload = 1;
	private final int modeDelete = 2;
	private final int modeCreateFolder = 3;
	private final int modeRefresh = 4;
	/**
	 * 0 means plain browsing, and modeUpload or modeDelete means rows show checkboxes. The
	 * constants are initialised with literals, which makes them compile-time values that can serve
	 * as case labels.
	 */
	int selectMode = 0;

	/**
	 * Each task is created once with this activity and reposted to taskHandler, so the same
	 * Runnable instance runs for every refresh, delete or Wi-Fi check.
	 */
	Runnable reloadTask = new RefreshTask(this);

	Runnable deleteTask = new DeleteSelectedTask(this);

	Runnable remoteRefreshTask = new WifiConfigCheckTask(this);

	AdapterView.OnItemClickListener itemClickListener = new FileItemClickListener(this);

	/**
	 * Fills localFiles with the readable, non-hidden entries of path: folders first, then files,
	 * each sorted by name, and a "back" row at index 0 below rootPath.
	 */
	void loadLocalFiles(String path) {
		currentPath = path;
		localFiles = new ArrayList<FileProperties>();
		List<FileProperties> fileRows = new ArrayList<FileProperties>();
		File dir = new File(path);
		File files[] = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			// Unreadable and hidden entries are skipped; on Unix-like storage a name starting with
			// a dot counts as hidden.
			if (files[i].canRead() && !files[i].isHidden()) {
				FileProperties row = new FileProperties(files[i].getName(), files[i].getPath(),
						files[i].length(), files[i].lastModified(), files[i].isDirectory());
				// Folders and files go into separate lists so each group is sorted on its own and
				// all folders end up above the files.
				if (files[i].isDirectory()) {
					localFiles.add(row);
				} else {
					fileRows.add(row);
				}
			}
		}
		Collections.sort(localFiles, new FileNameComparator(this));
		Collections.sort(fileRows, new FileNameOrderComparator(this));
		localFiles.addAll(fileRows);
		// The back row is inserted after sorting so it stays at index 0; its path is the parent
		// folder, so for rootPath/Docs it holds rootPath.
		if (!path.equals(rootPath)) {
			localFiles.add(0, new FileProperties("back", dir.getParent(), null, null, null));
		}
	}

	final String getLocalPath() {
		return currentPath;
	}

	void showFileList(List<FileProperties> list) {
		if (selectMode == 0) {
			listView.setAdapter(new FileListAdapter(this, list));
		} else {
			listView.setAdapter(new FileListCheckBoxAdapter(this, list));
		}
	}

	/**
	 * Hands the file to whichever app handles its MIME type; FLAG_ACTIVITY_NEW_TASK lets the
	 * viewer start in its own task.
	 */
	void openFile(File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), MySdCardActivity.getMimeTypeForFile(file));
		startActivity(intent);
	}

	/**
	 * File.mkdir creates only the last path element and returns false if it already exists or its
	 * parent is missing.
	 */
	boolean createLocalFolder(String path) {
		return new File(path).mkdir();
	}

	public boolean deleteDirectory(String path) {
		return MySdCardActivity.deleteDirectory(path);
	}

	final String getRemotePath() {
		return remotePath;
	}

	final void setRemotePath(String url) {
		remotePath = url;
	}

	/**
	 * Makes dir the remote path and fills remoteFiles with its readable, non-hidden folders,
	 * sorted by name, with a "back" row at index 0 below the share's root.
	 */
	void openRemote(SmbFile dir) throws SmbException {
		// The remote path is set before listing, so it already names this folder even if listFiles
		// throws.
		setRemotePath(dir.toString());
		remoteFiles = new ArrayList<FileProperties>();
		SmbFile files[] = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			// Only folders are listed, because the picker chooses a destination. jcifs names
			// folders with a trailing slash, so "dest/" is shown as "dest".
			if (files[i].canRead() && !files[i].isHidden() && files[i].isDirectory()) {
				remoteFiles.add(new FileProperties(files[i].getName().replace("/", ""),
						files[i].getPath(), files[i].length(), files[i].getDate(), true));
			}
		}
		Collections.sort(remoteFiles, new FileNameSortComparator(this));
		if (!dir.toString().equals(remoteRoot)) {
			remoteFiles.add(0, new FileProperties("back", dir.getParent(), null, null, null));
		}
	}

	/**
	 * Reports true when mkdir returns normally, and false for a malformed URL or an SMB error,
	 * printing the stack trace in both failure cases.
	 */
	boolean createRemoteFolder(String url) {
		try {
			new SmbFile(url).mkdir();
			return true;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return false;
		} catch (SmbException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The upload's folder picker: the folders at the remote path, OK uploads there.
	 */
	void showRemoteFolderPicker() {
		// The list is built from remoteFiles as it stands, so openRemote must fill it first; each
		// call builds a new dialog.
		new AlertDialog.Builder(this)
				.setTitle(R.string.str_select_folder)
				.setAdapter(new SmbFileListAdapter(this, remoteFiles), new RemoteItemListener(this))
				.setPositiveButton(R.string.str_ok, new ResetListener(this))
				.setNeutralButton(R.string.str_create_folder, new ActionClickListener(this))
				.setNegativeButton(R.string.str_cancel, new RefreshListener(this))
				.setOnKeyListener(new BackKeyListener(this)).create().show();
	}

	void showCreateRemoteFolderDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.createfolder, null);
		// setCancelable(false) means the dialog closes only through OK or Cancel, whose listeners
		// decide what is shown next.
		new AlertDialog.Builder(this)
				.setMessage(R.string.str_create_folder)
				.setView(view)
				.setPositiveButton(R.string.str_ok, new CreateDirectoryListener(this, view))
				.setNegativeButton(R.string.str_cancel, new OptionClickListener(this))
				.setCancelable(false).show();
	}

	/**
	 * Leaves selection mode and starts one UploadTask per file, with the progress dialog.
	 */
	void startUploads() {
		selectMode = 0;
		for (int i = 0; i < uploadList.size(); i++) {
			// THREAD_POOL_EXECUTOR runs the uploads side by side, where AsyncTask's default
			// executor would run them one at a time. Each task gets only the local path.
			new UploadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uploadList.get(i).getPath());
		}
		// The adapter is given the uploadProgress list itself, so the values in that list are what
		// the progress rows display.
		uploadAdapter = new FileListProgressBarAdapter(this, uploadList, uploadProgress);
		uploadDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.str_upload).setCancelable(false)
				.setOnKeyListener(new MenuKeyListener(this))
				.setAdapter(uploadAdapter, new NeutralClickListener(this))
				.setNegativeButton(R.string.str_cancel, new UploadListener(this)).create();
		uploadDialog.show();
	}

	private void showLeaveDialog() {
		new AlertDialog.Builder(this)
				.setMessage(R.string.str_leave)
				.setPositiveButton(R.string.str_ok, new ExitListener(this))
				.setNegativeButton(R.string.str_cancel, new IgnoreClickListener(this)).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("");
		// onCreate runs on the main thread, so Looper.myLooper() here is the main looper.
		uiHandler = new MyPhoneHandler(this, Looper.myLooper());
		// The HandlerThread must be started before getLooper is called, or there is no looper to
		// bind to. Runnables posted to it run one after another on that thread.
		taskThread = new HandlerThread("MyPhoneThread");
		taskThread.start();
		taskHandler = new Handler(taskThread.getLooper());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids reuse the mode constants, so onOptionsItemSelected can compare the id with
		// selectMode directly.
		menu.add(0, modeUpload, 0, R.string.str_upload);
		menu.add(0, modeDelete, 0, R.string.str_delete);
		menu.add(0, modeCreateFolder, 0, R.string.str_create_folder);
		menu.add(0, modeRefresh, 0, R.string.str_refresh);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case modeUpload:
			if (selectMode == modeUpload) {
				uploadList = new ArrayList<FileProperties>();
				uploadProgress = new ArrayList<Integer>();
				for (int i = 0; i < localFiles.size(); i++) {
					// The checked map is keyed by list position, so walking localFiles' indexes
					// lines each tick up with its row. An empty selection posts nothing and leaves
					// upload mode on.
					if (FileListCheckBoxAdapter.getCheckedItems().get(i) != null) {
						uploadList.add(localFiles.get(i));
						uploadProgress.add(0);
					}
				}
				if (uploadList.size() > 0) {
					Message m = Message.obtain();
					m.what = 1;
					uiHandler.sendMessage(m);
					// The Wi-Fi check runs on the task thread, after the message to uiHandler.
					taskHandler.post(remoteRefreshTask);
				}
			} else {
				selectMode = modeUpload;
				showFileList(localFiles);
			}
			return true;
		case modeDelete:
			if (selectMode == modeDelete) {
				// With nothing ticked the press does nothing and the mode stays on. Otherwise the
				// mode ends before the confirmation, so Cancel also leaves checkbox mode.
				if (!FileListCheckBoxAdapter.getCheckedItems().isEmpty()) {
					selectMode = 0;
					new AlertDialog.Builder(this)
							.setTitle(R.string.str_warning)
							.setMessage(R.string.str_are_you_sure_to_delete)
							.setPositiveButton(R.string.str_ok, new StartDeleteListener(this))
							.setNegativeButton(R.string.str_cancel, new DismissClickListener(this))
							.show();
				}
			} else {
				selectMode = modeDelete;
				showFileList(localFiles);
			}
			return true;
		case modeCreateFolder:
			// A fresh createfolder view is inflated for each dialog, and CreateFolderListener is
			// given that same view to read the name from.
			View view = LayoutInflater.from(this).inflate(R.layout.createfolder, null);
			new AlertDialog.Builder(this)
					.setMessage(R.string.str_create_folder)
					.setView(view)
					.setPositiveButton(R.string.str_ok, new CreateFolderListener(this, view))
					.setNegativeButton(R.string.str_cancel, new CancelClickListener(this)).show();
			return true;
		case modeRefresh:
			taskHandler.post(reloadTask);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Back first leaves selection mode, then moves up through the "back" row, and at the top
		// asks to leave.
		if (selectMode != 0) {
			selectMode = 0;
			showFileList(localFiles);
		} else if (localFiles.size() > 0 && localFiles.get(0).getName().equals("back")) {
			loadLocalFiles(localFiles.get(0).getPath());
			taskHandler.post(reloadTask);
		} else {
			showLeaveDialog();
		}
		// Returning true consumes Back in every branch, so the key never finishes the activity
		// directly.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the activity reposts reloadTask, and this also covers the first display
		// after onCreate.
		taskHandler.post(reloadTask);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (taskThread != null) {
			// quit drops runnables still queued, so a pending refresh or delete does not run after
			// the activity is destroyed.
			taskThread.quit();
		}
	}
}
