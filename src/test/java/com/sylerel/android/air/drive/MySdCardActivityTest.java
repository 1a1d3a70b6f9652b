/*
 * Drives the SD-card browser activity against the router's share folder. Each test fills share
 * with files, opens the activity and waits for its listing. It then acts through list clicks, menu
 * items, the Back key and dialog buttons. It checks the listing, the intents started, the toasts
 * and the files left behind. Before an action that reloads the listing, browseState is set to 0,
 * so the following wait for 4 can only pass on the new listing. The last tests cover the error
 * screens and the static MIME lookup.
 */
package com.sylerel.android.air.drive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MySdCardActivityTest extends RouterTestSupport {

	/**
	 * Builds and starts the activity, then runs the main looper until browseState is 2, 3 or 4.
	 * The tests wait for 4 after a listing, but the error-screen test also goes through here, so
	 * the wait accepts more than that one value.
	 */
	private MySdCardActivity open() throws Exception {
		final MySdCardActivity activity = Robolectric.buildActivity(MySdCardActivity.class).setup().get();
		waitFor(() -> activity.browseState == 4 || activity.browseState == 2 || activity.browseState == 3);
		return activity;
	}

	@Test
	public void listsFoldersFirstThenFilesByNameWithoutDotFiles() throws Exception {
		// The names are chosen so the expected order shows folders before files and .hidden left
		// out. Both ASCII and case-blind ordering give Adir, zdir, A.pdf, b.txt here.
		write(share, "b.txt", bytes(3, 1));
		write(share, "A.pdf", bytes(3, 2));
		write(share, ".hidden", bytes(3, 3));
		new File(share, "zdir").mkdir();
		new File(share, "Adir").mkdir();
		MySdCardActivity activity = open();
		assertEquals(List.of("Adir", "zdir", "A.pdf", "b.txt"), names(activity.fileList));
		// The root folder shows as a single slash in the status line, and the adapter holds
		// exactly the four rows of fileList.
		assertEquals("/", activity.statusView.getText().toString());
		assertEquals(4, activity.fileListView.getAdapter().getCount());
	}

	@Test
	public void browsesIntoAFolderAndBackUpThenAsksToLeave() throws Exception {
		write(share, "sub/inner.txt", bytes(3, 1));
		final MySdCardActivity activity = open();
		// Cleared before each action that reloads, so the wait below cannot pass on the state left
		// by the previous listing.
		activity.browseState = 0;
		// Row 0 is the only entry, sub. Inside it the listing begins with a back row ahead of the
		// folder's files.
		activity.fileListView.performItemClick(null, 0, 0);
		waitFor(() -> activity.browseState == 4);
		assertEquals(List.of("back", "inner.txt"), names(activity.fileList));
		assertEquals("/sub/", activity.statusView.getText().toString());

		activity.browseState = 0;
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> activity.browseState == 4);
		assertEquals(List.of("sub"), names(activity.fileList));

		// At the root a second Back does not leave at once: it shows a dialog, and only its
		// positive button finishes the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void opensDocumentsLocallyImagesInTheGalleryAndMediaByHttp() throws Exception {
		// Sorted, the rows are my song.mp3 at 0, notes.txt at 1, pic.jpg at 2 and web.html at 3,
		// which is what the click positions below rely on.
		byte[] text = bytes(2000, 4);
		write(share, "notes.txt", text);
		write(share, "pic.jpg", bytes(10, 5));
		write(share, "my song.mp3", bytes(10, 6));
		write(share, "web.html", bytes(10, 7));
		final MySdCardActivity activity = open();

		// The text file is copied into tempDir before a viewer is started. So the test waits for
		// the intent, then compares the copy byte for byte with the 2000 bytes written.
		activity.fileListView.performItemClick(null, 1, 1);
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals("text/plain", view.getType());
		File local = new File(view.getData().getPath());
		assertEquals(new File(activity.tempDir, "notes.txt"), local);
		assertArrayEquals(text, Files.readAllBytes(local.toPath()));

		// The image goes to GalleryActivity with POSITION 0, its index among the folder's photos,
		// since pic.jpg is the only one. Its path is rootUrl plus the name.
		activity.fileListView.performItemClick(null, 2, 2);
		Intent gallery = shadowOf(activity).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals(0, gallery.getIntExtra("POSITION", -1));
		ArrayList<FileProperties> photos = gallery.getParcelableArrayListExtra("FILEPROPERTIES");
		assertEquals(activity.rootUrl + "pic.jpg", photos.get(0).getPath());

		// Media is not copied: the intent points at the router by HTTP, with the space in the name
		// encoded as %20.
		activity.fileListView.performItemClick(null, 0, 0);
		Intent song = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://" + ROUTER + "/my%20song.mp3", song.getDataString());
		assertEquals("audio/*", song.getType());

		// no com.android.browser here, so any browser opens the page
		activity.fileListView.performItemClick(null, 3, 3);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://" + ROUTER + "/web.html", page.getDataString());
		assertNull(page.getComponent());
	}

	@Test
	public void downloadsTheTickedFilesIntoAFolderMadeInThePicker() throws Exception {
		// one.bin is 300000 bytes, far larger than the others, and zfile has no dot in its name.
		// Sorted, the rows are one.bin 0, three.txt 1, two words.dat 2 and zfile 3, so ticking 0,
		// 2 and 3 leaves only three.txt behind.
		byte[] first = bytes(300000, 7);
		byte[] second = bytes(5000, 8);
		write(share, "one.bin", first);
		write(share, "two words.dat", second);
		write(share, "three.txt", bytes(10, 9));
		write(share, "zfile", second);
		new File(storage(), "Download").mkdirs();
		final MySdCardActivity activity = open();

		// Menu item 1 is selected twice. The first time shows the checkboxes; the second gathers
		// the ticked rows into downloadList and opens the folder picker.
		activity.onOptionsItemSelected(new RoboMenuItem(1));
		tick(activity.fileListView, 0);
		tick(activity.fileListView, 2);
		tick(activity.fileListView, 3);
		activity.onOptionsItemSelected(new RoboMenuItem(1));
		assertEquals(3, activity.downloadList.size());

		// Picker item 0 enters Download, the folder made in storage above, and getLocalDir follows
		// each step into a folder.
		shadowOf(latestDialog()).clickOnItem(0);
		assertEquals(new File(storage(), "Download").getPath(), activity.getLocalDir());
		// The neutral button opens the create-folder dialog, which makes saved inside the picker's
		// current folder. The refreshed picker then lists saved at item 1.
		click(latestDialog(), DialogInterface.BUTTON_NEUTRAL);
		AlertDialog create = latestDialog();
		((EditText) create.findViewById(R.id.et_creatfolder)).setText("saved");
		click(create, DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.str_success), ShadowToast.getTextOfLatestToast());
		shadowOf(latestDialog()).clickOnItem(1);
		final File target = new File(storage(), "Download/saved");
		assertEquals(target.getPath(), activity.getLocalDir());
		// The positive button starts the download into Download/saved. Completion is seen through
		// the toast, after which the progress dialog must be closed and selectMode back at 0.
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);

		waitFor(() -> activity.getString(R.string.str_the_download_is_completed)
				.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.progressDialog.isShowing());
		assertArrayEquals(first, Files.readAllBytes(new File(target, "one.bin").toPath()));
		assertArrayEquals(second, Files.readAllBytes(new File(target, "two words.dat").toPath()));
		// a name without a dot is saved under it, with itself as the extension
		assertArrayEquals(second, Files.readAllBytes(new File(target, "zfile.zfile").toPath()));
		assertEquals(0, activity.selectMode);
	}

	@Test
	public void cancellingDownloadsStopsThemAndRemovesEveryPartialFile() throws Exception {
		// Two 200 MB files keep the copies running long enough to be cancelled partway.
		large(share, "big.bin");
		large(share, "next.bin");
		final MySdCardActivity activity = open();
		activity.onOptionsItemSelected(new RoboMenuItem(1));
		tick(activity.fileListView, names(activity.fileList).indexOf("big.bin"));
		tick(activity.fileListView, names(activity.fileList).indexOf("next.bin"));
		activity.onOptionsItemSelected(new RoboMenuItem(1));
		// the picker's OK and the progress dialog's Cancel, run without idling the main looper,
		// once both downloads are under way
		new ReloadClickListener(activity).onClick(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		// The picker starts in storage's top folder and is never stepped into, so the partial
		// copies appear there under their own names.
		File partial = new File(storage(), "big.bin");
		File next = new File(storage(), "next.bin");
		waitForBytes(partial);
		waitForBytes(next);
		// Cancel runs only once both files have bytes. waitForAsyncTasks then lets every copy task
		// finish before the files are checked, and no completion toast may have been shown.
		new DeleteSelectedListener(activity).onClick(activity.progressDialog, DialogInterface.BUTTON_NEGATIVE);
		waitForAsyncTasks();
		assertFalse(partial.exists());
		assertFalse(next.exists());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deletesTheTickedFilesAfterConfirmation() throws Exception {
		write(share, "keep.txt", bytes(3, 1));
		write(share, "gone.txt", bytes(3, 2));
		final MySdCardActivity activity = open();
		// Menu item 2 works like item 1 but for deletion: the second selection asks to confirm the
		// ticked rows. Row 0 is gone.txt, which sorts before keep.txt.
		activity.onOptionsItemSelected(new RoboMenuItem(2));
		tick(activity.fileListView, 0);
		activity.onOptionsItemSelected(new RoboMenuItem(2));
		activity.browseState = 0;
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> activity.browseState == 4);
		assertFalse(new File(share, "gone.txt").exists());
		assertEquals(List.of("keep.txt"), names(activity.fileList));
	}

	@Test
	public void createsAFolderOnTheShareAndFailsUnderAMissingOne() throws Exception {
		MySdCardActivity activity = open();
		// Menu item 3 asks for a folder name and creates it in the current share folder, toasting
		// success or failure.
		activity.onOptionsItemSelected(new RoboMenuItem(3));
		AlertDialog dialog = latestDialog();
		((EditText) dialog.findViewById(R.id.et_creatfolder)).setText("made");
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(new File(share, "made").isDirectory());
		assertEquals(activity.getString(R.string.str_success), ShadowToast.getTextOfLatestToast());
		// A file added outside the activity only shows after menu item 4 reloads the listing. The
		// wait also checks the size because browseState was not cleared and may still be 4 from
		// the earlier listing.
		write(share, "later.txt", bytes(3, 1));
		activity.onOptionsItemSelected(new RoboMenuItem(4));
		final MySdCardActivity refreshed = activity;
		waitFor(() -> refreshed.browseState == 4 && refreshed.fileList.size() == 2);
		assertEquals(List.of("made", "later.txt"), names(activity.fileList));

		activity.onOptionsItemSelected(new RoboMenuItem(3));
		dialog = latestDialog();
		((EditText) dialog.findViewById(R.id.et_creatfolder)).setText("no/such");
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.str_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showsNoWifiAndNotAnAirDeviceScreens() throws Exception {
		// With Wi-Fi off, the status line shows the Wi-Fi message. With Wi-Fi on but stopRouter
		// pointing at an address where nothing answers, it shows the not-an-AIR-device message.
		setWifi(false);
		assertEquals(activityText(), "No Wi-Fi connection. Please check Wi-Fi and try again.");
		setWifi(true);
		stopRouter();
		assertEquals(activityText(), "This is not an AIR device.");
	}

	/**
	 * Opens a fresh activity and returns its status line, so each call sees the network settings
	 * in force at that moment.
	 */
	private String activityText() throws Exception {
		return open().statusView.getText().toString();
	}

	@Test
	public void mimeTypeOfANameWithoutExtensionIsTheWildcard() {
		// A name without a dot is expected to get the wildcard type, and the extension's case must
		// not matter, so a.PDF maps as a pdf.
		assertEquals("*/*", MySdCardActivity.getMimeTypeForFile(new File("README")));
		assertEquals("application/pdf", MySdCardActivity.getMimeTypeForFile(new File("a.PDF")));
		assertEquals("application/x-tar", MySdCardActivity.getMimeTypeForFile(new File("b.tar")));
	}
}
