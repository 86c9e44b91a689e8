/*
 * Stand-in for the JPush push service's JPushInterface (cn.jpush.android.api): only the members this
 * app calls. No network: setAlias records the alias and answers success (0) at once.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	private static String alias;

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * The body is empty, whereas JPush's init starts the push service. Nothing is registered here.
	 */
	public static void init(Context context) {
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

	/** The alias last set, or null. */
	public static String getAlias() {
		return alias;
	}
}
