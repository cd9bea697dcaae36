package com.veldania.souyue.net;

/**
 * Where the app's servers are. SOUYUE_SERVICE picks the server set: 0 and 1 the test servers, 2 and 3
 * production, LOCAL the server named by the "souyue.server" setting (a base address such as
 * http://127.0.0.1:8080), which every request of the app goes to.
 */
public final class UrlConfig {
	public static final int LOCAL = 4;
	public static final int SOUYUE_SERVICE = LOCAL;
	public static final String HOST = System.getProperty("souyue.server", "http://127.0.0.1:8080");

	public static String getSouyueHost() {
		return HOST + "/";
	}
}
