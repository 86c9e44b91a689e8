/*
 * Keeps one static loading dialog tied to whichever activity last called start. start always
 * closes the previous dialog before showing a new one, and stop closes whatever is up, so any
 * caller's stop ends the spinner for every caller.
 */
package com.lorvorio.lovezp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中对话框：start 显示，stop 关闭。只有一个，不计数
 */
public class MyDialogUtils {

	/**
	 * Null whenever no dialog is up.
	 */
	private static Dialog dialog;

	/**
	 * Shows the loading dialog over context, replacing one that is still up. A tab's child
	 * activity has no window of its own to attach to, so the dialog goes on its parent.
	 */
	public static void start(Context context) {
		stop();
		// For a non-Activity context nothing is shown, but any previous dialog has already been
		// closed.
		if (!(context instanceof Activity)) {
			return;
		}
		Activity activity = (Activity) context;
		if (activity.getParent() != null) {
			activity = activity.getParent();
		}
		// Showing a dialog on a finishing activity can fail with a bad window token, so nothing is
		// shown.
		if (activity.isFinishing()) {
			return;
		}
		Dialog d = new Dialog(activity);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(new ProgressBar(activity));
		// The transparent window background leaves only the spinner visible.
		d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Taps outside do not dismiss it; the back key still can, because dialogs are cancelable
		// by default.
		d.setCanceledOnTouchOutside(false);
		dialog = d;
		d.show();
	}

	/**
	 * Closes the dialog if one is up; does nothing otherwise, so it may be called any number of
	 * times.
	 */
	public static void stop() {
		Dialog d = dialog;
		// The field is cleared before dismissing, so a start made during the dismissal is not
		// closed by mistake.
		dialog = null;
		if (d == null) {
			return;
		}
		try {
			if (d.isShowing()) {
				d.dismiss();
			}
		} catch (IllegalArgumentException e) {
			// The activity's window is already gone.
		}
	}
}
