/*
 * Builds Toasts from a custom layout holding an icon and centered text on a tan background. Both
 * static factories share this setup and differ only in text width and vertical placement: the
 * first fills the parent width at 200 pixels from the top, the second sets the width to the
 * screen's pixel width at a caller-given offset. Each returns a Toast that is not yet shown, so
 * callers must call show().
 */
package com.lorvorio.lovezp.window;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorio.lovezp.R;

public class MyToast extends Toast {

	public MyToast(Context context) {
		super(context);
		
	}
	/**
	 * 带图片和文字的提示，显示在顶部
	 * @param context
	 * @param picresId	图片
	 * @param warningOffond 为0则是白色的文字，否则文字显示成红色
	 * @param text		文字
	 * @param duration
	 * @return
	 */
	public static Toast makeText(Context context,int picresId, int warningOffond,
			CharSequence text, int duration) {
		// A plain Toast is returned, not a MyToast, so nothing from the subclass applies to it.
		Toast result = new Toast(context);
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflate.inflate(R.layout.my_toast, null);
		ImageView tip = (ImageView) layout.findViewById(R.id.iv_toast);
		TextView tv = (TextView) layout.findViewById(R.id.tv_toast);
		layout.setBackgroundResource(R.color.tan);
		// 0 gives opaque white text (0xffffffff) and any other value gives opaque red
		// (0xffff0000); warningOffond 1 or -1 both yield red.
		if (warningOffond==0) {
			tv.setTextColor(0xffffffff);
		}else{
			tv.setTextColor(0xffff0000);
		}
		
		tip.setImageResource(picresId);
		tv.setText(text);
		tv.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		tv.setGravity(Gravity.CENTER);
		result.setView(layout);
		result.setGravity(Gravity.TOP, 0, 200);
		result.setDuration(duration);
		return result;
	}
	
	/**
	 * 带图片和文字的提示，宽度为屏幕宽度
	 * @param context
	 * @param picresId	图片
	 * @param warningOffond 为0则是白色的文字，否则文字显示成红色
	 * @param text		文字
	 * @param position	距顶部的偏移
	 * @param duration
	 * @return
	 */
	public static Toast makeText(Context context,int picresId,int warningOffond,
			CharSequence text,int position, int duration) {
		Toast result = new Toast(context);
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflate.inflate(R.layout.my_toast, null);
		ImageView tip = (ImageView) layout.findViewById(R.id.iv_toast);
		TextView tv = (TextView) layout.findViewById(R.id.tv_toast);
		layout.setBackgroundResource(R.color.tan);
		if (warningOffond==0) {
			tv.setTextColor(0xffffffff);
		}else{
			tv.setTextColor(0xffff0000);
		}
		tip.setImageResource(picresId);
		tv.setText(text);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// The width is in raw pixels of the default display; on a screen 1080 pixels wide the text
		// view is set to 1080 pixels.
		int width = dm.widthPixels;
		tv.setWidth(width);
		tv.setGravity(Gravity.CENTER);
		result.setView(layout);
		result.setGravity(Gravity.TOP, 0, position);
		result.setDuration(duration);
		return result;
	}
}
