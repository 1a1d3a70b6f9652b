/*
 * Plays the audio files found on an SMB share through a single MediaPlayer, with on-screen
 * transport controls and a seek bar. scanMusicFiles recursively fills fileList on the worker
 * HandlerThread, and showFileList puts the list into songListView. playSong streams the entry at
 * currentIndex over HTTP from the same host. progressHandler reruns progressUpdater every 500 ms
 * to refresh the time labels and seek bar. The repeat-all flag is kept in the "airdrive.pref"
 * SharedPreferences, read in onCreate and written by saveRepeatSetting. Scans are skipped while
 * state is 1 or 4.
 */
package com.sylerel.android.air.drive;

import jcifs.smb.SmbFile;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicActivity extends ActionBarActivity {

	private HandlerThread musicThread;

	Handler uiHandler;
	Handler workerHandler;
	/**
	 * Appended to by scanMusicFiles; currentIndex points into it, and playSong reads the title
	 * from it.
	 */
	List<FileProperties> fileList = new ArrayList<FileProperties>();
	ListView songListView;
	private String serverHost = RouterConnector.routerAddress;
	private String shareName = "Air_Drive/usbfd";
	String smbBaseUrl = String.format("smb://%s/%s/", serverHost, shareName);
	// ImageButton
	public ImageButton pauseButton;
	public ImageButton prevButton;
	public ImageButton nextButton;
	public ImageButton stopButton;
	public ImageButton repeatButton;
	// TextView
	public TextView totalTimeView;
	public TextView currentTimeView;
	public TextView musicNameView;

	/**
	 * Index into fileList of the current song; onCreate and a refresh both set it to 0.
	 */
	public int currentIndex;
	public SeekBar seekBar;
	/**
	 * Default true, replaced in onCreate by the stored preference when one exists.
	 */
	public boolean repeatAll = true;
	public boolean autoPlay = false;
	/**
	 * One player for the activity's whole life: each song reuses it after reset, and onDestroy
	 * releases it.
	 */
	public MediaPlayer mediaPlayer = new MediaPlayer();
	public boolean isPaused = false;
	private String prefRepeatKey = "music_repeat_on_off";
	SharedPreferences prefs;
	TextView titleView;

	/**
	 * Created during field initialisation with no looper argument, so it is bound to the thread
	 * that builds the activity and progressUpdater runs there.
	 */
	Handler progressHandler = new Handler();
	int state = 0;
	private Runnable loadSongsTask = new MusicInitTask(this);

	Runnable scanTask = new ConnectionCheckTask(this);

	private Runnable progressUpdater = new ProgressUpdater(this);

	AdapterView.OnItemClickListener songClickListener = new PlaylistItemClickListener(
			this);

	private SeekBar.OnSeekBarChangeListener seekListener = new ProgressSeekBarListener(
			this);

	private View.OnClickListener pauseClick = new PlayButtonListener(this);

	private View.OnClickListener nextClick = new NextTrackListener(this);

	private View.OnClickListener prevClick = new PreviousTrackListener(this);

	private View.OnClickListener stopClick = new StopListener(this);

	private View.OnClickListener repeatClick = new MusicRepeatToggleListener(
			this);

	/**
	 * Same walk as for video: readable, non-hidden entries, directories descended into, matching
	 * files appended to fileList. It returns 4 on success and 3 on an exception at this level; a
	 * nested call's result is not used.
	 */
	int scanMusicFiles(SmbFile mConn) {
		int status;
		try {
			SmbFile mFile[] = mConn.listFiles();
			for (int i = 0; i < mFile.length; i++) {
				if (mFile[i].canRead() && !mFile[i].isHidden()) {
					String fileName = mFile[i].getName();
					// "Song.Mp3" gives "mp3"; a name with no dot yields the whole lowercased name,
					// which matches no audio type.
					String fileExt = fileName.substring(
							fileName.lastIndexOf(".") + 1, fileName.length())
							.toLowerCase();
					// scan directory recursively
					if (mFile[i].isDirectory()) {
						SmbFile mDir = new SmbFile(mFile[i].toString());
						scanMusicFiles(mDir);
					} else if (fileExt.equals("mp3") || fileExt.equals("aac")
							|| fileExt.equals("ogg") || fileExt.equals("mid")
							|| fileExt.equals("mxmf") || fileExt.equals("rtttl")
							|| fileExt.equals("rtx") || fileExt.equals("ota")
							|| fileExt.equals("imy") || fileExt.equals("wav")
							|| fileExt.equals("m4a") || fileExt.equals("xmf")
							|| fileExt.equals("aif") || fileExt.equals("aifc")
							|| fileExt.equals("aiff")) {
						FileProperties fp = new FileProperties(mFile[i].getName(),
								mFile[i].getPath(), mFile[i].length(), mFile[i].getDate(),
								mFile[i].isDirectory());
						fileList.add(fp);
					}
				}
			}
			status = 4;
		} catch (Exception ex) {
			ex.printStackTrace();
			status = 3;
		}
		return status;
	}

	/**
	 * The title comes from fileList at currentIndex while the stream comes from smbPath, so callers
	 * must pass the path of that same entry. Failures are only logged, and playback then does not
	 * start.
	 */
	void playSong(String smbPath) {
		try {
			// currentIndex must lie inside fileList; IndexOutOfBoundsException is not among the
			// exceptions caught below.
			FileProperties mFile = fileList.get(currentIndex);
			musicNameView.setText(mFile.getName());
			// MediaPlayer only accepts setDataSource in its idle state, so the previous song's
			// state must be cleared before the new URL is set.
			mediaPlayer.reset();
			String host = "http://" + serverHost + "/";
			String newpath = smbPath.replace(smbBaseUrl, host).replaceAll(" ",
					"%20");
			mediaPlayer.setDataSource(newpath);
			// prepare is synchronous and blocks the calling thread until the stream is ready to
			// play.
			mediaPlayer.prepare();
			isPaused = false;
			mediaPlayer.start();
			// Duration is in milliseconds, the same unit updateProgress passes to setProgress, so
			// the bar maps one step to one millisecond.
			seekBar.setMax(mediaPlayer.getDuration());
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (SecurityException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	void showFileList(List fileList) {
		SmbFileListAdapter sfla = new SmbFileListAdapter(this, fileList);
		songListView.setAdapter(sfla);
	}

	void saveRepeatSetting(boolean repeat) {
		SharedPreferences.Editor prefEditor = prefs.edit();
		prefEditor.putBoolean(prefRepeatKey, repeat);
		// commit writes synchronously; its boolean result is ignored.
		prefEditor.commit();
	}

	final void updatePlayButton() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			pauseButton.setImageResource(R.drawable.pause_select);
		} else {
			pauseButton.setImageResource(R.drawable.play_select);
		}
	}

	final void updateProgress() {
		String nowTime, totalTime;
		if (mediaPlayer.isPlaying()) {
			// Milliseconds are split into minutes and seconds: a duration of 245300 gives
			// 245300/60000 = 4 minutes and 5300/1000 = 5 seconds, shown as "04:05".
			int minute = (mediaPlayer.getDuration() / 60000);
			int second = (mediaPlayer.getDuration() % 60000 / 1000);
			Integer current_minute = mediaPlayer.getCurrentPosition() / 60000;
			Integer current_second = mediaPlayer.getCurrentPosition() % 60000
					/ 1000;
			nowTime = formatTime(current_minute, current_second);

			totalTime = formatTime(minute, second);
			if (current_minute > minute && current_second > second) {
				current_minute = minute;
				current_second = second;
			}

			currentTimeView.setText(nowTime);
			totalTimeView.setText(totalTime);
			seekBar.setProgress(mediaPlayer.getCurrentPosition());
		}
	}

	/**
	 * Pads each part below 10 with a leading zero, so (4,5) gives "04:05" and (12,7) gives
	 * "12:07"; minutes of 100 or more keep three digits.
	 */
	String formatTime(Integer minute, Integer second) {
		if (minute < 10 && second < 10) {
			return "0" + minute.toString() + ":" + "0" + second.toString();
		} else if (minute < 10) {
			return "0" + minute.toString() + ":" + second.toString();
		} else if (second < 10) {
			return minute.toString() + ":" + "0" + second.toString();
		} else {
			return minute.toString() + ":" + second.toString();
		}
	}

	/**
	 * Looks views up with findViewById, so the layout must already be set on the activity; it also
	 * sets the repeat icon from repeatAll and attaches every control listener.
	 */
	void bindViews() {
		pauseButton = (ImageButton) findViewById(R.id.pause);
		prevButton = (ImageButton) findViewById(R.id.prev);
		nextButton = (ImageButton) findViewById(R.id.next);
		stopButton = (ImageButton) findViewById(R.id.stop);
		repeatButton = (ImageButton) findViewById(R.id.repeat);

		if (repeatAll) {
			repeatButton.setImageResource(R.drawable.repeat_all);
		} else {
			repeatButton.setImageResource(R.drawable.repeat_off);
		}

		totalTimeView = (TextView) findViewById(R.id.totaltime);
		currentTimeView = (TextView) findViewById(R.id.currenttime);
		musicNameView = (TextView) findViewById(R.id.musicname);
		// The title is set only when the list has entries, so an empty list leaves the label as it
		// is.
		if (fileList.size() > 0) {
			FileProperties currentFile = fileList
					.get(currentIndex);
			musicNameView.setText(currentFile.getName());
		}
		seekBar = (SeekBar) findViewById(R.id.musicseekbar);

		prevButton.setOnClickListener(prevClick);

		pauseButton.setOnClickListener(pauseClick);
		nextButton.setOnClickListener(nextClick);
		stopButton.setOnClickListener(stopClick);
		repeatButton.setOnClickListener(repeatClick);
		seekBar.setOnSeekBarChangeListener(seekListener);
	}

	void scheduleProgressUpdate() {
		// Removing the pending run first keeps only one progressUpdater queued, however often this
		// is called.
		progressHandler.removeCallbacks(progressUpdater);
		progressHandler.postDelayed(progressUpdater, 500);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("");
		currentIndex = 0;
		Looper looper = Looper.myLooper();
		uiHandler = new StatusHandler(this, looper);
		musicThread = new HandlerThread("MusicThread");
		musicThread.start();
		workerHandler = new Handler(musicThread.getLooper());

		// On first launch the key is missing, so the default true is written; from then on the
		// stored value is read.
		prefs = getSharedPreferences("airdrive.pref", Context.MODE_PRIVATE);
		if (prefs.contains(prefRepeatKey)) {
			repeatAll = prefs.getBoolean(prefRepeatKey, true);
		} else {
			saveRepeatSetting(repeatAll);
		}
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

		// The player is reset if playing, pending callbacks are removed, the worker thread quits,
		// and only then is the player released, so no queued progress update runs against a
		// released player.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.reset();
		}
		if (uiHandler != null)
			uiHandler.removeCallbacksAndMessages(null);

		if (workerHandler != null) {
			workerHandler.removeCallbacksAndMessages(scanTask);
			workerHandler.removeCallbacksAndMessages(loadSongsTask);
		}

		if (progressHandler != null)
			progressHandler.removeCallbacks(progressUpdater);

		if (musicThread != null)
			musicThread.quit();
		mediaPlayer.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			new AlertDialog.Builder(this)
					.setMessage(
							getResources().getText(R.string.str_leave)
									.toString())
					.setPositiveButton(
							getResources().getText(R.string.str_ok).toString(),
							new MusicExitClickListener(this))
					.setNegativeButton(
							getResources().getText(R.string.str_cancel)
									.toString(),
							new MusicDismissClickListener(this)).show();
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
				// While a scan runs (state 1), refresh is ignored. A playing song is stopped, and
				// the index is rewound to 0 so it points into the reloaded list.
				if (state != 1) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.reset();
					}
					currentIndex = 0;
					workerHandler.post(loadSongsTask);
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
		// Reloads unless a scan is running (1) or has finished (4), the value scanMusicFiles
		// returns on success; unlike refresh, this neither clears fileList nor resets
		// currentIndex.
		if (state != 1 && state != 4)
			workerHandler.post(loadSongsTask);
	}
}
