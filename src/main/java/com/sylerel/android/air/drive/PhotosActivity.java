/*
 * Builds and shows a grid of the image files (jpg, jpeg, bmp, png, gif) found under an SMB share,
 * and lets the user tick some of them and download them. A worker HandlerThread runs the posted
 * refresh and scan runnables, and mainHandler runs on the UI looper. Both share photoList,
 * selectionMode and state with the menu and key handlers. The action bar's Download item first
 * switches the grid into selection mode and, pressed again, copies the checked photos into
 * downloadList. It then starts one FileDownloadTask per photo and shows a progress dialog over
 * downloadList and downloadStatusList. Local thumbnail cache files under tempDirPath are scanned
 * recursively, and any whose photo is no longer listed are deleted.
 */
package com.sylerel.android.air.drive;

import jcifs.smb.SmbFile;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotosActivity extends ActionBarActivity {
	
	private HandlerThread workerThread;
	/**
	 * mainHandler is bound to the UI looper and workerHandler to workerThread's looper; both are
	 * created in onCreate, so nothing may post to them before that.
	 */
	Handler mainHandler, workerHandler;
	/**
	 * Raw list of FileProperties that loadFileList appends to; the refresh menu item replaces it
	 * with a new empty list before posting refreshTask, so it must be non-null before any scan.
	 */
	List photoList = null;
	private List selectedList = null;
	/**
	 * downloadList and downloadStatusList are parallel: each checked photo adds one entry to both
	 * at the same index, with its status starting at 0.
	 */
	List<FileProperties> downloadList = null;
	List<Integer> downloadStatusList = null;
	List thumbnailFileList = null;
	ImageAndTextListAdapter listAdapter;
	SmbFileListProgressBarAdapter progressAdapter;
	GridView gridView = null;
	TextView statusView;
	AlertDialog dialog;

	private String smbHost = RouterConnector.routerAddress;
	private String smbSharePath = "Air_Drive/usbfd";

	String smbUrl = String.format("smb://%s/%s/", smbHost, smbSharePath);
	private String baseUrl = smbUrl;
	String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
	private String currentPath = externalStoragePath;
	private String defaultDownloadPath = "/sdcard/DCIM/pqi";
	private String downloadDir = defaultDownloadPath;
	static String tempDirPath = ThumbnailCache.cacheDir;
	
	Boolean selectionMode = false;
	
	/**
	 * These codes double as menu item ids (codeRefresh, codeDownload) and as values compared
	 * against state, so changing one changes both meanings.
	 */
	private final int codeRefresh = 1;
	private final int codeDownload = 2;
	private final int codeError = 3;
	private final int codeDone = 4;
	private final int codeProgress = 9;
	private final int codeDownloadDone = 10;
	
	/**
	 * Starts at 0, which is neither codeRefresh nor codeDone, so the first onResume posts
	 * refreshTask.
	 */
	int state = 0;
	
	private Runnable refreshTask = new PhotosProgressRunnable(this);

	/**
	 * Walks the share depth first, appending image files to photoList. It returns codeDone when
	 * this folder's listing finished or codeError if any exception was thrown; the return value of
	 * nested calls is not used.
	 */
	int loadFileList(SmbFile f)
	{
		SmbFile files[];
		int status;
		try 
		{
			files = f.listFiles();
			for (int i = 0; i < files.length; ++i) 
			{
				// Entries that cannot be read or are hidden are skipped entirely, including hidden
				// folders, which are therefore never descended into.
				if ( !(files[i].canRead()) || files[i].isHidden() )
				{
					continue;
				}
				String ext = files[i].getName();
				// Takes the text after the last dot, lowercased: "IMG_01.JPG" gives "jpg". For a
				// name with no dot, lastIndexOf returns -1, so the whole name is used ("README"
				// gives "readme").
				ext = ext.substring(ext.lastIndexOf(".")+1, ext.length()).toLowerCase();
				// scan next folder if this is a folder
				if ( files[i].isDirectory() )
				{
					// Recurses into the subfolder with a new SmbFile built from its URL string;
					// results land in the same photoList.
					loadFileList(new SmbFile(files[i].toString()));
				}
				else if  ( ext.equals("jpg") ||  ext.equals("jpeg") || ext.equals("bmp") || ext.equals("png") || ext.equals("gif") )
				{
					photoList.add(new FileProperties( files[i].getName(), files[i].getPath(), files[i].length(), files[i].getDate(), files[i].isDirectory() ));
				}
			}
			status = codeDone;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			status = codeError;
		}
		
		return status;
	}
	
	void showPhotos(List photos)
	{
		// Rebuilds the adapter from scratch each time, passing the current selectionMode, and
		// reattaches the click listener, so calling it again resets the grid's scroll and adapter
		// state.
		listAdapter = new ImageAndTextListAdapter(this, photos, gridView, selectionMode );
		gridView.setAdapter(listAdapter);
		gridView.setOnItemClickListener(new PhotosItemClickListener(this));
		gridView.refreshDrawableState();
	}
	
	/**
	 * Recursively collects, into thumbnailFileList, every readable, non-hidden file under path
	 * whose name contains "_Thumbnail.tmp". The list must be created by the caller and is only
	 * appended to, never cleared here.
	 */
	final void scanThumbnails(String path)
	{
		File directory = new File(path);

		// get all the files from a directory
		File[] fList = directory .listFiles();
		for (int i = 0; i < fList.length; i++)
		{
			File file = fList[i];
			if ( !file.canRead() || file.isHidden() )
				continue;
			
			String fileName = file.getName();
			if (file.isDirectory()) {
				scanThumbnails(file.getPath());
			} else if (file.isFile() && fileName.contains("_Thumbnail.tmp")) {
				thumbnailFileList.add(new FileProperties( fileName, file.getPath(), file.length(), file.lastModified(), file.isDirectory() ));
			}
		}
	} 
	
	/**
	 * Returns true if the directory already exists or mkdirs created it; false only when creation
	 * failed.
	 */
	private boolean ensureDirectory(String path) {
		boolean retVal = false;
		File downloadDir = new File(path);
		if (downloadDir.exists()) {
			retVal = true;
		} else {
			retVal = downloadDir.mkdirs();
		}
		return retVal;
	}
	
	/**
	 * Writes currentPath, which getDownloadDir returns; the downloadDir field itself is not
	 * changed.
	 */
	private void setDownloadDir(String path)
	{
		currentPath = path;
	}
	
	Runnable scanTask = new LoadPhotosRunnable(this);
	
	/**
	 * Deletes cached thumbnails whose photo no longer appears in photoList, so photoList must hold
	 * a complete listing before this runs.
	 */
	final void removeOrphanThumbnails()
	{
		for (int i = 0; i < thumbnailFileList.size(); i++) {
			int j;

			// Converts a thumbnail path to a share-relative key: tempDirPath +
			// "/x/a.jpg_Thumbnail.tmp" becomes "/x/a.jpg". The matching photo path smbUrl +
			// "x/a.jpg" becomes "/x/a.jpg" by swapping smbUrl for "/".
			String key1 = ((FileProperties) thumbnailFileList.get(i)).getPath().replace(tempDirPath,"").replace("_Thumbnail.tmp", "");
			for (j = 0; j < photoList.size(); j++)
			{
				String key2 = ((FileProperties) photoList.get(j)).getPath().replace(smbUrl,"/");
				if ( key1.equals(key2))
				{
					break;
				}
			}
			// The inner loop runs to the end only when no key matched. In that case, both the
			// thumbnail and its companion path without "_Thumbnail" (for example ".../a.jpg.tmp")
			// are removed.
			if (j == photoList.size()) // only happens if not found
			{
				deleteSingleFile(((FileProperties) thumbnailFileList.get(i)).getPath());
				deleteSingleFile(((FileProperties) thumbnailFileList.get(i)).getPath().replace("_Thumbnail", ""));
			}
		}
	}
	
	final String getDownloadDir()
	{
		return currentPath;
	}

	/**
	 * Every entry gets its own FileDownloadTask on the shared THREAD_POOL_EXECUTOR, passing {path,
	 * name}, so downloads run concurrently. The dialog is shown right after they are started, not
	 * after they finish.
	 */
	private void startDownloads()
	{
        ensureDirectory(downloadDir);
        for (int i = 0; i < downloadList.size(); i++) {
            new FileDownloadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{((FileProperties) downloadList.get(i)).getPath(), ((FileProperties) downloadList.get(i)).getName()});
        }
        showDownloadDialog();
	}
	
	private void showDownloadDialog()
	{
		// The progress adapter holds the same downloadList and downloadStatusList instances, so
		// status updates written into that list are what the dialog shows.
		progressAdapter = new SmbFileListProgressBarAdapter(this, downloadList, downloadStatusList );

        // this is a builder for showing the download progress
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle(getResources().getText(R.string.str_download).toString()).
                setCancelable(false).setOnKeyListener(new PhotosKeyListener(this)).
                setAdapter(progressAdapter, new PhotosDismissListener(this)).
                setNegativeButton(getResources().getText(R.string.str_cancel).toString(),
                        new PhotosDeleteClickListener(this));
		dialog = builder.create();
        dialog.show();
	}
	
	/**
	 * Returns true when the path named an existing regular file; the result of delete() itself is
	 * not checked.
	 */
	public boolean deleteSingleFile(String filePath) {
		boolean flag = false;
		File file = new File(filePath);
		// 路径为文件且不为空则进行删除
		if (file.isFile() && file.exists()) {
			file.delete();
			flag = true;
		}
		return flag;
	}

	// 删除文件夹
	// param folderPath 文件夹完整绝对路径

	public boolean deleteDirectory(String folderPath) {
		boolean flag = false;
		//如果folderPath不以文件分隔符结尾，自动添加文件分隔符
		if (!folderPath.endsWith(File.separator)) {
			// A trailing separator is appended first, so "a/b" and "a/b/" are treated the same.
			folderPath = folderPath + File.separator;
		}
		File dirFile = new File(folderPath);
		// A missing path or a plain file returns false without deleting anything.
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		flag = true;
		// Deletes children depth first and stops at the first failure, leaving the rest in place.
		// An empty directory skips the loop and is deleted directly.
		File[] files = dirFile.listFiles();
		//遍历删除文件夹下的所有文件(包括子目录)
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				//删除子文件
				flag = deleteSingleFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			} else {
				//删除子目录
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (!flag)
			return false;
		//删除当前空目录
		return dirFile.delete();
	}

	@Override
	public void onCreate(Bundle state) 
	{
		super.onCreate(state);
	    
		getSupportActionBar().setTitle("");

	    Looper loop = Looper.myLooper();
	    
	    // The thumbnail cache directory is created before any scan can write into or list it.
	    ensureDirectory(tempDirPath);
	    
	    mainHandler = new PhotosHandler(this, loop);
	    workerThread = new HandlerThread("PhotosThread");
	    workerThread.start();
	    workerHandler = new Handler(workerThread.getLooper());
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean retVal;
		// Only group 0 (the two items added in onCreateOptionsMenu) is handled here and always
		// reports the event as consumed; other groups go to the superclass.
		switch(item.getGroupId())
		{
			case 0:
				switch( item.getItemId() )
				{
					case codeRefresh:
						// A refresh is ignored while state equals codeRefresh. Otherwise photoList
						// and selectedList are replaced with empty lists before refreshTask runs
						// on the worker thread.
						if ( state != codeRefresh )
						{
							photoList = new ArrayList();
							selectedList = new ArrayList();
							workerHandler.post( refreshTask );
						}
						break;
					case codeDownload:
						if (selectionMode) {
							downloadList = new ArrayList<FileProperties>();
							downloadStatusList = new ArrayList<Integer>();
							// A photo is queued when ImageAndTextListAdapter's static checked-item
							// map has a non-null value at its grid index. For example, if indices
							// 0 and 3 are checked, downloadList holds copies of photos 0 and 3
							// with statuses [0, 0].
							for (int i = 0; i < photoList.size(); i++) {
								if (ImageAndTextListAdapter.getCheckedItems().get(i) != null) {
									downloadList.add(new FileProperties(((FileProperties) photoList.get(i)).getName(), ((FileProperties) photoList.get(i)).getPath(), ((FileProperties) photoList.get(i)).getSize(), ((FileProperties) photoList.get(i)).getDate(), ((FileProperties) photoList.get(i)).isDirectory()));
									downloadStatusList.add(0);
								}
							}
							if (downloadList.size() > 0) {
								setDownloadDir(downloadDir);
								startDownloads();
							}
						} else if (state == codeDone && photoList.size() > 0 ) {
							selectionMode = true;
							listAdapter.setCheckable(true);
							listAdapter.notifyDataSetChanged();
						}
						break;
					default:
						break;
				}
				retVal = true;
				break;
			default:
				retVal = super.onOptionsItemSelected(item);
				break;
		}
		return retVal;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
    	menu.add(0, codeRefresh, 0, R.string.str_refresh);
    	menu.add(0, codeDownload, 0, R.string.str_download);
		return true;
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		// Pending UI messages are all dropped, and the worker thread's looper is quit so the
		// thread can end.
		if ( mainHandler != null )
		{
			mainHandler.removeCallbacksAndMessages(null);
		}
		if ( workerHandler != null )
		{
			workerHandler.removeCallbacksAndMessages( scanTask );
			workerHandler.removeCallbacksAndMessages( refreshTask );
		}
		
		if ( workerThread != null )
		{
			workerThread.quit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal;

		switch (keyCode) {
			// In selection mode Back just leaves selection and consumes the key. Otherwise it
			// shows the leave dialog and consumes the key too, so only OK finishes.
			case KeyEvent.KEYCODE_BACK:
				if ( selectionMode )
				{
					selectionMode = false;
					listAdapter.setCheckable(false);
					listAdapter.notifyDataSetChanged();
					retVal = true;
					break;
				} else {
					new AlertDialog.Builder(this)
					.setMessage(getResources().getText(R.string.str_leave).toString())
					.setPositiveButton(getResources().getText(R.string.str_ok).toString(),
										new PhotosExitListener(this)
					)
					.setNegativeButton(getResources().getText(R.string.str_cancel).toString(),
											new PhotosNoopClickListener(this)
						).show();
					retVal = true;
					break;
				}
			default:
				retVal = super.onKeyDown(keyCode, event);
				break;
		}
		
		return retVal;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
        // A fresh refresh is posted on resume unless one is running (codeRefresh) or has finished
        // (codeDone), so returning to the tab does not rescan a finished listing.
        if ( state == codeRefresh || state == codeDone )
        {
        } else {
    		workerHandler.post( refreshTask );
        }
	}
	
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // In selection mode the Refresh item is removed. Outside it, the menu is cleared and both
        // items are re-added, restoring Refresh after selection mode ends.
        if (selectionMode) {
            if (menu.findItem(codeRefresh) != null) {
                menu.removeItem(codeRefresh);
            }
        } else {
            menu.clear();
            menu.add(0, codeRefresh, 0, R.string.str_refresh);
            menu.add(0, codeDownload, 0, R.string.str_download);
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
