/*
 * Robolectric tests for the music player and the movie list against the test router from
 * RouterTestSupport. Songs are written to the share, and Robolectric's MediaPlayer is given a
 * 3-second duration for each song's HTTP URL. The tests then drive taps, buttons and the looper
 * clock to check scanning, playback, skipping, auto-advance, repeat, refresh, the no-Wi-Fi screen
 * and the movie list.
 */
package com.sylerel.android.air.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class MusicAndMoviesTest extends RouterTestSupport {
	/**
	 * One song sits in a subfolder, one has a space in its name and one has an upper-case
	 * extension, covering nested scanning, URL encoding and case-insensitive matching.
	 */
	static final String[] SONGS = { "a.mp3", "sub/b song.ogg", "d.M4A" };

	@Before
	public void putSongs() throws Exception {
		for (String song : SONGS) {
			// Each song's MediaInfo is keyed by the HTTP URL the player will be given, with spaces
			// as %20. A 3000 ms duration with no preparation delay gives the 00:03 total and makes
			// the 3100 ms waits pass each song's end.
			write(share, song, bytes(100, 1));
			// the host's part: Robolectric's player is told each stream's duration
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
					"http://" + ROUTER + "/" + song.replace(" ", "%20")), new ShadowMediaPlayer.MediaInfo(3000, 0));
		}
		// Neither the .txt nor the .mp4 file may appear among the songs; clip.mp4 turns up later
		// as one of the movies.
		write(share, "c.txt", bytes(10, 2));
		write(share, "clip.mp4", bytes(10, 3));
	}

	private MusicActivity music() throws Exception {
		final MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
		// Waits until state is between 2 and 4 inclusive; the no-Wi-Fi test relies on 2 being in
		// that range.
		waitFor(() -> activity.state >= 2 && activity.state <= 4);
		return activity;
	}

	private static int indexOf(List<FileProperties> list, String name) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	private static DataSource url(String path) {
		return DataSource.toDataSource(path.replace("smb://" + ROUTER + "/Air_Drive/usbfd/", "http://" + ROUTER + "/")
				.replace(" ", "%20"));
	}

	private static DataSource source(MusicActivity activity) {
		return shadowOf(activity.mediaPlayer).getDataSource();
	}

	@Test
	public void scansTheShareForSongsOnly() throws Exception {
		MusicActivity activity = music();
		Set<String> names = new TreeSet<String>();
		for (FileProperties song : activity.fileList) {
			names.add(song.getName());
		}
		// The .txt and .mp4 files are left out, the upper-case .M4A is kept, and the subfolder
		// song appears by its bare name.
		assertEquals(Set.of("a.mp3", "b song.ogg", "d.M4A"), names);
		assertEquals(3, activity.songListView.getAdapter().getCount());
	}

	@Test
	public void playsATappedSongByHttpWithPauseStopAndWrappingSkips() throws Exception {
		MusicActivity activity = music();
		int b = indexOf(activity.fileList, "b song.ogg");
		activity.songListView.performItemClick(null, b, b);
		assertEquals(DataSource.toDataSource("http://" + ROUTER + "/sub/b%20song.ogg"), source(activity));
		assertEquals("b song.ogg", activity.musicNameView.getText().toString());
		assertTrue(activity.mediaPlayer.isPlaying());
		assertEquals(3000, activity.seekBar.getMax());

		// 1100 ms on the main looper moves playback past one second, so the clock reads 00:01
		// while the total reads 00:03 from the 3000 ms duration.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals("00:01", activity.currentTimeView.getText().toString());
		assertEquals("00:03", activity.totalTimeView.getText().toString());

		activity.pauseButton.performClick();
		assertFalse(activity.mediaPlayer.isPlaying());
		activity.pauseButton.performClick();
		assertTrue(activity.mediaPlayer.isPlaying());
		activity.stopButton.performClick();
		// The looper is idled so the stop's reset of the position and the clock has been applied
		// before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.mediaPlayer.isPlaying());
		assertEquals(0, activity.mediaPlayer.getCurrentPosition());
		assertEquals("00:00", activity.currentTimeView.getText().toString());

		// From the last index, next wraps to 0, and prev from 0 wraps back to the last; each skip
		// loads that song's URL.
		activity.currentIndex = activity.fileList.size() - 1;
		activity.nextButton.performClick();
		assertEquals(0, activity.currentIndex);
		assertEquals(url(activity.fileList.get(0).getPath()), source(activity));
		activity.prevButton.performClick();
		assertEquals(activity.fileList.size() - 1, activity.currentIndex);
		assertEquals(url(activity.fileList.get(activity.currentIndex).getPath()), source(activity));
	}

	@Test
	public void theNextSongPlaysAtTheEndAndTheLastWrapsOnlyWithRepeatAll() throws Exception {
		MusicActivity activity = music();
		// Pressing pause with nothing tapped starts song 0; 3100 ms is just past its 3000 ms end,
		// by which time song 1 is playing.
		activity.pauseButton.performClick();
		assertEquals(0, activity.currentIndex);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(1, activity.currentIndex);
		assertTrue(activity.mediaPlayer.isPlaying());

		// With repeat off, two more song lengths end song 1 and then song 2, the last of three.
		// The index goes back to 0, but nothing plays.
		activity.repeatButton.performClick();
		assertFalse(activity.repeatAll);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(0, activity.currentIndex);
		assertFalse(activity.mediaPlayer.isPlaying());
	}

	@Test
	public void refreshWhilePausedOnTheLastSongRewindsIntoTheShorterList() throws Exception {
		MusicActivity activity = music();
		int last = activity.fileList.size() - 1;
		activity.songListView.performItemClick(null, last, last);
		activity.pauseButton.performClick();
		// The old songs are deleted and one new song is written while the last song is paused, so
		// the old index 2 is beyond the one-song list.
		for (String song : SONGS) {
			new File(share, song).delete();
		}
		write(share, "only.mp3", bytes(100, 1));
		// state is reset so that the wait for 4 sees the refresh's own completion rather than the
		// earlier load.
		activity.state = 0;
		activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.view.Menu.FIRST));
		waitFor(() -> activity.state == 4);
		assertEquals(0, activity.currentIndex);
		assertEquals("only.mp3", activity.musicNameView.getText().toString());
	}

	@Test
	public void repeatAllIsRememberedAcrossLaunches() throws Exception {
		MusicActivity first = music();
		// repeatAll starts on; turning it off in one instance must also show repeat_off in a
		// second instance built afterwards.
		assertTrue(first.repeatAll);
		first.repeatButton.performClick();
		assertEquals(R.drawable.repeat_off, shadowOf(first.repeatButton.getDrawable()).getCreatedFromResId());
		MusicActivity second = music();
		assertFalse(second.repeatAll);
		assertEquals(R.drawable.repeat_off, shadowOf(second.repeatButton.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void musicShowsTheNoWifiScreenAndItsButtonsThenDoNothing() throws Exception {
		MusicActivity activity = music();
		// With Wi-Fi off, pause starts nothing, and refresh ends at state 2 with the no-Wi-Fi
		// message as the title.
		setWifi(false);
		activity.pauseButton.performClick();
		assertFalse(activity.mediaPlayer.isPlaying());
		activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.view.Menu.FIRST));
		waitFor(() -> activity.state == 2);
		assertEquals("No Wi-Fi connection. Please check Wi-Fi and try again.", activity.titleView.getText().toString());
	}

	@Test
	public void formatTimePadsEachFieldBelowTen() {
		// formatTime needs no set-up activity. Each field is padded to two digits, and minutes
		// above 99 print in full, as in 125:59.
		MusicActivity activity = new MusicActivity();
		assertEquals("03:05", activity.formatTime(3, 5));
		assertEquals("03:40", activity.formatTime(3, 40));
		assertEquals("12:07", activity.formatTime(12, 7));
		assertEquals("125:59", activity.formatTime(125, 59));
	}

	@Test
	public void moviesListsVideosSortedAndHandsTheTappedOneToAPlayer() throws Exception {
		// Two more videos, one in a subfolder and one with an upper-case extension. The expected
		// order avi, Big, clip shows the sort ignores case.
		write(share, "Big trip.MKV", bytes(10, 4));
		write(share, "sub/avi.avi", bytes(10, 5));
		final MoviesActivity activity = Robolectric.buildActivity(MoviesActivity.class).setup().get();
		waitFor(() -> activity.state == 4);
		List<String> names = new ArrayList<String>();
		for (FileProperties movie : activity.fileList) {
			names.add(movie.getName());
		}
		assertEquals(List.of("avi.avi", "Big trip.MKV", "clip.mp4"), names);

		ListView list = activity.fileListView;
		list.performItemClick(null, 1, 1);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		assertEquals("http://" + ROUTER + "/Big%20trip.MKV", play.getDataString());
	}

	@Test
	public void moviesShowTheNoWifiScreen() throws Exception {
		// Wi-Fi is turned off before the activity is built, so the first load ends at state 2.
		setWifi(false);
		final MoviesActivity activity = Robolectric.buildActivity(MoviesActivity.class).setup().get();
		waitFor(() -> activity.state == 2);
		assertEquals("No Wi-Fi connection. Please check Wi-Fi and try again.", activity.titleView.getText().toString());
	}
}
