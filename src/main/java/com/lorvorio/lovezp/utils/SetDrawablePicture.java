/*
 * Styles TextViews: setDrawableLift puts a sized drawable on the left, and the other methods build
 * a colored, resized span with colored. Whether the styled text replaces the current text or
 * follows it depends on whether the method calls setText or append.
 */
package com.lorvorio.lovezp.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * 设置TextView左边的图片和带颜色的文字
 */
public class SetDrawablePicture {

	/**
	 * Puts the drawable on the left of textView. setCompoundDrawables does not size the drawable
	 * itself, so its bounds are set first.
	 */
	public void setDrawableLift(int drawpic, TextView textView, Resources res) {
		Drawable drawable = res.getDrawable(drawpic);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * Replaces the button text with the amount in orange; the caller then appends "元红包".
	 */
	public void getRBMoneyType(RadioButton rb, String money) {
		// A size of 1f keeps the text size as it is and changes only the color.
		rb.setText(colored(money, "#FF6600", 1f));
	}

	/**
	 * Appends text as a small orange badge after the current text.
	 */
	public void getVipType(TextView textView, String text) {
		// 0.7f draws the text at 70% of the view's text size, after what is already there.
		textView.append(colored(text, "#FF6600", 0.7f));
	}

	/**
	 * Sets text (the currency sign) in red at a smaller size; the caller appends the price.
	 */
	public void getMoneyType(TextView textView, String text) {
		// 0.8f draws the text at 80% size and replaces any current text.
		textView.setText(colored(text, "#FF3300", 0.8f));
	}

	private SpannableString colored(String text, String color, float size) {
		SpannableString sp = new SpannableString(text);
		// Both spans cover 0 to length with exclusive ends, so text the caller appends later takes
		// neither style: getMoneyType with "¥" followed by append("99") leaves only "¥" red and
		// small. Color.parseColor throws on a malformed color string.
		sp.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, sp.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new RelativeSizeSpan(size), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}
}
