/*
 * Shared set-up and helpers for the activity tests. Before each test, share is pointed at the
 * folder named by the AIRDRIVE_SHARE environment variable and emptied, Wi-Fi is marked connected,
 * and external storage is made to exist. After each test, the router address that stopRouter may
 * have changed is put back. The helpers write patterned files, poll the main looper until a
 * condition holds, tick rows, press dialog buttons and wait for AsyncTask work to drain, so tests
 * can wait on background work started by the activities.
 */
package com.sylerel.android.air.drive;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Tests against the router stand-ins of stubs/router.sh: AIRDRIVE_SHARE is the share's usbfd folder,
 * emptied before each test, and Wi-Fi is connected unless a test turns it off.
 */
public abstract class RouterTestSupport {
	/**
	 * Read once when the class loads, before any test method runs, so restoreRouter always has the
	 * first address to put back.
	 */
	static final String ROUTER = RouterConnector.routerAddress;
	protected File share;

	@Before
	public void setUpRouter() throws IOException {
		// The folder's contents are cleared but the folder itself is kept. If the variable is
		// unset, new File is given null and throws here.
		share = new File(System.getenv("AIRDRIVE_SHARE"));
		empty(share);
		setWifi(true);
		storage().mkdirs();
	}

	@After
	public void restoreRouter() {
		// routerAddress is static, so without this a test that stopped the router would leave the
		// next one talking to an address where nothing answers.
		RouterConnector.routerAddress = ROUTER;
	}

	static File storage() {
		return android.os.Environment.getExternalStorageDirectory();
	}

	static void setWifi(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The simple and detailed states are set to agree, so code reading either one sees the
		// same connection.
		NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, state));
	}

	/** Points the app at a loopback address where no router answers. */
	static void stopRouter() {
		RouterConnector.routerAddress = "127.0.0.2";
	}

	/**
	 * Deletes the contents of a subfolder before the subfolder itself, since a folder only deletes
	 * once empty; dir itself stays. A null listing, as for a missing folder, is treated as empty.
	 */
	static void empty(File dir) {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory()) {
				empty(files[i]);
			}
			files[i].delete();
		}
	}

	static File write(File dir, String name, byte[] bytes) throws IOException {
		File file = new File(dir, name);
		// Creates missing parent folders, so a name like sub/inner.txt makes its subfolder.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
		return file;
	}

	/** A 200 MB file that takes a while to copy, made at once. */
	static void large(File dir, String name) throws IOException {
		RandomAccessFile file = new RandomAccessFile(new File(dir, name), "rw");
		// setLength sizes the file to 200000000 bytes without writing them one by one, so making
		// it is quick.
		file.setLength(200000000L);
		file.close();
	}

	/** Waits, without running the main looper, until a copy has begun writing the file. */
	static void waitForBytes(File file) throws InterruptedException {
		// Gives up silently after about 10000 sleeps of 1 ms, so a copy that never starts shows up
		// in the assertions that follow rather than here.
		for (int i = 0; file.length() == 0 && i < 10000; i++) {
			Thread.sleep(1);
		}
	}

	static byte[] bytes(int size, int seed) {
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++) {
			// Each byte is i * 31 + seed cut to 8 bits, so different seeds give different
			// contents. Seed 1 gives 1, 32, 63, 94, 125, -100 and so on.
			data[i] = (byte) (i * 31 + seed);
		}
		return data;
	}

	/** Runs the main looper until the condition holds, for at most 30 seconds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// The looper is idled before each check so posted UI work runs. The condition is
			// checked before the deadline, so one already true returns at once.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	static List<String> names(List<?> rows) {
		List<String> names = new ArrayList<String>();
		for (Object row : rows) {
			names.add(((FileProperties) row).getName());
		}
		return names;
	}

	/** Ticks the checkbox of a row as the list's adapter makes it. */
	static void tick(AdapterView<?> list, int position) {
		((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.checkBox)).setChecked(true);
	}

	/** Waits until both AsyncTask executors have finished every task started before. */
	static void waitForAsyncTasks() throws Exception {
		// First waits until the thread pool runs nothing. A task queued with execute then runs on
		// AsyncTask's serial executor after any task queued there earlier, so seeing it done means
		// those have run too.
		waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
		// A one-element array lets the task set a flag that the lambda below reads, since a
		// captured local cannot be assigned.
		final boolean[] done = { false };
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... none) {
				done[0] = true;
				return null;
			}
		}.execute();
		waitFor(() -> done[0]);
	}

	static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(AlertDialog dialog, int which) {
		Button button = dialog.getButton(which);
		// Idling after the click runs whatever the button's handler posted, such as a dismissal or
		// a follow-up dialog.
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
