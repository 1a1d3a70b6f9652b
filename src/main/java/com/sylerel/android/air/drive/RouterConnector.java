package com.sylerel.android.air.drive;

import a.b_2;
import a.b.ax;
import a.b.be;
import a.b.r;

import android.os.Message;

import java.net.UnknownHostException;

public class RouterConnector {
	private static b_2 client;
	private static r session;
	private static String username = "guest";
	private static String password = "";
	private static String routerAddress = "192.168.2.1";

	public static int connect() {
		Message msg = Message.obtain();
		try {
			setClient(b_2.a(routerAddress));
			setSession(new r(routerAddress, username, password));
			be.a(getClient(), session);
			msg.arg1 = 4;
		} catch (UnknownHostException uhe) {
			msg.arg1 = 3;
			uhe.printStackTrace();
		} catch (ax ce) {
			msg.arg1 = 3;
			ce.printStackTrace();
		}
		return msg.arg1;
	}

	public static void setSession(r s) {
		session = s;
	}

	public static void setClient(b_2 c) {
		client = c;
	}

	public static b_2 getClient() {
		return client;
	}
}
