/*
 * Robolectric tests that drive the app from the splash screen into the tabbed host and check what
 * the user sees and keeps. The first test follows one path: touch the splash, wait for the host to
 * start, inspect its Wi-Fi lock and tab titles, switch tabs, rotate and destroy. The second checks
 * that Back on several tabs shows a leave prompt without closing anything. Both tests read the
 * static S_PlusActivity.tabHost, so it must be read only after the host activity is set up.
 */
package com.sylerel.android.air.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;

import java.lang.reflect.Field;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashHandsOverToSixHighlightedTabs() throws Exception {
		ActivityController<StartUpActivity> splash = Robolectric.buildActivity(StartUpActivity.class).setup();
		// a touch ends the splash well before its maxWait of 3 s
		splash.get().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Polls every 50 ms for at most 1.5 s, because the splash starts the next activity
		// asynchronously after the touch.
		long start = System.currentTimeMillis();
		Intent next = null;
		while (next == null && System.currentTimeMillis() - start < 1500) {
			Thread.sleep(50);
			next = shadowOf(splash.get()).getNextStartedActivity();
		}
		assertEquals(S_PlusActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());

		ActivityController<S_PlusActivity> host = Robolectric.buildActivity(S_PlusActivity.class, next).setup();
		S_PlusActivity tabs = host.get();
		// Reflection is the test's only way to reach the lock, so renaming the field breaks this
		// test.
		Field lockField = S_PlusActivity.class.getDeclaredField("wifiLock");
		lockField.setAccessible(true);
		WifiManager.WifiLock lock = (WifiManager.WifiLock) lockField.get(tabs);
		assertTrue(lock.isHeld());
		TabWidget widget = S_PlusActivity.tabHost.getTabWidget();
		String[] labels = { "My SD Card", "Photos", "Music", "Movies", "My Phone", "Settings" };
		assertEquals(labels.length, widget.getChildCount());
		for (int i = 0; i < labels.length; i++) {
			TextView title = (TextView) widget.getChildAt(i).findViewById(R.id.title);
			assertEquals(labels[i], title.getText().toString());
			System.out.println("tab " + i + ": " + title.getText());
		}
		// Tab 0 is current after setup, so only its title carries the highlight colour; every
		// other title keeps the plain colour.
		assertEquals(0xff1e5ab4, title(widget, 0).getCurrentTextColor());
		assertEquals(0xffe0e0e0, title(widget, 1).getCurrentTextColor());

		// Switching to tab 2 moves the highlight and starts MusicActivity inside the host under
		// the tag "Music".
		S_PlusActivity.tabHost.setCurrentTab(2);
		assertEquals(0xffe0e0e0, title(widget, 0).getCurrentTextColor());
		assertEquals(0xff1e5ab4, title(widget, 2).getCurrentTextColor());
		assertTrue(tabs.getLocalActivityManager().getActivity("Music") instanceof MusicActivity);

		// Landscape is requested, then a configuration change must restore portrait.
		tabs.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		tabs.onConfigurationChanged(new Configuration());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, tabs.getRequestedOrientation());
		host.destroy();
		// Destroying the host must release the lock acquired at startup.
		assertFalse(lock.isHeld());
	}

	@Test
	public void backOnATabAsksToLeaveAndTheTabsStay() throws Exception {
		S_PlusActivity tabs = Robolectric.buildActivity(S_PlusActivity.class).setup().get();
		for (int tab : new int[] { 1, 2, 3, 5 }) {
			S_PlusActivity.tabHost.setCurrentTab(tab);
			// Clears earlier dialogs so the prompt checked below comes from this tab.
			ShadowAlertDialog.reset();
			// a tap on a device's tab gives the tab's content the focus, so keys reach its activity
			S_PlusActivity.tabHost.getCurrentView().requestFocus();
			// Runs pending main-thread work so the focus change is applied before the keys arrive.
			shadowOf(Looper.getMainLooper()).idle();
			// A full press, down then up, is sent, matching what a device delivers.
			tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertEquals("tab " + tab, "Do you want to leave?",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			// The prompt only asks; neither the tab's activity nor the host may start finishing.
			assertFalse("tab " + tab, tabs.getCurrentActivity().isFinishing());
			assertFalse("tab " + tab, tabs.isFinishing());
		}
	}

	private static TextView title(TabWidget widget, int i) {
		return (TextView) widget.getChildAt(i).findViewById(R.id.title);
	}
}
