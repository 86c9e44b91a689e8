/*
 * Hosts five purchasing screens in one TabHost, each tab running its own activity from an Intent,
 * and drives them from five custom bottom buttons, f1 to f5, each with an icon and a label.
 * onCreate sets up the window, stores the screen width on the application object, then calls
 * findview. findview binds the views, highlights the first button, registers this class as the
 * click listener and calls setupIntent to add the tabs. A click first repaints every button
 * through buttonchecked, then switches to the tab tagged for that button. The back key is taken
 * over so that two quick presses finish every collected activity.
 */
package com.lorvorio.lovezp.caigou_maincenter;

import android.app.Activity;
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
import com.lorvorio.lovezp.caigou_main.CaigouMainActivity;
import com.lorvorio.lovezp.caigou_moneymanage.ManageOfMoneyActivity;
import com.lorvorio.lovezp.caigou_orderlist.OrderListActivity;
import com.lorvorio.lovezp.caigou_setting.CaigouSettingActivity;
import com.lorvorio.lovezp.caigou_user.CaiGouUserActivity;
import com.lorvorio.lovezp.caigou_viewhelp.BaseTabActivity;
import com.lorvorio.lovezp.utils.ActivityCollector;

public class AllCenterActivityCaiGouOneUser extends BaseTabActivity implements OnClickListener {

