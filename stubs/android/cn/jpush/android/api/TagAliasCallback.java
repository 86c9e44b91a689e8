/*
 * Stand-in for JPush's TagAliasCallback (cn.jpush.android.api): only the member this app calls.
 * Told the outcome of JPushInterface.setAlias; 0 means success.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
