/*
 * Stand-in for the JPush push service's JPushInterface (cn.jpush.android.api): only the members this
 * app calls. No network: each call records what it was given, and setAlias answers success (0) at once.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	private static boolean debugMode;
	private static boolean initialized;
	private static String alias;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		initialized = true;
	}

	public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
		alias = newAlias;
		if (callback != null) {
			callback.gotResult(0, newAlias, null);
		}
	}

	/** Safe before init, as on the host's every resume and pause. */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	/** The alias last set, or null. */
	public static String getAlias() {
		return alias;
	}
}