	/**
	 * Counts back presses but only ever moves from 0 to 1; once it is 1, every later press is
	 * timed against start.
	 */
	private int num = 0;
	private FrameLayout f1, f2, f3, f4, f5;
	private ImageView i1, i2, i3, i4, i5;
	private TextView t1, t2, t3, t4, t5;
	private TabHost mTabHost;
	/**
	 * Each intent is the content of one tab: A opens CaiGouUserActivity, B CaigouMainActivity, C
	 * CaigouSettingActivity, D OrderListActivity and E ManageOfMoneyActivity.
	 */
	private Intent mAIntent, mBIntent, mCIntent, mDIntent, mEIntent;
	// SharedPreferences 存储信息
	SharedPreferences mySharedPreferences;
	private boolean neverShowAgain = false;
	private MyApplication appl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android throws once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_all_center_caigou);
		appl = (MyApplication) getApplication();
		// 获得主屏幕的像素尺寸，并把它记录到Application中，方便其他adapter调用
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		appl.setScrennwidth(width);
		// findview must run after setContentView, since findViewById only finds views of the
		// inflated layout and returns null before that.
		findview();

	}

	public void findview() {

		mySharedPreferences = getSharedPreferences("test", Activity.MODE_PRIVATE);
		neverShowAgain = mySharedPreferences.getBoolean("nevershowagain", false);

		mAIntent = new Intent(this, CaiGouUserActivity.class);

		mDIntent = new Intent(this, OrderListActivity.class);
		mBIntent = new Intent(this, CaigouMainActivity.class);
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

		// The starting look matches the tab the host shows first: button 1 is drawn selected
		// because A_TAB is the first tab added in setupIntent.
		i2.setImageResource(R.drawable.icon_sousuoc_nor);
		t2.setTextColor(getResources().getColor(R.color.yingshou4));

		i1.setImageResource(R.drawable.icon_yonghuzhongxin_ing);
		t1.setTextColor(getResources().getColor(R.color.yingshou77));

		// All five buttons share this activity as listener, and onClick casts its view to
		// FrameLayout, which holds only because no other view registers it.
		f1.setOnClickListener(this);
		f2.setOnClickListener(this);
		f3.setOnClickListener(this);
		f4.setOnClickListener(this);
		f5.setOnClickListener(this);

		// Runs last so that the intents built above already exist when the tabs are created.
		setupIntent();

	}

	/**
	 * Each tag is used as both spec name and indicator text, and must stay equal to the string
	 * passed to setCurrentTabByTag in onClick; TabHost shows the first added tab, so A_TAB opens
	 * first.
	 */
	private void setupIntent() {
		this.mTabHost = getTabHost();

		mTabHost.addTab(mTabHost.newTabSpec("A_TAB").setIndicator("A_TAB").setContent(mAIntent));
		mTabHost.addTab(mTabHost.newTabSpec("D_TAB").setIndicator("D_TAB").setContent(mDIntent)); // 订单查询
		mTabHost.addTab(mTabHost.newTabSpec("B_TAB").setIndicator("B_TAB").setContent(mBIntent));
		mTabHost.addTab(mTabHost.newTabSpec("C_TAB").setIndicator("C_TAB").setContent(mCIntent));
		mTabHost.addTab(mTabHost.newTabSpec("E_TAB").setIndicator("E_TAB").setContent(mEIntent));

	}

	@Override
	public void onClick(View v) {
		buttonchecked((FrameLayout) v);

		// Each check compares by reference with one field, so for f1 to f5 exactly one branch
		// runs; note that f4 maps to D_TAB, not to the tag in button order.
		if (v == this.f1) {
			this.mTabHost.setCurrentTabByTag("A_TAB");
		}
		if (v == this.f4) {
			this.mTabHost.setCurrentTabByTag("D_TAB");
		}
		if (v == this.f2) {
			this.mTabHost.setCurrentTabByTag("B_TAB");
		}
		if (v == this.f3) {
			this.mTabHost.setCurrentTabByTag("C_TAB");
		}
		if (v == this.f5) {
			this.mTabHost.setCurrentTabByTag("E_TAB");
		}
	}

	/**
	 * Resets all five icons to their _nor drawable and all labels to yingshou4, then gives only
	 * the clicked frame its _ing drawable and yingshou77; without the reset the previous choice
	 * would stay highlighted.
	 */
	public void buttonchecked(FrameLayout v) {
		i1.setImageResource(R.drawable.icon_yonghuzhongxin_nor);
		i2.setImageResource(R.drawable.icon_sousuoc_nor);
		i3.setImageResource(R.drawable.icon_xitongshezhi_nor);
		i4.setImageResource(R.drawable.icon_dingdanguanli_nor);
		i5.setImageResource(R.drawable.icon_caiwu_nor);

		t1.setTextColor(getResources().getColor(R.color.yingshou4));
		t2.setTextColor(getResources().getColor(R.color.yingshou4));
		t3.setTextColor(getResources().getColor(R.color.yingshou4));
		t4.setTextColor(getResources().getColor(R.color.yingshou4));
		t5.setTextColor(getResources().getColor(R.color.yingshou4));

		if (v == this.f1) {
			i1.setImageResource(R.drawable.icon_yonghuzhongxin_ing);
			t1.setTextColor(getResources().getColor(R.color.yingshou77));
		}
		if (v == this.f4) {
			i4.setImageResource(R.drawable.icon_dingdanguanli_ing);
			t4.setTextColor(getResources().getColor(R.color.yingshou77));
		}
		if (v == this.f2) {
			i2.setImageResource(R.drawable.icon_sousuoc_ing);
			t2.setTextColor(getResources().getColor(R.color.yingshou77));
		}
		if (v == this.f3) {
			i3.setImageResource(R.drawable.icon_xitongshezhi_ing);
			t3.setTextColor(getResources().getColor(R.color.yingshou77));
		}
		if (v == this.f5) {
			i5.setImageResource(R.drawable.icon_caiwu_ing);
			t5.setTextColor(getResources().getColor(R.color.yingshou77));
		}

	}

	/**
	 * Time of the last counted back press, kept as a field so the gap can be measured across
	 * separate key events.
	 */
	long start = 0;

	/**
	 * 此类中重写按键事件，短时间内连按两次返回键退出程序
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean falg = true;
		int keycode = event.getKeyCode();
		if (keycode == KeyEvent.KEYCODE_BACK) {
			// Only the first down event of a press counts; key repeats and the up event fall
			// through to the final return true, so the framework's own back handling never runs.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				long end = System.currentTimeMillis();
				if (num == 0) {
					start = System.currentTimeMillis();
					num++;
					Toast.makeText(this, "再点一次退出", Toast.LENGTH_SHORT).show();
				} else if (num == 1) {
					// Example: a first press at 0 ms sets start; a second at 800 ms gives 800 <
					// 1100 and closes everything, while one at 1500 ms shows the toast again and
					// restarts the window from 1500 ms.
					if (end - start < 1100) {
						ActivityCollector.finishAll();
						this.finish();
					} else {
						Toast.makeText(this, "再点一次退出", Toast.LENGTH_SHORT).show();
						start = System.currentTimeMillis();
					}
				}
			}

		} else
			return super.dispatchKeyEvent(event);

		// Reached only for the back key, so every back event is consumed here while other keys go
		// to the superclass.
		return falg;
	}

}
