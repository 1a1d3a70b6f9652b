/*
 * Sends the factory-reset request to the router's CGI on port 8080, then tells the user to
 * reconnect. That notice's OK closes the settings screen through FactoryResetFinishListener.
 */
package com.sylerel.android.air.drive;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sylerel.android.network.NetworkHelper;

class FactoryResetConfirmListener implements
		DialogInterface.OnClickListener {
	final FactoryResetClickListener outer;

	FactoryResetConfirmListener(FactoryResetClickListener factoryResetClickListener) {
		outer = factoryResetClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Without a network nothing is sent and no notice is shown; only the warning dialog
		// closes.
		if (NetworkHelper.isNetworkConnected(outer.activity
				.getApplicationContext())) {
			SettingActivity.pingUrl("http://" + RouterConnector.routerAddress + ":8080/cgi-bin/WifiConfig.cgi?FactoryResetButton=FactoryReset");
			AlertDialog.Builder notifyDialog = new AlertDialog.Builder(
					outer.activity);
			notifyDialog
					.setMessage(R.string.str_pls_reconnect_and_restart_the_app);
			notifyDialog.setPositiveButton(R.string.str_ok,
					new FactoryResetFinishListener(this));
			notifyDialog.show();
		}
	}
}
