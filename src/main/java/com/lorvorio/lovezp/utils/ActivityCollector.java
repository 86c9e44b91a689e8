/*
 * Keeps a static list of live activities so they can all be closed at once; each activity
 * registers itself when created and unregisters when destroyed.
 */
package com.lorvorio.lovezp.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理Activity：BaseActivity 和 BaseTabActivity 创建时加入，销毁时移除；finishAll 关闭全部
 */
public class ActivityCollector {

	/**
	 * Holds strong references until removeActivity or finishAll runs, and is not synchronized, so
	 * every call has to come from the same thread.
	 */
	private static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Finishes every tracked activity. An activity started just before this call is not created
	 * yet, so it is not in the list and stays open.
	 */
	public static void finishAll() {
		// A copy, because finishing can remove entries while we iterate.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// finish() only requests closing and onDestroy runs later, so the list is emptied here; a
		// later removeActivity then finds nothing to remove.
		activities.clear();
	}
}
