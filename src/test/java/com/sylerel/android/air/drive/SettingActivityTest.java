/*
 * Checks the settings screen against the router's WifiConfig CGI on port 8080. Before each test, a
 * factory-reset request puts the router's settings back. Tests then open SettingActivity, change
 * fields, press Save, Factory Reset or Reboot and answer the dialogs. What the router ends up
 * holding is read back with a GetChannels request, so each assertion compares one line of settings
 * text. The last tests check that destroying the activity ends its worker thread and how a channel
 * label becomes a channel number.
 */
package com.sylerel.android.air.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends RouterTestSupport {
	static final String CGI = "http://" + ROUTER + ":8080/cgi-bin/WifiConfig.cgi";

	/**
	 * Sends one GET request with the query after a question mark and returns the whole answer
	 * decoded as UTF-8. The query is sent as written, not encoded.
	 */
	static String cgi(String query) throws Exception {
		InputStream in = new URL(CGI + "?" + query).openStream();
		String text = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return text;
	}

	/** The settings the stand-in holds now, as its GetChannels answer reports them. */
	static String held() throws Exception {
		// Keeps the answer from the first AP_SSID on, trims it and joins its lines with spaces.
		// The four settings then read as one line, such as AP_SSID=AIR_Drive AP_PRIMARY_CH=6
		// AP_SECMODE=WPA PSK_KEY=12345678.
		String page = cgi("CountryCodeButton=GetChannels");
		return page.substring(page.indexOf("AP_SSID")).trim().replace("\n", " ");
	}

	@Before
	public void factorySettings() throws Exception {
		// Tests change the router's settings, and without this reset those changes would carry
		// into the next test.
		cgi("FactoryResetButton=FactoryReset");
	}

	private SettingActivity open() throws Exception {
		final SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// the channel list shows the settings loaded; state alone may end on the check's 1, which
		// can arrive after the load's 5
		waitFor(() -> activity.channelSpinner.getAdapter() != null || activity.state == 2);
		return activity;
	}

	private static void pick(Spinner spinner, int position) {
		// Sets the position and then calls the listener itself, so the activity takes the choice
		// at once rather than whenever the spinner reports it.
		spinner.setSelection(position);
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void loadsTheVersionAndTheRoutersWifiSettings() throws Exception {
		SettingActivity activity = open();
		// The version is read from the tvCountryCode view. Of the 11 channel entries, index 5
		// holds Channel 06, one below the channel number the router holds after the reset.
		assertEquals("V1.0", ((android.widget.TextView) activity.findViewById(R.id.tvCountryCode)).getText().toString());
		assertEquals("AIR_Drive", activity.wifiSsidField.getText().toString());
		assertEquals("12345678", activity.wifiPasswordField.getText().toString());
		assertTrue(activity.securityToggle.isChecked());
		assertTrue(activity.wifiPasswordField.isEnabled());
		assertEquals(11, activity.channelSpinner.getCount());
		assertEquals(5, activity.channelSpinner.getSelectedItemPosition());
		assertEquals("Channel 06 : 2437MHz", activity.channelSpinner.getSelectedItem().toString());
	}

	@Test
	public void savesTheChangedSettingsToTheRouter() throws Exception {
		SettingActivity activity = open();
		// The SSID carries an ampersand and the key a hash sign, and both must arrive intact in
		// what the router holds. Index 9 is sent as channel 10.
		activity.wifiSsidField.setText("Home & Net");
		pick(activity.channelSpinner, 9);
		activity.wifiPasswordField.setText("long#enough");
		activity.findViewById(R.id.btnSave).performClick();
		assertEquals("AP_SSID=Home & Net AP_PRIMARY_CH=10 AP_SECMODE=WPA PSK_KEY=long#enough", held());
		assertEquals(activity.getString(R.string.str_save_successfully), message(latestDialog()));

		// With security off, the key field is disabled and the mode is sent as None, while the
		// router keeps the key it had.
		activity.securityToggle.setChecked(false);
		assertFalse(activity.wifiPasswordField.isEnabled());
		pick(activity.channelSpinner, 5);
		activity.findViewById(R.id.btnSave).performClick();
		assertEquals("AP_SSID=Home & Net AP_PRIMARY_CH=6 AP_SECMODE=None PSK_KEY=long#enough", held());
	}

	@Test
	public void leavingTheScreenEndsItsWorkerThread() throws Exception {
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		// The worker thread is the one running workerHandler's looper, and destroy must end it
		// within the 5 s join.
		Thread worker = controller.get().workerHandler.getLooper().getThread();
		controller.destroy();
		worker.join(5000);
		assertFalse(worker.isAlive());
	}

	@Test
	public void refusesAShortWpaKeyAndSendsNothing() throws Exception {
		SettingActivity activity = open();
		activity.wifiSsidField.setText("Other");
		// Seven characters is one short of the required eight, so a dialog is shown and the
		// router's settings stay at their reset values.
		activity.wifiPasswordField.setText("1234567");
		activity.findViewById(R.id.btnSave).performClick();
		assertEquals(activity.getString(R.string.str_password_must_be_longer_8_characters), message(latestDialog()));
		assertEquals("AP_SSID=AIR_Drive AP_PRIMARY_CH=6 AP_SECMODE=WPA PSK_KEY=12345678", held());
	}

	@Test
	public void sendsNothingWithoutWifi() throws Exception {
		SettingActivity activity = open();
		// Wi-Fi is turned off after loading, so Save shows no dialog at all and the router's
		// settings are unchanged.
		setWifi(false);
		activity.wifiSsidField.setText("Other");
		activity.findViewById(R.id.btnSave).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("AP_SSID=AIR_Drive AP_PRIMARY_CH=6 AP_SECMODE=WPA PSK_KEY=12345678", held());
	}

	@Test
	public void factoryResetAsksFirstThenRestoresTheRouterAndCloses() throws Exception {
		// The router is first given settings other than the defaults, so the reset can be seen:
		// declining leaves them and accepting restores them.
		cgi("COMMIT=Save&AP_SSID=Changed&AP_PRIMARY_CH=3&AP_SECMODE=None&PSK_KEY=x");
		SettingActivity activity = open();
		activity.findViewById(R.id.btnFactoryReset).performClick();
		click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("AP_SSID=Changed AP_PRIMARY_CH=3 AP_SECMODE=None PSK_KEY=x", held());

		activity.findViewById(R.id.btnFactoryReset).performClick();
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("AP_SSID=AIR_Drive AP_PRIMARY_CH=6 AP_SECMODE=WPA PSK_KEY=12345678", held());
		AlertDialog notice = latestDialog();
		assertEquals(activity.getString(R.string.str_pls_reconnect_and_restart_the_app), message(notice));
		click(notice, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rebootAsksFirstThenTellsToReconnectAndCloses() throws Exception {
		SettingActivity activity = open();
		activity.findViewById(R.id.btnReboot).performClick();
		AlertDialog ask = latestDialog();
		click(ask, DialogInterface.BUTTON_NEGATIVE);
		// Declining the reboot opens no further dialog, so the question stays the latest one.
		assertTrue(ask == latestDialog());
		activity.findViewById(R.id.btnReboot).performClick();
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		AlertDialog notice = latestDialog();
		assertEquals(activity.getString(R.string.str_pls_reconnect_and_restart_the_app), message(notice));
		click(notice, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theChannelNumberLosesOnlyItsLeadingZero() {
		// Only create runs, not setup, and the spinner gets its own three labels, so the listener
		// is checked without loading anything from the router.
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).create().get();
		Spinner spinner = activity.channelSpinner;
		spinner.setAdapter(new android.widget.ArrayAdapter<String>(activity, R.layout.custom_spinner,
				new String[] { "Channel 06 : 2437MHz", "Channel 10 : 2457MHz", "Channel 100 : 5500MHz" }));
		ChannelSelectedListener listener = new ChannelSelectedListener(activity);
		// Only a leading zero is dropped: 06 becomes 6, while 10 and 100 keep their zeros.
		listener.onItemSelected(spinner, null, 0, 0);
		assertEquals("6", activity.channel);
		listener.onItemSelected(spinner, null, 1, 1);
		assertEquals("10", activity.channel);
		listener.onItemSelected(spinner, null, 2, 2);
		assertEquals("100", activity.channel);
	}
}
