/*
 * Exercises the photo grid, the gallery and the zoom screen against the share folder. Test images
 * are drawn and compressed in memory, written to share, and PhotosActivity is opened and waited on
 * until its scan ends. Thumbnails and full copies are cached under PhotosActivity.tempDirPath with
 * the share's relative path plus a _Thumbnail.tmp or .tmp suffix, and the tests read those files
 * to see caching finish. Downloads go to getDownloadDir, a folder not emptied between tests, so
 * those tests delete what they made in finally blocks. The last tests call the static sample-size
 * and JPEG checks of ThumbnailCache directly.
 */
package com.sylerel.android.air.drive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotosActivityTest extends RouterTestSupport {

	/**
	 * Returns an 800 x 600 image of one colour, compressed at quality 90. That size is what the
	 * thumbnail and zoom checks build on when they expect widths of 800 and 200.
	 */
	static byte[] image(Bitmap.CompressFormat format, int color) {
		Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(format, 90, out);
		return out.toByteArray();
	}

	/**
	 * Returns once state is between 2 and 4 inclusive. The scan test expects 4, and the no-Wi-Fi
	 * test also opens through here.
	 */
	private PhotosActivity open() throws Exception {
		final PhotosActivity activity = Robolectric.buildActivity(PhotosActivity.class).setup().get();
		waitFor(() -> activity.state >= 2 && activity.state <= 4);
		return activity;
	}

	@Test
	public void scansTheShareForPhotosWithCachedThumbnailsAndDropsOrphans() throws Exception {
		// Only the two images count as photos, one of them in a subfolder, and the text file is
		// skipped. The cache files named after gone.jpg, which is not on the share, must be
		// deleted by the scan.
		write(share, "b.jpg", image(Bitmap.CompressFormat.JPEG, Color.RED));
		write(share, "trip/A.png", image(Bitmap.CompressFormat.PNG, Color.BLUE));
		write(share, "notes.txt", bytes(10, 1));
		File orphan = write(new File(PhotosActivity.tempDirPath), "gone.jpg_Thumbnail.tmp", bytes(10, 2));
		File orphanFull = write(new File(PhotosActivity.tempDirPath), "gone.jpg.tmp", bytes(10, 3));

		final PhotosActivity activity = open();
		assertEquals(4, activity.state);
		// Names are sorted across folders, so A.png from trip comes before b.jpg.
		assertEquals(List.of("A.png", "b.jpg"), names(activity.photoList));
		assertFalse(orphan.exists());
		assertFalse(orphanFull.exists());

		// Asking the adapter for each cell starts that photo's thumbnail being written.
		activity.listAdapter.getView(0, null, activity.gridView);
		activity.listAdapter.getView(1, null, activity.gridView);
		final File thumbnail = new File(PhotosActivity.tempDirPath, "trip/A.png_Thumbnail.tmp");
		final File jpegThumbnail = new File(PhotosActivity.tempDirPath, "b.jpg_Thumbnail.tmp");
		// a PNG is cached as it is; a JPEG without an embedded image is sampled to about 200 * 200
		// pixels: 800 x 600 by 4
		waitFor(() -> width(thumbnail) == 800 && width(jpegThumbnail) == 200);
	}

	/** The image's width, or -1 while it is not (wholly) written. */
	private static int width(File image) {
		// inJustDecodeBounds reads only the image's size, not its pixels, so the check stays cheap
		// while polling.
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeFile(image.getPath(), bounds);
		} catch (RuntimeException partial) {
			return -1;
		}
		return bounds.outWidth;
	}

	@Test
	public void aTappedPhotoOpensTheGalleryThereAndItsImageZooms() throws Exception {
		// Sorted, a.jpg is 0 and b.png is 1, and the click on 1 must open the gallery at that same
		// position.
		write(share, "a.jpg", image(Bitmap.CompressFormat.JPEG, Color.GREEN));
		write(share, "b.png", image(Bitmap.CompressFormat.PNG, Color.YELLOW));
		PhotosActivity photos = open();
		photos.gridView.performItemClick(null, 1, 1);
		Intent intent = shadowOf(photos).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());

		final GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
		assertEquals(1, gallery.gallery.getSelectedItemPosition());
		// Requesting the view for position 1 starts loading the full image. The wait ends when the
		// loader's cache holds it, and the zoom intent must then carry the path of the cached copy
		// b.png.tmp.
		gallery.gallery.getAdapter().getView(1, null, gallery.gallery);
		final File cached = new File(PhotosActivity.tempDirPath, "b.png.tmp");
		waitFor(() -> gallery.loader.bitmapCache.containsKey(gallery.files.get(1).getPath()));
		gallery.gallery.performItemClick(null, 1, 1);
		Intent zoom = shadowOf(gallery).getNextStartedActivity();
		assertEquals(ZoomActivity.class.getName(), zoom.getComponent().getClassName());
		assertEquals(cached.getPath(), zoom.getStringExtra("IMAGEPATH"));

		ZoomActivity activity = Robolectric.buildActivity(ZoomActivity.class, zoom).setup().get();
		// Lets the zoom screen lay out and fit the image. The 800-pixel page starts at its start
		// scale, which is below 1, so it is shown reduced.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		MyGallery view = (MyGallery) activity.findViewById(R.id.gallery);
		ZoomImageView image = (ZoomImageView) view.getSelectedView();
		assertEquals(800, image.getPageWidth());
		float start = image.getScale();
		assertEquals(image.getStartScale(), start, 0.001f);
		assertTrue(start < 1f);

		long now = System.currentTimeMillis();
		// Two taps at one point 100 ms apart make a double tap. The scale then changes over time,
		// so the loop sleeps 20 ms and idles the looper until it reaches 1, for at most 2 s.
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		view.onTouchEvent(MotionEvent.obtain(now + 100, now + 100, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.onTouchEvent(MotionEvent.obtain(now + 100, now + 150, MotionEvent.ACTION_UP, 100, 100, 0));
		long end = System.currentTimeMillis() + 2000;
		while (Math.abs(image.getScale() - 1f) > 0.001f && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1f, image.getScale(), 0.001f);
		// a gallery made in code takes touches too
		MyGallery made = new MyGallery(activity);
		activity.setContentView(made);
		made.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
	}

	@Test
	public void downloadsTheTickedPhotosIntoThePhotoFolder() throws Exception {
		// Sorted, the rows are one.jpg 0, three.jpg 1 and two.png 2, so ticking 0 and 2 selects
		// one.jpg and sub/two.png. The latter must land in the download folder without its
		// subfolder.
		byte[] first = image(Bitmap.CompressFormat.JPEG, Color.RED);
		byte[] second = image(Bitmap.CompressFormat.PNG, Color.BLUE);
		write(share, "one.jpg", first);
		write(share, "sub/two.png", second);
		write(share, "three.jpg", first);
		final PhotosActivity activity = open();
		// Menu item 2 switches selection mode on. Selecting it again starts the download of the
		// ticked photos, with no folder picker, and selection mode ends once it completes.
		activity.onOptionsItemSelected(new RoboMenuItem(2));
		assertTrue(activity.selectionMode);
		tick(activity.gridView, 0);
		tick(activity.gridView, 2);
		activity.onOptionsItemSelected(new RoboMenuItem(2));
		File folder = new File(activity.getDownloadDir());
		File one = new File(folder, "one.jpg");
		File two = new File(folder, "two.png");
		try {
			waitFor(() -> activity.getString(R.string.str_the_download_is_completed)
					.equals(ShadowToast.getTextOfLatestToast()));
			assertArrayEquals(first, Files.readAllBytes(one.toPath()));
			assertArrayEquals(second, Files.readAllBytes(two.toPath()));
			assertFalse(activity.selectionMode);
			assertFalse(activity.dialog.isShowing());
		} finally {
			one.delete();
			two.delete();
		}
	}

	@Test
	public void cancellingPhotoDownloadsStopsThemAndRemovesThePartialFiles() throws Exception {
		// Two 200 MB files give the copies time to be cancelled partway. big.jpg sorts at 0 and
		// next.jpg at 1.
		large(share, "big.jpg");
		large(share, "next.jpg");
		final PhotosActivity activity = open();
		activity.onOptionsItemSelected(new RoboMenuItem(2));
		tick(activity.gridView, 0);
		tick(activity.gridView, 1);
		activity.onOptionsItemSelected(new RoboMenuItem(2));
		File partial = new File(activity.getDownloadDir(), "big.jpg");
		File next = new File(activity.getDownloadDir(), "next.jpg");
		try {
			waitForBytes(partial);
			waitForBytes(next);
			// the progress dialog's Cancel, run at once while both downloads are under way
			new PhotosDeleteClickListener(activity).onClick(activity.dialog, DialogInterface.BUTTON_NEGATIVE);
			// Only after every copy task has finished are the partial files checked, so the
			// cancelled tasks have had their chance to remove them. A completion toast must not
			// have appeared.
			waitForAsyncTasks();
			assertFalse(partial.exists());
			assertFalse(next.exists());
			assertNull(ShadowToast.getTextOfLatestToast());
		} finally {
			partial.delete();
			next.delete();
		}
	}

	@Test
	public void showsTheNoWifiScreen() throws Exception {
		setWifi(false);
		assertEquals(activityText(), "No Wi-Fi connection. Please check Wi-Fi and try again.");
	}

	private String activityText() throws Exception {
		return open().statusView.getText().toString();
	}

	@Test
	public void sampleSizeIsTheRatioUpTo16AndAMultipleOf8Above() {
		// The budget is 200 * 200 = 40000 pixels. 800 x 600 is 12 times over, a side ratio near
		// 3.5, expected as 4. 4000 x 3000 is 300 times over, near 17.3, past 16, so it is expected
		// as the next multiple of 8, 24. 100 x 100 is under budget and stays 1.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 800;
		options.outHeight = 600;
		assertEquals(4, ThumbnailCache.calculateInSampleSize(options, -1, 200 * 200));
		options.outWidth = 4000;
		options.outHeight = 3000;
		assertEquals(24, ThumbnailCache.calculateInSampleSize(options, -1, 200 * 200));
		options.outWidth = 100;
		options.outHeight = 100;
		assertEquals(1, ThumbnailCache.calculateInSampleSize(options, -1, 200 * 200));
	}

	@Test
	public void jpegCheckFindsAnEmbeddedImageAndRejectsOtherFiles() {
		// The first array is expected to count as a JPEG and the second not. The PNG case expects
		// an exception carrying a message rather than a false result.
		byte[] embedded = { (byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe1, 0, 8,
				(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xdb, 1, 2 };
		assertTrue(ThumbnailCache.isJpeg(new ByteArrayInputStream(embedded)));
		byte[] plain = { (byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xdb, 0, 4, (byte) 0xff, (byte) 0xd9 };
		assertFalse(ThumbnailCache.isJpeg(new ByteArrayInputStream(plain)));
		try {
			ThumbnailCache.isJpeg(new ByteArrayInputStream(image(Bitmap.CompressFormat.PNG, Color.BLACK)));
			fail("a PNG is not a JPEG");
		} catch (Exception expected) {
			assertNotNull(expected.getMessage());
		}
	}
}
