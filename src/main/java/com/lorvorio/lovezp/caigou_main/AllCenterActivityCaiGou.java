/*
 * Hosts a TabHost of five tabs, each backed by an Intent for a separate activity, with a custom
 * bar of five FrameLayouts acting as tab buttons. onCreate records the screen width on the
 * application object and then calls findview. findview wires the buttons and then calls
 * setupIntent to register the tabs. A button click first repaints every icon and label to the idle
 * style, highlights the pressed one, and then switches tab by tag. The back key is handled here:
 * exiting needs two presses within 1100 ms, and that finishes every activity known to
 * ActivityCollector.
 */
package com.lorvorio.lovezp.caigou_main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorio.lovezp.MyApplication;
import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.caigou_moneymanage.ManageOfMoneyActivity;
import com.lorvorio.lovezp.caigou_orderlist.OrderListActivity;
import com.lorvorio.lovezp.caigou_setting.CaigouSettingActivity;
import com.lorvorio.lovezp.caigou_user.CaiGouUserActivity;
import com.lorvorio.lovezp.caigou_viewhelp.BaseTabActivity;
import com.lorvorio.lovezp.utils.ActivityCollector;

public class AllCenterActivityCaiGou extends BaseTabActivity implements
		OnClickListener {
	private Intent mAIntent;
	private Intent mBIntent;
	private Intent mCIntent;
	private Intent mDIntent;
	private Intent mEIntent;
	private FrameLayout f1;
	private FrameLayout f2;
	private FrameLayout f3;
	private FrameLayout f4;
	private FrameLayout f5;
	private ImageView i1;
	private ImageView i2;
	private ImageView i3;
	private ImageView i4;
	private ImageView i5;
	private TextView t1;
	private TextView t2;
	private TextView t3;
	private TextView t4;
	private TextView t5;
	private TabHost mTabHost;
	/**
	 * Counts back presses. It goes from 0 to 1 and never back, so only the first press ever takes
	 * the num == 0 branch.
	 */
	private int num = 0;
	private boolean neverShowAgain = false;
	SharedPreferences mySharedPreferences;

	private MyApplication appl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; requesting a window feature after content is set throws
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With ADJUST_PAN the window pans to keep the focused field visible instead of resizing
		// the tab content.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_all_center_caigou);

		appl = ((MyApplication) getApplication());
		// Pixel width of the default display, stored on MyApplication so that any code holding the
		// application object can read it.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		appl.setScrennwidth(width);

		findview();
	}

	public void findview() {

		// Private preferences file "test". The flag defaults to false when the key has never been
		// written.
		mySharedPreferences = getSharedPreferences("test", MODE_PRIVATE);
		neverShowAgain = mySharedPreferences.getBoolean("nevershowagain", false);

		mBIntent = new Intent(this, CaigouMainActivity.class);
		mAIntent = new Intent(this, CaiGouUserActivity.class);
		mDIntent = new Intent(this, OrderListActivity.class);
		mCIntent = new Intent(this, CaigouSettingActivity.class);
		mEIntent = new Intent(this, ManageOfMoneyActivity.class);

		f1 = (FrameLayout) findViewById(R.id.f1);
		i1 = (ImageView) findViewById(R.id.i1);
		t1 = (TextView) findViewById(R.id.t1);

		f2 = (FrameLayout) findViewById(R.id.f2);
		i2 = (ImageView) findViewById(R.id.i2);
		t2 = (TextView) findViewById(R.id.t2);

		f3 = (FrameLayout) findViewById(R.id.f3);
		i3 = (ImageView) findViewById(R.id.i3);
		t3 = (TextView) findViewById(R.id.t3);

		f4 = (FrameLayout) findViewById(R.id.f4);
		i4 = (ImageView) findViewById(R.id.i4);
		t4 = (TextView) findViewById(R.id.t4);

		f5 = (FrameLayout) findViewById(R.id.f5);
		i5 = (ImageView) findViewById(R.id.i5);
		t5 = (TextView) findViewById(R.id.t5);

		f1.setOnClickListener(this);
		f2.setOnClickListener(this);
		f3.setOnClickListener(this);
		f4.setOnClickListener(this);
		f5.setOnClickListener(this);
		// This must come after the five Intents are built, because each tab's content is one of
		// them.
		setupIntent();

	}

	/**
	 * Tabs are added in the order B, A, C, D, E. The first tab added becomes the current tab, so
	 * B_TAB (CaigouMainActivity) is what shows on launch.
	 */
	private void setupIntent() {
		mTabHost = this.getTabHost();

		mTabHost.addTab(mTabHost.newTabSpec("B_TAB")
				.setIndicator("B_TAB").setContent(mBIntent));
		mTabHost.addTab(mTabHost.newTabSpec("A_TAB")
				.setIndicator("A_TAB").setContent(mAIntent));
		mTabHost.addTab(mTabHost.newTabSpec("C_TAB")
				.setIndicator("C_TAB").setContent(mCIntent));
		mTabHost.addTab(mTabHost.newTabSpec("D_TAB")
				.setIndicator("D_TAB").setContent(mDIntent));
		mTabHost.addTab(mTabHost.newTabSpec("E_TAB")
				.setIndicator("E_TAB").setContent(mEIntent));
	}

	@Override
	public void onClick(View v) {
		// The cast holds because only f1 to f5 register this listener.
		buttonchecked((FrameLayout) v);

		// The button-to-tag mapping is not in number order: f2 opens B_TAB and f1 opens A_TAB,
		// while f3, f4 and f5 match C, D and E.
		if (v == f2) {
			mTabHost.setCurrentTabByTag("B_TAB");
		}
		if (v == f1) {
			mTabHost.setCurrentTabByTag("A_TAB");
		}
		if (v == f3) {
			mTabHost.setCurrentTabByTag("C_TAB");
		}
		if (v == f4) {
			mTabHost.setCurrentTabByTag("D_TAB");
		}
		if (v == f5) {
			mTabHost.setCurrentTabByTag("E_TAB");
		}
	}

	/**
	 * Resetting all five icons and labels before applying the highlight leaves exactly one button
	 * highlighted for any of f1 to f5.
	 */
	public void buttonchecked(FrameLayout v) {
		i2.setImageResource(R.drawable.icon_sousuoc_nor);
		i1.setImageResource(R.drawable.icon_yonghuzhongxin_nor);
		i3.setImageResource(R.drawable.icon_xitongshezhi_nor);
		i4.setImageResource(R.drawable.icon_dingdanguanli_nor);
		i5.setImageResource(R.drawable.icon_caiwu_nor);

		t2.setTextColor(getResources().getColor(R.color.yingshou4));
		t1.setTextColor(getResources().getColor(R.color.yingshou4));
		t3.setTextColor(getResources().getColor(R.color.yingshou4));
		t4.setTextColor(getResources().getColor(R.color.yingshou4));
		t5.setTextColor(getResources().getColor(R.color.yingshou4));

		if (v == f2) {
			i2.setImageResource(R.drawable.icon_sousuoc_ing);
			t2.setTextColor(getResources().getColor(R.color.yingshou77));
		}
		if (v == f1) {
			i1.setImageResource(R.drawable.icon_yonghuzhongxin_ing);
			t1.setTextColor(getResources().getColor(R.color.yingshou77));
		}
		if (v == f3) {
			i3.setImageResource(R.drawable.icon_xitongshezhi_ing);
			t3.setTextColor(getResources().getColor(R.color.yingshou77));
		}
		if (v == f4) {
			i4.setImageResource(R.drawable.icon_dingdanguanli_ing);
			t4.setTextColor(getResources().getColor(R.color.yingshou77));
		}
		if (v == f5) {
			i5.setImageResource(R.drawable.icon_caiwu_ing);
			t5.setTextColor(getResources().getColor(R.color.yingshou77));
		}
	}

	/**
	 * Time of the press that started the current exit window.
	 */
	long start = 0;

	/**
	 * Back events are always consumed (ret stays true), including ACTION_UP and repeats, so super
	 * never sees the back key. Every other key goes to super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {

				final long end = System.currentTimeMillis();
				// Example: first press at t=0 shows the toast. A press at 800 ms is under 1100, so
				// the app exits. A press at 1500 ms instead shows the toast again and moves start
				// to 1500, so the next press must come before 2600.
				if (num == 0) {
					start = System.currentTimeMillis();
					num++;
					Toast.makeText(this, "再点一次退出", Toast.LENGTH_SHORT).show();
				} else if (num == 1) {
					if (end - start < 1100) {
						ActivityCollector.finishAll();
						AllCenterActivityCaiGou.this.finish();
					} else {
						Toast.makeText(this, "再点一次退出", Toast.LENGTH_SHORT).show();
						start = System.currentTimeMillis();
					}
				}

			}
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

}
