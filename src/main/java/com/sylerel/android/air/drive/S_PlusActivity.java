package com.sylerel.android.air.drive;

import android.app.ActivityGroup;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * Tab container hosting the six feature activities. It holds a WiFi lock from onCreate to
 * onDestroy so the share connection stays up.
 */
public class S_PlusActivity extends ActivityGroup{
	
	/**
	 * Static and assigned in onCreate; it is null until an instance has been created.
	 */
	public static TabHost tabHost; // this is the Tab Activity
    // WiFi lock, acquired in onCreate and released in onDestroy.
    private WifiManager.WifiLock wifiLock = null;
	
    /**
     * <code>addTab(.,.,.,.)</code> is a method implemented with four arguments
     * and it is used to add different tabs to the tab bar in the tab activity.
     * <p>
     * The parameters it takes are as follows:
     * <ul>
     * <li>Class: This specifies the name of the class to be created for the tab
     * <li>Tag: The tag given to the tab
     * <li>label: The text that will be shown on the tab
     * <li>drawable: The resources that will be used to get the image that will
     * be shown on the tab
     * </ul>
     * 
     * @param cls
     * @param tag
     * @param label
     * @param drawable
     */

    private void addTab(Class cls, String tag, String label, Integer drawable) {
        View tabview = LayoutInflater.from(this).inflate(R.layout.custom_tab,
                null);

        // Here we take references for all the Views.
        ImageView iv = (ImageView) tabview.findViewById(R.id.icon);
        TextView tv = (TextView) tabview.findViewById(R.id.title);

        // Here we set the icon and the title
        if (drawable != null)
            iv.setImageResource(drawable);
        tv.setText(label);

        // Below we use the TabSpec to set the Text and image by calling the
        // setIndicator.
        // The setIndicator() takes in a View.
        TabHost.TabSpec spec = tabHost.newTabSpec(tag).setIndicator(tabview);
        Intent intent = new Intent(this, cls);
        // The tab content is an Intent, so each tab runs its activity through the local activity
        // manager. That is why setup() must come first.
        spec.setContent(intent);

        // Now simply add all the TabSpec Contents to the TabHost created.
        tabHost.addTab(spec);
    }
	
	@Override
	public ContentResolver getContentResolver()
	{
		return super.getContentResolver();
	}
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        // Each configuration change swaps the requested orientation between landscape and
        // portrait. Any other requested value is left unchanged.
        if ( getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        	
        } else if ( getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    	
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// StrictMode exists from API 9. permitAll lifts the thread policy so network or disk work
		// on the main thread is not flagged.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		setContentView(R.layout.main);

		// Here we take a reference of the TabHost from the main.xml file.
		// This is by the tabhost id.
		tabHost = (TabHost) findViewById(R.id.tabhost);
		// Must run before addTab; intent-based tabs need the LocalActivityManager.
		tabHost.setup(this.getLocalActivityManager());

		//add all tabs
		addTab(MySdCardActivity.class, "MySdCard",
				getString(R.string.my_sd_card), R.drawable.mysdcard);
		addTab(PhotosActivity.class, "Photos", getString(R.string.photos),
				R.drawable.photos);
		addTab(MusicActivity.class, "Music", getString(R.string.music),
				R.drawable.music);
		addTab(MoviesActivity.class, "Movies", getString(R.string.movies),
				R.drawable.movies);
		addTab(MyPhoneActivity.class, "MyPhone", getString(R.string.my_phone),
				R.drawable.myphone);
		addTab(SettingActivity.class, "Settings", getString(R.string.setting),
				R.drawable.setting);

		// make Highlighted TextViews here
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {

			// Runs once after all tabs are added, applying selected and unselected colors. Later
			// switches are handled by TabHighlightListener.
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i)
					.findViewById(R.id.title);
			tv.setTextSize(11);
			if (tabHost.getCurrentTab() == i) {// selected
				tabHost.getTabWidget()
						.getChildAt(i)
						.setBackgroundColor(
								getResources().getColor(R.drawable.white)); 
				tv.setTextColor(getResources().getColor(R.drawable.blue));        
			} else {
				tabHost.getTabWidget()
						.getChildAt(i)
						.setBackgroundColor(
								getResources().getColor(R.drawable.tabs_color)); 
				tv.setTextColor(getResources().getColor(R.drawable.tab_text_color));     
			}
		}

		// Set the Tab Change Listener called when tabs are changed
        tabHost.setCurrentTab(0);
		tabHost.setOnTabChangedListener(new TabHighlightListener(this));

        //acquire wifi lock to ensure we don't get disconnected by wifi manager
        wifiLock = ((WifiManager) getSystemService(WIFI_SERVICE)).createWifiLock("PQIPlayer");

        // Reference-counted: each acquire() needs one release(). This single acquire is balanced
        // by the release in onDestroy.
        wifiLock.setReferenceCounted(true);
        wifiLock.acquire();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        wifiLock.release();
    }

    @Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
