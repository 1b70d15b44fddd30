/*
 * Builds server addresses by joining HOST with a relative path.
 */
package com.calvetra.itrytryc.configure;

/** The server's addresses; HOST is the property itry.host, else the stub server on this machine. */
public class U {
	/**
	 * Read once at class load and not final, so tests can point it elsewhere. It ends with '/'
	 * because the paths below start without one; for example, url(Exercise) is HOST followed by
	 * exercise/list.
	 */
	public static String HOST = System.getProperty("itry.host", "http://localhost:8765/");
	public static final String ItryList = "itry/list";
	public static final String Exercise = "exercise/list";
	public static final String turnPicture = "picture/turn";

	/** The full address of a path on the server. */
	public static String url(String path) {
		return HOST + path;
	}
}
