/*
 * Browses a remote SMB share at the router address, lists its readable, non-hidden entries, opens
 * files according to a MIME type taken from the file extension, downloads checked files to a local
 * folder, and deletes or creates remote folders. The main-thread handler (SdCardMessageHandler)
 * and a worker HandlerThread run the runnables refreshTask, listTask and deleteTask, each of which
 * is built with this activity. Those runnables and many small listener classes read and change
 * shared fields, above all fileList, currentUrl, selectMode and browseState. onCreate must build
 * both handlers before onResume or a menu action posts refreshTask, and a download runs in order:
 * enter checkbox mode, confirm the checked rows, pick a local folder, start the tasks and show the
 * progress dialog.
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MySdCardActivity extends ActionBarActivity {

	/**
	 * mainHandler runs on the looper of the thread that calls onCreate; workerHandler runs on
	 * workerThread's looper. onDestroy clears pending work and quits the thread.
	 */
	Handler mainHandler, workerHandler;
	private HandlerThread workerThread;
	TextView statusView;
	ListView fileListView;
	/**
	 * Rows of the current remote directory as rebuilt by loadDirectory; row 0 may be the "back"
	 * row. The checkbox adapters' getCheckedItems() are looked up by the same row positions.
	 */
	List fileList = new ArrayList();
	/**
	 * Copies of the checked rows made when a download is confirmed; startDownloads starts one
	 * DownloadTask for each entry.
	 */
	List downloadList = new ArrayList();

	/**
	 * Local subfolders for the folder picker, refilled by loadLocalFolders.
	 */
	List folderList = new ArrayList();
	/**
	 * Gets one 0 for each entry added to downloadList in the same loop, so both lists keep the
	 * same size for the progress adapter.
	 */
	List selectedFlags = null;
	SmbFileListProgressBarAdapter progressAdapter;
	AlertDialog progressDialog;
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	private ArrayList imageList = null;
	String host = RouterConnector.routerAddress;
	private String sharePath = "Air_Drive/usbfd";
	String rootUrl = String.format("smb://%s/%s/", host, sharePath);
	String currentUrl = rootUrl;
	String storageRoot = Environment.getExternalStorageDirectory().getPath();
	/**
	 * Last local folder shown in the picker; it starts at the storage root and changes with each
	 * loadLocalFolders call.
	 */
	private String localDir = storageRoot;
	private String downloadDir = storageRoot + "/examplecorp/download";
	/**
	 * Document types opened from the share are fetched into this folder first; openSmbFile creates
	 * it before each such fetch.
	 */
	String tempDir = storageRoot + "/examplecorp/temp/AirDrive";
	private String downloadPath = downloadDir;
	/**
	 * Absolute path of the file that downloadFile last began writing. It is set before any byte is
	 * copied.
	 */
	public String lastSavedPath = "";
	/**
	 * These values serve as menu item ids, Message.what codes and browseState values. browseState
	 * is also compared with the literal 1, the connecting screen.
	 */
	private final int modeDownload = 1;
	private final int modeDelete = 2;
	private final int modeCreateFolder = 3;
	private final int modeRefresh = 4;
	private final int modeLoading = 5;
	private final int modeWaiting = 6;
	private final int modeSorting = 7;
	private final int modeBrowse = 8;
	private final int modeProgress = 9;
	private final int modeDownloadDone = 10;
	/**
	 * browseState 0 is the start value, so the first onResume posts refreshTask. selectMode 0 is
	 * normal browsing; modeDownload or modeDelete switches to a checkbox adapter.
	 */
	int browseState = 0;
	int selectMode = 0;

	private static final String[][] mimeTypes = {
			{ "264", "video/*" }, { "3gp", "video/*" }, { "3gpp", "video/*" },
			{ "3gpp2", "video/*" }, { "asf", "video/*" }, { "avc", "video/*" },
			{ "avi", "video/*" }, { "divx", "video/*" }, { "f4v", "video/*" },
			{ "flv", "video/*" }, { "m4u", "video/*" }, { "m4v", "video/*" },
			{ "mkv", "video/*" }, { "mov", "video/*" }, { "mp4", "video/*" },
			{ "mpe", "video/*" }, { "mpeg", "video/*" },
			{ "mpg", "video/*" }, { "mpg4", "video/*" }, { "mts", "video/*" },
			{ "m2ts", "video/*" }, { "rmvb", "video/*" }, { "vob", "video/*" },
			{ "wmv", "video/*" }, { "xvid", "video/*" },
			{ "aac", "audio/*" }, { "aif", "audio/*" }, { "aifc", "audio/*" },
			{ "aiff", "audio/*" }, { "imy", "audio/*" }, { "mid", "audio/*" },
			{ "m3u", "audio/*" }, { "m4a", "audio/*" }, { "m4b", "audio/*" },
			{ "m4p", "audio/*" }, { "mp2", "audio/*" }, { "mp3", "audio/*" },
			{ "mpga", "audio/*" }, { "mxmf", "audio/*" },
			{ "ogg", "audio/*" }, { "ota", "audio/*" }, { "rmvb", "audio/*" },
			{ "rtx", "audio/*" }, { "rtttl", "audio/*" }, { "wav", "audio/*" },
			{ "wma", "audio/*" }, { "xmf", "audio/*" },
			{ "bmp", "image/*" }, { "gif", "image/*" }, { "jpeg", "image/*" },
			{ "jpg", "image/*" }, { "png", "image/*" },
			{ "apk", "application/vnd.android.package-archive" },
			{ "bin", "application/octet-stream" }, { "c", "text/plain" },
			{ "conf", "text/plain" }, { "cpp", "text/plain" },
			{ "h", "text/plain" }, { "htm", "text/html" },
			{ "html", "text/html" }, { "java", "text/plain" },
			{ "log", "text/plain" }, { "prop", "text/plain" },
			{ "rc", "text/plain" }, { "sh", "text/plain" },
			{ "txt", "text/plain" }, { "xml", "text/plain" },
			{ "class", "application/octet-stream" },
			{ "doc", "application/msword" }, {
					"docx",
					"application/vnd.openxmlformats-officedocument.wordprocessingml.document" },
			{ "xls", "application/vnd.ms-excel" }, {
					"xlsx",
					"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" },
			{ "exe", "application/octet-stream" },
			{ "gtar", "application/x-gtar" }, { "gz", "application/x-gzip" },
			{ "jar", "application/java-archive" },
			{ "js", "application/x-javascript" },
			{ "mpc", "application/vnd.mpohun.certificate" },
			{ "msg", "application/vnd.ms-outlook" },
			{ "pdf", "application/pdf" }, { "pps", "application/vnd.ms-powerpoint" },
			{ "ppt", "application/vnd.ms-powerpoint" },
			{ "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation" },
			{ "rtf", "application/rtf" }, { "tar", "application/x-tar" },
			{ "tgz", "application/x-compressed" },
			{ "wps", "application/vnd.ms-works" },
			{ "z", "application/x-compress" },
			{ "zip", "application/x-zip-compressed" },
			{ "", "*/*" } };

	/**
	 * refreshTask is posted to workerHandler from the menu and from onResume, but to mainHandler
	 * from the back key.
	 */
	Runnable refreshTask = new ShowConnectingRunnable(this);

	Runnable listTask = new ConnectionCheckRunnable(this);

	AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	Runnable deleteTask = new DeleteFilesRunnable(this);

	/**
	 * Builds fileList for one remote directory, keeping only entries with canRead() true and
	 * isHidden() false. Entries with isDirectory() true come first, sorted by
	 * SdCardNameSortComparator. Entries with isDirectory() false follow, sorted by
	 * SdCardNameOrderComparator. Below the root, a "back" row pointing at getParent() goes in at
	 * index 0 with null size, date and flag. The method returns the code only and sends no
	 * message.
	 */
	int loadDirectory(SmbFile directory) {
		int status;
		// A new list is built on each call, so an adapter that already holds the old list keeps
		// the old rows.
		fileList = new ArrayList();
		List plainFiles = new ArrayList();
		// currentUrl is set before listing, so it names the requested directory even when the
		// listing fails.
		setCurrentUrl(directory.toString());

		try {
			SmbFile files[] = directory.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].canRead() == true
						&& files[i].isHidden() == false && files[i].isDirectory()==true) {
					// jcifs directory names end in "/", which is removed here, so "Music/" becomes
					// "Music".
					fileList.add(new FileProperties(files[i].getName().replace("/",
							""), files[i].getPath(), files[i].length(), files[i]
							.getDate(), files[i].isDirectory()));
				}
			}
			Collections.sort(fileList, new SdCardNameSortComparator(this));

			// A second pass over the same array collects the plain files, so folders always come
			// before files.
			for (int i = 0; i < files.length; i++) {
				if (files[i].canRead() == true
						&& files[i].isHidden() == false && files[i].isDirectory()==false) {
					plainFiles.add(new FileProperties(files[i].getName().replace(
							"/", ""), files[i].getPath(), files[i].length(), files[i]
							.getDate(), files[i].isDirectory()));
				}
			}
			Collections.sort(plainFiles, new SdCardNameOrderComparator(this));
			for(int i=0;i<plainFiles.size();i++){
				fileList.add(plainFiles.get(i));
			}

			if (!(directory.toString().equals(rootUrl))) {
				fileList.add(0, new FileProperties("back", directory.getParent(),
						null, null, null));
			}
			status = modeRefresh;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure returns 3. fileList then keeps whatever was added before the exception.
			status = 3;
		}
		return status;
	}

	/**
	 * Opens a local file with ACTION_VIEW, using the type that getMimeTypeForFile derives from its
	 * extension.
	 */
	void openLocalFile(File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = getMimeTypeForFile(file);
		intent.setDataAndType(Uri.fromFile(file), type);
		startActivity(intent);
	}

	/**
	 * Copies the remote file in 1024-byte chunks into path, under a name rebuilt from getBaseName
	 * plus getExtension. For example, "Song.MP3" is saved as "Song.mp3". A name with no dot, such
	 * as "README", becomes "README.readme", because getExtension then returns the whole lowercased
	 * name.
	 */
	void downloadFile(String url,String path) throws IOException {

		final InputStream is;
		final byte[] buf;
		int len;
		final FileOutputStream fos;

		is = new SmbFile(url).getInputStream();

		if (is == null) {
			throw new RuntimeException("stream is null");
		}
		File temp = new File(path, getBaseName(url) + "."
				+ getExtension(url));

		lastSavedPath = temp.getAbsolutePath();

		fos = new FileOutputStream(temp);

		buf = new byte[1024];

		while (true) {

			len = is.read(buf);

			// read returns -1 at end of stream, which ends the copy.
			if (len <= 0) {
				break;
			}

			fos.write(buf, 0, len);
		}
		try {
			fos.close();
			is.close();
		} catch (Exception e) {
		}
	}

	/**
	 * A new adapter is built on each call. Checkbox adapters are chosen only for the two selection
	 * modes.
	 */
	void showFileList(List listData) {
		if (selectMode == modeDownload) {
			fileListView.setAdapter(new SmbFileListDownloadAdapter(this,
					listData));
		} else if (selectMode == modeDelete) {
			fileListView.setAdapter(new SmbFileListDeleteAdapter(this, listData));
		} else {
			fileListView.setAdapter(new SmbFileListAdapter(this, listData));
		}
	}

	static String getMimeTypeForFile(File file) {
		String MimeType = "";
		String fileName = file.getName();

		String end = getExtension(fileName);
		for (int i = 0; i < mimeTypes.length; i++) {
			if (end.equals(mimeTypes[i][0])) {
				MimeType = mimeTypes[i][1];
				return MimeType;
			}
		}
		if (MimeType == "") {
			MimeType = "*/*";
		}
		return MimeType;
	}

	/**
	 * Chooses one of four routes by MIME type: office, text and package types are fetched to
	 * tempDir; images open in GalleryActivity; HTML opens in a browser over HTTP; other types are
	 * viewed over HTTP by their major type.
	 */
	void openSmbFile(SmbFile file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = getMimeType(file);
		String url = file.toString();
		if (type.equals("application/pdf")
				|| type.equals("application/msword")
				|| type.equals("text/plain")
				|| type.equals("application/vnd.android.package-archive")
				|| type.equals("application/vnd.ms-powerpoint")
				|| type.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")
				|| type.equals("application/vnd.ms-excel")
				|| type.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
				|| type.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")
				|| type.equals("application/vnd.ms-outlook")
				|| type.equals("application/vnd.ms-works")) {
			// These types are fetched to local storage by DownloadThread rather than opened by
			// URL, and the method returns before startActivity.
			ensureDirectory(tempDir);
			new DownloadThread(this, url).start();
			return;
		} else if (type.equals("image/*")) {
			// An image opens in GalleryActivity with a one-item list at POSITION 0. If SmbException is
			// thrown while the entry is read, nothing opens.
			imageList = new ArrayList();
			try {
				imageList.add(new FileProperties(file.getName(), url,file.length(),file.getDate(),file.isDirectory()));
			} catch (SmbException e) {
				return;
			}
			intent.setClass(MySdCardActivity.this, GalleryActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.putExtra("POSITION", 0);
			intent.putParcelableArrayListExtra("FILEPROPERTIES", imageList);
		} else if (type.equals("text/html")) {
			url = url.replace(rootUrl, "http://" + host + "/")
					.replaceAll(" ", "%20");
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			// HTML goes to the named browser activity, or to any browser where that one is absent.
			intent.setClassName("com.android.browser",
					"com.android.browser.BrowserActivity");
			if (getPackageManager().resolveActivity(intent, 0) == null) {
				intent.setComponent(null);
			}
		} else {
			url = url.replace(rootUrl, "http://" + host + "/")
					.replaceAll(" ", "%20");
			intent.setDataAndType(
					Uri.parse(url),
					type.substring(0, type.indexOf("/")) + "/*");
		}
		startActivity(intent);

	}

	/**
	 * Same lookup as getMimeTypeForFile, but keyed on the jcifs file name.
	 */
	private String getMimeType(SmbFile file) {
		String MimeType = "";
		String fileName = file.getName();

		String end = getExtension(fileName);
		for (int i = 0; i < mimeTypes.length; i++) {
			if (end.equals(mimeTypes[i][0])) {
				MimeType = mimeTypes[i][1];
				return MimeType;
			}
		}
		if (MimeType == "") {
			MimeType = "*/*";
		}
		return MimeType;
	}

	void setCurrentUrl(String url) {
		currentUrl = url;
	}

	/**
	 * Returns the lowercased text after the last '.' of the name after the last '/'. For example,
	 * "a.TAR.GZ" gives "gz". A name with no '.' gives the whole name lowercased, because
	 * lastIndexOf returns -1.
	 */
	static String getExtension(String fileName) {
		fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
		String extension = fileName.substring(fileName.lastIndexOf(".") + 1,
				fileName.length()).toLowerCase();
		// An empty extension becomes "dat". This happens for a name ending in a dot, such as
		// "file.", or in "/", such as "dir/".
		if (extension.isEmpty()) {
			extension = "dat";
		}
		return extension;
	}

	/**
	 * Returns the text after the last "/" and before the last ".". For example, "a.tar.gz" gives
	 * "a.tar", and ".bashrc" gives "", which downloadFile joins with the extension "bashrc" to
	 * form ".bashrc".
	 */
	final String getBaseName(String url) {
		String baseName = url.substring(url.lastIndexOf("/") + 1);
		if (baseName.lastIndexOf(".") >= 0) {
			baseName = baseName.substring(0, baseName.lastIndexOf("."));
		}
		return baseName;
	}

	/**
	 * If exists() is false, mkdir() is called before true is returned. True is also returned when
	 * exists() is true. Only SmbException or MalformedURLException yields false.
	 */
	final boolean createRemoteFolder(String url) {
		try {
			SmbFile smbFile = new SmbFile(url);
			try {
				if (!smbFile.exists()) {
					smbFile.mkdir();
					return true;
				}
				return true;
			} catch (SmbException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
		}
		return false;
	}

	/**
	 * mkdirs also creates missing parents. False is returned only when the folder is missing and
	 * mkdirs fails.
	 */
	final boolean ensureDirectory(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				return false;
			}
		}
		return true;
	}

	private void setLocalDir(String dirPath) {
		localDir = dirPath;
	}

	/**
	 * Fills folderList with the readable, visible subfolders of dirPath and records dirPath as
	 * localDir. Below the storage root, a "back" row pointing at the parent goes in at index 0.
	 */
	final void loadLocalFolders(String dirPath) {
		setLocalDir(dirPath);
		folderList = new ArrayList();
		File dir = new File(dirPath);
		File files[] = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].canRead() == true && files[i].isHidden() == false
					&& files[i].isDirectory() == true) {
				folderList.add(new FileProperties(files[i].getName(), files[i]
						.getPath(), files[i].length(), files[i].lastModified(),
						files[i].isDirectory()));
			}
		}
		// Sorting is skipped for zero or one entry.
		if (folderList.size() > 1) {
			Collections.sort(folderList, new SdCardNameComparator(this));
		}
		if (!dirPath.equals(storageRoot)) {
			folderList.add(0, new FileProperties("back", dir.getParent(),
					null, null, null));
		}
	}

	final String getCurrentUrl() {
		return currentUrl;
	}

	/**
	 * The inflated view is handed to CreateFolderDialogListener together with this activity, so
	 * the OK action can reach the dialog's fields.
	 */
	private void showCreateFolderDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		View view = factory.inflate(R.layout.createfolder, null);
		new AlertDialog.Builder(this)
				.setMessage(
						getResources()
								.getText(R.string.str_create_folder)
								.toString())
				.setView(view)
				.setPositiveButton(
						getResources().getText(R.string.str_ok).toString(),
						new CreateFolderDialogListener(this, view))
				.setNegativeButton(
						getResources().getText(R.string.str_cancel).toString(),
						new CancelClickListener2(this)).show();

	}

	/**
	 * OK goes to ResetClickListener, Cancel goes to CloseClickListener, and keys go to
	 * BackKeyListener2.
	 */
	private void showDeleteConfirm() {

		new AlertDialog.Builder(this)
				.setTitle(R.string.str_warning)
				.setMessage(R.string.str_are_you_sure_to_delete)
				.setPositiveButton(R.string.str_ok, new ResetClickListener(this))
				.setNegativeButton(R.string.str_cancel, new CloseClickListener(this))
				.setOnKeyListener(new BackKeyListener2(this))
				.create().show();
	}

	/**
	 * Shows folderList, so loadLocalFolders must run first; onOptionsItemSelected does this before
	 * calling here. A tapped row goes to OpenFolderListener, and the neutral button goes to
	 * ActionClickListener2.
	 */
	final void showFolderPicker() {
		new AlertDialog.Builder(this)
				.setTitle(
						getResources().getText(R.string.str_select_folder)
								.toString())
				.setAdapter(new FileListAdapter(this, folderList),
						new OpenFolderListener(this))
				.setPositiveButton(
						getResources().getText(R.string.str_ok).toString(),
						new ReloadClickListener(this))
				.setNeutralButton(
						getResources().getText(R.string.str_create_folder)
								.toString(), new ActionClickListener2(this))
				.setNegativeButton(
						getResources().getText(R.string.str_cancel).toString(),
						new OkClickListener(this))
				.setOnKeyListener(new BackKeyDismissListener(this)).create()
				.show();
	}

	/**
	 * The dialog cannot be cancelled by back or an outside tap; only its negative button, handled
	 * by DeleteSelectedListener, closes it. progressDialog and progressAdapter stay in fields so
	 * that other classes can reach them.
	 */
	private void showDownloadProgress() {
		progressAdapter = new SmbFileListProgressBarAdapter(this, downloadList,
				selectedFlags);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder
				.setTitle(
						getResources().getText(R.string.str_download)
								.toString()).setCancelable(false)
				.setOnKeyListener(new SearchKeyListener(this))
				.setAdapter(progressAdapter, new NoopClickListener(this))
				.setNegativeButton(
						getResources().getText(R.string.str_cancel).toString(),
						new DeleteSelectedListener(this));
		progressDialog = dialogBuilder.create();
		progressDialog.show();
	}

	/**
	 * Each DownloadTask gets the remote path of one entry and runs on the shared AsyncTask thread
	 * pool, so downloads can run in parallel. The tasks start before the progress dialog is shown.
	 */
	final void startDownloads() {
		ensureDirectory(downloadPath);
		for (int i = 0; i < downloadList.size(); i++) {
			new DownloadTask(this)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ((FileProperties) (downloadList.get(i))).getPath());
		}
		showDownloadProgress();
	}

	final String getLocalDir() {
		return localDir;
	}

	/**
	 * setCancelable(false) means only the OK or Cancel button closes this dialog.
	 */
	final void showCreateLocalFolderDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		View view = factory.inflate(R.layout.createfolder, null);
		new AlertDialog.Builder(this)
				.setMessage(
						getResources()
								.getText(R.string.str_create_folder)
								.toString())
				.setView(view)
				.setPositiveButton(
						getResources().getText(R.string.str_ok).toString(),
						new CreateFolderInPathListener(this, view))
				.setNegativeButton(
						getResources().getText(R.string.str_cancel).toString(),
						new RefreshClickListener(this)).setCancelable(false)
				.show();
	}
	/**
	 * True means a regular file was found at sPath and delete() was called on it.
	 */
	public static boolean deleteLocalFile(String sPath) {
		boolean flag = false;
		File file = new File(sPath);
		// if the file path is real then delete.
		if (file.isFile() && file.exists()) {
			file.delete();
			flag = true;
		}
		return flag;
	}

	/**
	 * Deletes depth first: files through deleteLocalFile, subfolders by recursion. The first child
	 * that fails stops the loop, and the folder itself is deleted only when every child succeeded.
	 * A path that is missing or is not a folder gives false.
	 */
	public static boolean deleteDirectory(String sPath) {
		// if the dir does not end with separator, then add.
		if (!sPath.endsWith(File.separator)) {
			sPath = sPath + File.separator;
		}
		File dirFile = new File(sPath);
		// if the path is not real, or it's not directory, return false
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		boolean flag = true;
		// get the sub files of this dirFile
		File[] files = dirFile.listFiles();
		for (int i = 0; i < files.length; i++) {
			// delete sub-file
			if (files[i].isFile()) {
				flag = deleteLocalFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			} else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag){
					break;
				}
			}
		}
		if (flag) {
			if (dirFile.delete()) {
				return true;
			} else {
				return false;
			}
		}else{
			return false;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("");
		// mainHandler is bound to the looper of the thread running onCreate.
		Looper looper = Looper.myLooper();
		this.mainHandler = new SdCardMessageHandler(this, looper);
		workerThread = new HandlerThread("MySdCardThread");
		workerThread.start();
		// HandlerThread.getLooper blocks until the thread's looper is ready, so start must come
		// first.
		this.workerHandler = new Handler(workerThread.getLooper());

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids equal the mode constants, so onOptionsItemSelected and onPrepareOptionsMenu can
		// use them directly.
		menu.add(0, modeDownload, 0, R.string.str_download);
		menu.add(0, modeDelete, 0, R.string.str_delete);
		menu.add(0, modeCreateFolder, 0, R.string.str_create_folder);
		menu.add(0, modeRefresh, 0, R.string.str_refresh);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mainHandler != null) {
			mainHandler.removeCallbacksAndMessages(null);
		}
		if (workerHandler != null) {
			workerHandler.removeCallbacksAndMessages(listTask);
			workerHandler.removeCallbacksAndMessages(refreshTask);
		}
		if (workerThread != null) {
			// quit stops the worker looper and drops its pending messages.
			workerThread.quit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		// Back is handled in this order: it first leaves checkbox mode; on a no-wifi, not-Air or
		// connecting status it asks whether to leave; on a "back" row it goes to the parent by
		// setting currentUrl and posting refreshTask; otherwise it asks whether to leave.
		case (KeyEvent.KEYCODE_BACK):
			if (selectMode != 0) {
				selectMode = 0;
				showFileList(fileList);
				result = true;
			} else if (statusView.getText().equals(
					getResources().getText(R.string.str_no_wifi).toString())
					|| statusView.getText().equals(
							getResources().getText(R.string.str_not_air)
									.toString())
					|| statusView.getText().equals(
							getResources().getText(
									R.string.str_connecting_pls_wait)
									.toString())) {
				new AlertDialog.Builder(this)
						.setMessage(
								getResources().getText(R.string.str_leave)
										.toString())
						.setPositiveButton(
								getResources().getText(R.string.str_ok)
										.toString(), new ExitClickListener(this))
						.setNegativeButton(
								getResources().getText(R.string.str_cancel)
										.toString(),
								new SkipClickListener(this)).show();
				result = true;
			} else if (fileList.size() > 0
					&& ((FileProperties) fileList.get(0)).getName().equals(
							"back")) {
				setCurrentUrl(((FileProperties) fileList.get(0)).getPath());
				mainHandler.post(refreshTask);
				result = true;
			} else {
				new AlertDialog.Builder(this)
						.setMessage(
								getResources().getText(R.string.str_leave)
										.toString())
						.setPositiveButton(
								getResources().getText(R.string.str_ok)
										.toString(), new ExitClickListener(this))
						.setNegativeButton(
								getResources().getText(R.string.str_cancel)
										.toString(),
								new SkipClickListener(this)).show();
				result = true;

			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getGroupId()) {
		case 0:
			switch (item.getItemId()) {
			// The first press enters checkbox mode, but only when a list is shown (browseState is
			// modeRefresh) and it is not empty. A second press in that mode collects the checked
			// rows.
			case modeDownload:
				if (selectMode == item.getItemId()) {
					downloadList = new ArrayList();
					selectedFlags = new ArrayList();
					for (int i = 0; i < fileList.size(); i++) {
						// Checked flags are looked up by row position; a non-null value means the
						// row is checked.
						if (SmbFileListDownloadAdapter.getCheckedItems().get(i) != null) {
							downloadList.add(new FileProperties(
									((FileProperties) fileList.get(i)).getName(),
									((FileProperties) fileList.get(i)).path,
									((FileProperties) fileList.get(i)).getSize(),
									((FileProperties) fileList.get(i)).getDate(),
									((FileProperties) fileList.get(i)).isDirectory()));
							selectedFlags.add(0);
						}
					}
				  	// The folder picker opens only when at least one row is checked, and it starts
				  	// at the last local folder used.
				  	if (downloadList.size() > 0){
			          	loadLocalFolders(localDir);
			           	showFolderPicker();
				  	}
				} else {
					if (browseState == modeRefresh && fileList.size() > 0) {
						selectMode = item.getItemId();
						showFileList(fileList);
					}
				}
				result = true;
				break;
			case modeDelete:
				if (selectMode == item.getItemId()) {
					for (int i = 0; i < fileList.size(); i++) {
						if (SmbFileListDeleteAdapter.getCheckedItems().get(i) != null) {
							// Setting i to the list size ends the loop after the first checked
							// row, so the confirm dialog is shown once.
							i = fileList.size();
							showDeleteConfirm();
						}
					}
				} else {
					if (browseState == modeRefresh && fileList.size() > 0) {
						selectMode = item.getItemId();
						showFileList(fileList);
					}
				}
				result = true;
				break;
			case modeCreateFolder:
				if (browseState == modeRefresh) {
					showCreateFolderDialog();
				}
				result = true;
				break;
			case modeRefresh:
				// Refresh is ignored while connecting (1) or loading.
				if ((browseState != 1) && (browseState != modeLoading)) {
					workerHandler.post(refreshTask);
				}
				result = true;
				break;
			default:
				result = true;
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
		// The isShutdown check avoids calling shutdown on an executor that is already shut down.
		if (!executor.isShutdown())
			executor.shutdown();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// While a list is shown, sorted or waiting, a selection mode offers only its own action,
		// so pressing it again confirms the choice; normal browsing offers all four actions. Any
		// other state offers only refresh.
		if (browseState == modeRefresh || browseState == modeSorting || browseState == modeWaiting) {
			menu.clear();
			if (selectMode == modeDownload) {
				menu.add(0, modeDownload, 0, R.string.str_download);
			} else if (selectMode == modeDelete) {
				menu.add(0, modeDelete, 0, R.string.str_delete);
			} else {
				menu.add(0, modeDownload, 0, R.string.str_download);
				menu.add(0, modeDelete, 0, R.string.str_delete);
				menu.add(0, modeCreateFolder, 0, R.string.str_create_folder);
				menu.add(0, modeRefresh, 0, R.string.str_refresh);
			}
		} else {
			menu.clear();
			menu.add(0, modeRefresh, 0, R.string.str_refresh);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// refreshTask is posted unless the activity is connecting, loading or already showing a
		// list, so coming back from an opened file keeps the current list.
		if ((browseState != 1) && (browseState != modeLoading)
				&& (browseState != modeRefresh)) {
			workerHandler.post(refreshTask);
		}
	}

}
