/*
 * Stand-in for the SlidingMenu library (com.slidingmenu.lib): only the members this app calls.
 * A small overlay put on top of the activity's content: a dimmed strip plus the menu panel, hidden
 * until showMenu() slides the panel in from the chosen side. A tap on the dimmed strip or Back slides
 * it out again.
 */
package com.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private static final int DURATION = 250;

	private final View dim; // 菜单打开时盖在内容上的半透明条，点击收起
	private final FrameLayout panel; // 放菜单布局
	private int mode = LEFT;
	private boolean showing;

	public SlidingMenu(Context context) {
		super(context);
		setVisibility(GONE);
		setFocusable(true);
		setFocusableInTouchMode(true);
		dim = new View(context);
		dim.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
		dim.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideMenu();
			}
		});
		addView(dim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		panel = new FrameLayout(context);
		panel.setBackgroundColor(Color.WHITE);
		panel.setClickable(true); // 面板上的空白处不把点击漏给下面
		addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	public void setMode(int mode) {
		this.mode = mode;
		((LayoutParams) panel.getLayoutParams()).gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
		panel.requestLayout();
	}

	/** Swipe opening is not simulated (it would fight the pull-to-refresh lists); showMenu() opens. */
	public void setTouchModeAbove(int mode) {
	}

	public void setMenu(int layoutRes) {
		panel.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, panel, true);
	}

	/** Lays the menu over the activity's content, so Activity.findViewById finds the menu views. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored. The library's SLIDING_CONTENT and SLIDING_WINDOW choose what
		// moves aside, while this always adds itself as an overlay on android.R.id.content.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setBehindWidth(int width) {
		panel.getLayoutParams().width = width;
		panel.requestLayout();
	}

	/** The strength of the dimming over the content, 0 (none) to 1. */
	public void setFadeDegree(float degree) {
		dim.setAlpha(degree);
	}

	public void showMenu() {
		if (showing) {
			return;
		}
		showing = true;
		// The library slides the content aside to reveal a menu behind it; here the panel slides
		// in over the content instead, and the content never moves.
		setVisibility(VISIBLE);
		bringToFront();
		requestFocus();
		slide(hiddenOffset(), 0f, null);
	}

	private void hideMenu() {
		if (!showing) {
			return;
		}
		showing = false;
		slide(0f, hiddenOffset(), new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (!showing) {
					setVisibility(GONE);
				}
			}
		});
	}

	private float hiddenOffset() {
		int w = panel.getLayoutParams().width > 0 ? panel.getLayoutParams().width : getWidth();
		return mode == RIGHT ? w : -w;
	}

	private void slide(float from, float to, AnimatorListenerAdapter end) {
		panel.animate().cancel();
		panel.setTranslationX(from);
		panel.animate().translationX(to).setDuration(DURATION).setListener(end);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (showing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				hideMenu();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
