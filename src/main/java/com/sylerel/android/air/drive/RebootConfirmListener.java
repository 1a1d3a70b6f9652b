/*
 * Sends the reboot request to the router's CGI on port 8080, then asks the user to reconnect. That
 * notice's OK closes the settings screen through RebootFinishListener.
 */
package com.sylerel.android.air.drive;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sylerel.android.network.NetworkHelper;

class RebootConfirmListener implements DialogInterface.OnClickListener {
	final RebootClickListener outer;

	RebootConfirmListener(RebootClickListener rebootClickListener) {
		outer = rebootClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Without a network nothing is sent and no notice is shown.
		if (NetworkHelper.isNetworkConnected(outer.activity
				.getApplicationContext())) {
			SettingActivity.pingUrl("http://" + RouterConnector.routerAddress + ":8080/cgi-bin/WifiConfig.cgi?RebootButton=Reboot");
			AlertDialog.Builder notifyDialog = new AlertDialog.Builder(
					outer.activity);
			notifyDialog
					.setMessage(R.string.str_pls_reconnect_and_restart_the_app);
			notifyDialog.setPositiveButton(R.string.str_ok,
					new RebootFinishListener(this));
			notifyDialog.show();
		}
	}
}
