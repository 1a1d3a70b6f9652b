/*
 * Shows and edits the router's Wi-Fi settings (SSID, channel, security toggle, password) and
 * offers save, reboot and factory-reset buttons. The settings are loaded by posting
 * loadSettingsTask to a dedicated HandlerThread on every resume, and results come back through
 * mainHandler on the UI looper. startChannelQuery hands its work to a separate three-thread pool
 * instead of the worker thread. The class also supplies two blocking HTTP helpers for requests to
 * a URL; they must not run on the UI thread.
 */
package com.sylerel.android.air.drive;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SettingActivity extends ActionBarActivity {

	/**
	 * Fixed three-thread pool used by startChannelQuery, separate from workerThread.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(3);

	/**
	 * Current Wi-Fi values, null until something fills them in.
	 */
	String wifiSsid = null;
	String channel = null;
	String securityMode = null;
	String wifiKey = null;

	private HandlerThread workerThread;
	/**
	 * mainHandler runs on the UI looper and workerHandler on workerThread, both created in
	 * onCreate before onResume posts to workerHandler.
	 */
	Handler mainHandler, workerHandler;
	
	private TextView versionView = null;
	private Button saveButton;
	private Button rebootButton;
	private Button factoryResetButton;
	
	EditText wifiPasswordField;
	EditText wifiSsidField;
	Spinner channelSpinner;
	ToggleButton securityToggle;
	
	private final int codeRead = 1;
	private final int codeWrite = 2;
	private final int codeReboot = 3;
	private final int codeFactoryReset = 4;
	private final int codeWifiChannel = 5;
	private final int codeWifiSecurity = 6;
	private final int codeWifiName = 7;
	private final int codeWifiPassword = 8;
	
	int state = 0;
	
	
	/**
	 * a helper static method for pinging a url
	 * @param url
	 */
	public static void pingUrl(String url) {
		// Sends a request and discards the body. Failures are only printed, so the caller cannot
		// tell whether the request succeeded. The connect timeout is 10 s here and 15 s in
		// fetchUrlContent.
		try {
		    HttpURLConnection con = (HttpURLConnection)(new URL(url).openConnection());   
		    con.setReadTimeout(15000 /* milliseconds */);
		    con.setConnectTimeout(10000 /* milliseconds */);
		    con.getResponseCode();
		    con.connect();
		    con.getInputStream().close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the whole response body as a string, or null when the URL is malformed, an I/O error
	 * occurs, or the body is empty. It blocks for up to the 15 s connect and read timeouts.
	 */
	String fetchUrlContent(String url)
	{
		String text = null;
		try {
			URL u = new URL(url);
			HttpURLConnection con = (HttpURLConnection)(u.openConnection());   
		    con.setReadTimeout(15000 /* milliseconds */);
		    con.setConnectTimeout(15000 /* milliseconds */);
		    con.connect();

		    // read the input stream only when a response code came back
		    if ( (con.getResponseCode() != -1) )
		    {
			    InputStream response = con.getInputStream();
			    byte[] buffer = new byte[1024];
			    int len;
			    while (true) {
			    	// read returns -1 at end of stream, and 0 is also treated as the end. For
			    	// example, a 2500-byte body arrives as reads of 1024, 1024 and 452 bytes, then
			    	// -1.
			    	len = response.read(buffer);
			    	if (len <= 0)
			    		break;
			    	// Each chunk is decoded separately with the platform default charset and
			    	// appended. The first chunk turns text from null into a string, so null is
			    	// returned only when nothing was read.
			    	text = (text == null ? "" : text) + new String(buffer, 0, len);
			    }
			    response.close();
			    con.disconnect();
		    }
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * Returns the installed package's versionName, or null if the package lookup fails. In that
	 * case onCreate shows "Vnull", because string concatenation turns null into "null".
	 */
	private String getAppVersionName()
	{
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo;
		String version = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(),0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	public void startChannelQuery()
	{
		// Each call queues another ChannelQueryRunnable on the three-thread pool, so up to three
		// queries can run at once.
		executor.submit( new ChannelQueryRunnable(this) );
	}
	
	private Runnable loadSettingsTask = new SettingInitRunnable(this);
	Runnable wifiCheckTask = new WifiCheckRunnable(this);

	@Override
	public void onCreate(Bundle state) 
	{
		super.onCreate(state);
		
		getSupportActionBar().setTitle("");

		setContentView(R.layout.setting);

		versionView = (TextView) findViewById(R.id.tvCountryCode);
		// The version label is set once in onCreate and is not refreshed on resume.
		versionView.setText("V" + getAppVersionName());
		
		saveButton = (Button) findViewById(R.id.btnSave);
		rebootButton = (Button) findViewById(R.id.btnReboot);
		factoryResetButton = (Button) findViewById(R.id.btnFactoryReset);
		wifiPasswordField = (EditText) findViewById(R.id.etWiFiPassword);
		wifiSsidField = (EditText) findViewById(R.id.etWifiSSID);
		channelSpinner = (Spinner) findViewById(R.id.btnWiFiChannelSpinner);
		securityToggle = (ToggleButton) findViewById(R.id.btnWifiSecurityToggle);	    

		Looper loop = Looper.myLooper();
		
		mainHandler = new SettingHandler(this, loop);
	  
		workerThread = new HandlerThread("Setting");
		workerThread.start();
		
		workerHandler = new Handler(workerThread.getLooper());
		
		securityToggle.setOnCheckedChangeListener(new WpaToggleListener(this));

		saveButton.setOnClickListener(new SettingSaveClickListener(this));
		rebootButton.setOnClickListener(new RebootClickListener(this));
		factoryResetButton.setOnClickListener(new FactoryResetClickListener(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Shows the confirmation dialog and consumes the key, so only OK finishes.
			case KeyEvent.KEYCODE_BACK:
				new AlertDialog.Builder(this) 
							.setMessage(getResources().getText(R.string.str_leave).toString())
							.setPositiveButton(getResources().getText(R.string.str_ok).toString(), 
												new SettingFinishListener(this)
							)
							.setNegativeButton(getResources().getText(R.string.str_cancel).toString(), 
													new SettingDismissListener(this)
							)
								.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Settings are reloaded on every resume, so coming back to the tab overwrites unsaved
		// edits if loadSettingsTask writes them to the fields.
		workerHandler.post( loadSettingsTask );
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Only the worker looper is quit here; the executor and mainHandler are left as they are.
		if ( workerThread != null )
		{
			workerThread.quit();
		}
	}
}
