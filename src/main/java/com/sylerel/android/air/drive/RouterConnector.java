/*
 * Holds the router address and performs a guest SMB logon against it, returning a status code. The
 * result is 4 when the logon succeeds and 3 when the name can't be resolved or SMB fails.
 */
package com.sylerel.android.air.drive;

import jcifs.UniAddress;
import jcifs.smb.SmbException;
import jcifs.smb.SmbSession;
import jcifs.smb.NtlmPasswordAuthentication;

import java.net.UnknownHostException;

public class RouterConnector {
	private static UniAddress client;
	private static NtlmPasswordAuthentication session;
	private static String username = "guest";
	private static String password = "";
	/**
	 * Read once at class load from the airdrive.router system property, with a built-in fallback;
	 * every CGI URL in these files is built from it.
	 */
	static String routerAddress = System.getProperty("airdrive.router", "192.168.2.1");

	public static int connect() {
		int status;
		try {
			setClient(UniAddress.getByName(routerAddress));
			setSession(new NtlmPasswordAuthentication(routerAddress, username, password));
			// Exceptions other than the two caught below are not handled here and reach the
			// caller.
			SmbSession.logon(getClient(), session);
			status = 4;
		} catch (UnknownHostException uhe) {
			status = 3;
			uhe.printStackTrace();
		} catch (SmbException ce) {
			status = 3;
			ce.printStackTrace();
		}
		return status;
	}

	public static void setSession(NtlmPasswordAuthentication s) {
		session = s;
	}

	public static void setClient(UniAddress c) {
		client = c;
	}

	public static UniAddress getClient() {
		return client;
	}
}
