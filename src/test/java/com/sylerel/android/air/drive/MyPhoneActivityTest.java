/*
 * Robolectric tests that drive MyPhoneActivity through its menu ids, list clicks and the Back key,
 * using phone storage and a share set up by RouterTestSupport. They cover browsing and opening
 * files, creating a folder, deleting ticked files, uploading into a folder made in the picker,
 * cancelling uploads, and the warning shown when the router is down.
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
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyPhoneActivityTest extends RouterTestSupport {

	/**
	 * listView is set only after setup, so the helper waits for it before handing the activity
	 * back.
	 */
	private MyPhoneActivity open() throws Exception {
		final MyPhoneActivity activity = Robolectric.buildActivity(MyPhoneActivity.class).setup().get();
		waitFor(() -> activity.listView != null);
		return activity;
	}

	private static void back(MyPhoneActivity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Waits for a showing dialog other than previous, because every picker step builds a new
	 * dialog.
	 */
	private static AlertDialog nextDialog(final AlertDialog previous) throws Exception {
		waitFor(() -> latestDialog() != previous && latestDialog().isShowing());
		return latestDialog();
	}

	@Test
	public void browsesThePhoneFoldersFirstAndOpensAFileWithItsViewer() throws Exception {
		write(storage(), "z.txt", bytes(3, 1));
		write(storage(), "B.txt", bytes(3, 2));
		write(storage(), ".hidden", bytes(3, 3));
		File pdf = write(storage(), "Docs/a.pdf", bytes(3, 4));
		final MyPhoneActivity activity = open();
		// The hidden file is absent and Docs comes before the files. At the root there is no back
		// row, and the status shows /.
		assertEquals(List.of("Docs", "B.txt", "z.txt"), names(activity.localFiles).subList(0, 3));
		assertEquals("/", activity.statusText.getText().toString());

		// Row 0 is Docs. Once it opens, row 0 is back and row 1 is the PDF, whose viewer intent
		// carries the file URI and application/pdf.
		activity.listView.performItemClick(null, 0, 0);
		waitFor(() -> "/Docs/".equals(activity.statusText.getText().toString()));
		assertEquals(List.of("back", "a.pdf"), names(activity.localFiles));
		activity.listView.performItemClick(null, 1, 1);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(pdf), view.getData());
		assertEquals("application/pdf", view.getType());

		// The first Back climbs to the root, where Docs is at 0 again. The second Back finds no
		// back row and shows the leave dialog, and its OK finishes the activity.
		back(activity);
		waitFor(() -> "/".equals(activity.statusText.getText().toString()));
		assertEquals("Docs", activity.localFiles.get(0).getName());
		back(activity);
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void createsAFolderOnThePhoneAndFailsWithoutAName() throws Exception {
		MyPhoneActivity activity = open();
		// Item id 3 is create folder. With a name, the folder is made, a success toast is shown
		// and the folder is listed. A second attempt with the field left empty shows str_fail.
		activity.onOptionsItemSelected(new RoboMenuItem(3));
		AlertDialog dialog = latestDialog();
		((EditText) dialog.findViewById(R.id.et_creatfolder)).setText("made");
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(new File(storage(), "made").isDirectory());
		assertEquals(activity.getString(R.string.str_success), ShadowToast.getTextOfLatestToast());
		assertTrue(names(activity.localFiles).contains("made"));

		activity.onOptionsItemSelected(new RoboMenuItem(3));
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.str_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deletesTheTickedFilesAfterConfirmation() throws Exception {
		File keep = write(storage(), "keep.txt", bytes(3, 1));
		File gone = write(storage(), "gone.txt", bytes(3, 2));
		final MyPhoneActivity activity = open();
		// The position is taken from localFiles before delete mode starts. Pressing id 2 once
		// shows checkboxes, and pressing it again opens the confirmation.
		int position = names(activity.localFiles).indexOf("gone.txt");
		activity.onOptionsItemSelected(new RoboMenuItem(2));
		tick(activity.listView, position);
		activity.onOptionsItemSelected(new RoboMenuItem(2));
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> !names(activity.localFiles).contains("gone.txt"));
		assertFalse(gone.exists());
		assertTrue(keep.exists());
		assertEquals(0, activity.selectMode);
	}

	@Test
	public void uploadsTheTickedFilesIntoAShareFolderMadeInThePicker() throws Exception {
		// The 300000-byte file and the name with a space cover a larger copy and a space in a
		// share path.
		byte[] first = bytes(300000, 5);
		byte[] second = bytes(4000, 6);
		write(storage(), "one.bin", first);
		write(storage(), "two words.dat", second);
		new File(share, "dest").mkdir();
		final MyPhoneActivity activity = open();
		activity.onOptionsItemSelected(new RoboMenuItem(1));
		tick(activity.listView, names(activity.localFiles).indexOf("one.bin"));
		tick(activity.listView, names(activity.localFiles).indexOf("two words.dat"));
		activity.onOptionsItemSelected(new RoboMenuItem(1));
		// The share holds only dest at first, so the picker lists just that folder.
		AlertDialog picker = nextDialog(null);
		assertEquals(List.of("dest"), names(activity.remoteFiles));

		// Tapping dest opens a new picker that holds only back. Create folder then makes up, and
		// after the success toast a new picker lists back and up.
		shadowOf(picker).clickOnItem(0);
		picker = nextDialog(picker);
		assertEquals(List.of("back"), names(activity.remoteFiles));
		click(picker, DialogInterface.BUTTON_NEUTRAL);
		AlertDialog create = latestDialog();
		((EditText) create.findViewById(R.id.et_creatfolder)).setText("up");
		click(create, DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.str_success), ShadowToast.getTextOfLatestToast());
		picker = nextDialog(create);
		assertEquals(List.of("back", "up"), names(activity.remoteFiles));
		// Entering up sets the remote path, and OK uploads both files there.
		shadowOf(picker).clickOnItem(1);
		picker = nextDialog(picker);
		assertTrue(activity.getRemotePath().endsWith("/dest/up/"));
		click(picker, DialogInterface.BUTTON_POSITIVE);

		// Completion is detected through the toast. Then the progress dialog is closed, both files
		// match byte for byte, and selectMode is 0.
		waitFor(() -> activity.getString(R.string.str_the_upload_is_completed)
				.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.uploadDialog.isShowing());
		assertArrayEquals(first, Files.readAllBytes(new File(share, "dest/up/one.bin").toPath()));
		assertArrayEquals(second, Files.readAllBytes(new File(share, "dest/up/two words.dat").toPath()));
		assertEquals(0, activity.selectMode);
	}

	@Test
	public void cancellingUploadsStopsThemAndRemovesEveryPartialFile() throws Exception {
		large(storage(), "big.bin");
		large(storage(), "next.bin");
		final MyPhoneActivity activity = open();
		activity.onOptionsItemSelected(new RoboMenuItem(1));
		tick(activity.listView, names(activity.localFiles).indexOf("big.bin"));
		tick(activity.listView, names(activity.localFiles).indexOf("next.bin"));
		activity.onOptionsItemSelected(new RoboMenuItem(1));
		AlertDialog picker = nextDialog(null);
		// the picker's OK and the progress dialog's Cancel, run without idling the main looper,
		// once both uploads are under way
		new ResetListener(activity).onClick(picker, DialogInterface.BUTTON_POSITIVE);
		File partial = new File(share, "big.bin");
		File next = new File(share, "next.bin");
		// Waiting for bytes in both files ensures both uploads have started before Cancel is
		// pressed.
		waitForBytes(partial);
		waitForBytes(next);
		new UploadListener(activity).onClick(activity.uploadDialog, DialogInterface.BUTTON_NEGATIVE);

		// After every task has ended, neither partial file remains and no toast has been shown.
		waitForAsyncTasks();
		assertFalse(partial.exists());
		assertFalse(next.exists());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void warnsWhenTheRouterDoesNotAnswer() throws Exception {
		write(storage(), "one.bin", bytes(10, 1));
		MyPhoneActivity activity = open();
		// With the router stopped, the second upload press leads to a dialog showing str_not_air.
		stopRouter();
		activity.onOptionsItemSelected(new RoboMenuItem(1));
		tick(activity.listView, names(activity.localFiles).indexOf("one.bin"));
		activity.onOptionsItemSelected(new RoboMenuItem(1));
		AlertDialog warning = nextDialog(null);
		assertEquals(activity.getString(R.string.str_not_air), shadowOf(warning).getMessage().toString());
	}
}
