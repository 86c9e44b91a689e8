/*
 * Shows five tab pages, each one an activity started from an Intent, below a bottom bar of five
 * FrameLayout buttons with an icon and a label, and starts on the finance page. onCreate prepares
 * the window, saves the screen width on the application object and calls findview. findview
 * creates the Intents, binds and highlights the bar, then calls setupIntent, which adds the tabs
 * with E_TAB first. Clicks reach onClick, which restyles the bar through buttonchecked and then
 * picks the tab by tag. dispatchKeyEvent consumes all back key events and ends the tracked
 * activities only on two presses less than 1100 ms apart.
 */
package com.lorvorio.lovezp.caigou_maincenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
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

/**
 * The button-to-tag mapping is finance E_TAB, settings C_TAB, user A_TAB, order D_TAB and search
 * B_TAB. setupIntent and onClick must use the same tag strings.
 */
public class AllCenterActivityCaiGouForeCaiWu extends BaseTabActivity implements
		View.OnClickListener {

	private TabHost mTabHost; // 选项卡主机
	private FrameLayout userTab, searchTab, settingsTab, orderTab, financeTab; // 五个按钮
	private ImageView userIcon, searchIcon, settingsIcon, orderIcon,
			financeIcon; // 五个按钮图示
	private TextView userLabel, searchLabel, settingsLabel, orderLabel,
			financeLabel; // 五个按钮文字
	private Intent mCIntent, mAIntent, mBIntent, mDIntent, mEIntent; // 五个选项卡对象

	private MyApplication appl;

	/**
	 * Back-press counter. It moves from 0 to 1 on the first press and stays at 1, so later presses
	 * are checked only against start.
	 */
	private int num = 0;

	private boolean neverShowAgain = false;

	SharedPreferences mySharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because features cannot be requested after content is
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With ADJUST_PAN the window pans when the soft keyboard appears instead of being resized.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_all_center_caigou);

		appl = (MyApplication) getApplication();
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 获取屏幕的宽
		// The screen width in pixels is stored on the shared application object.
		appl.setScrennwidth(width);

		// findview needs the layout set above, since it finds the bar views by id.
		findview();

	}

	@SuppressLint("ResourceAsColor")
	public void findview() {
		// 宣告shared preference
		mySharedPreferences = getSharedPreferences("test",
				Activity.MODE_PRIVATE);
		// 从shared preference读取值
		neverShowAgain = mySharedPreferences.getBoolean("nevershowagain", false);

		// The Intents have to exist before setupIntent runs at the end of this method, because
		// they become the tab contents.
		mEIntent = new Intent(AllCenterActivityCaiGouForeCaiWu.this,
				ManageOfMoneyActivity.class);
		mCIntent = new Intent(AllCenterActivityCaiGouForeCaiWu.this,
				CaigouSettingActivity.class);
		mAIntent = new Intent(AllCenterActivityCaiGouForeCaiWu.this,
				CaiGouUserActivity.class);
		mDIntent = new Intent(AllCenterActivityCaiGouForeCaiWu.this,
				OrderListActivity.class);
		mBIntent = new Intent(AllCenterActivityCaiGouForeCaiWu.this,
				CaigouMainActivity.class);
		userTab = (FrameLayout) findViewById(R.id.f1);
		userIcon = (ImageView) findViewById(R.id.i1);
		userLabel = (TextView) findViewById(R.id.t1);

		searchTab = (FrameLayout) findViewById(R.id.f2);
		searchIcon = (ImageView) findViewById(R.id.i2);
		searchLabel = (TextView) findViewById(R.id.t2);

		settingsTab = (FrameLayout) findViewById(R.id.f3);
		settingsIcon = (ImageView) findViewById(R.id.i3);
		settingsLabel = (TextView) findViewById(R.id.t3);

		orderTab = (FrameLayout) findViewById(R.id.f4);
		orderIcon = (ImageView) findViewById(R.id.i4);
		orderLabel = (TextView) findViewById(R.id.t4);

		financeTab = (FrameLayout) findViewById(R.id.f5);
		financeIcon = (ImageView) findViewById(R.id.i5);
		financeLabel = (TextView) findViewById(R.id.t5);

		// Search is drawn unselected.
		searchIcon.setImageResource(R.drawable.icon_sousuoc_nor);
		searchLabel.setTextColor(getResources().getColor(R.color.yingshou4));

		// Finance is drawn selected (ing icon, yingshou77 colour) because E_TAB is the first tab
		// added and so the page shown at start.
		financeIcon.setImageResource(R.drawable.icon_caiwu_ing);
		financeLabel.setTextColor(getResources().getColor(R.color.yingshou77));

		// One listener serves all five buttons. onClick casts each view to FrameLayout, so only
		// FrameLayouts belong here.
		userTab.setOnClickListener(this);
		searchTab.setOnClickListener(this);
		settingsTab.setOnClickListener(this);
		orderTab.setOnClickListener(this);
		financeTab.setOnClickListener(this);
		setupIntent();

	}

	/**
	 * Adds the tabs in the order E, C, A, D, B. The TabHost displays the first tab added, so the
	 * start page is finance, matching the highlight chosen in findview.
	 */
	private void setupIntent() {
		// 取得TabHost对象
		mTabHost = getTabHost();
		// 为TabHost添加标签
		mTabHost.addTab(mTabHost
				.newTabSpec("E_TAB")
				.setIndicator("E_TAB")
				.setContent(mEIntent));
		mTabHost.addTab(mTabHost
				.newTabSpec("C_TAB")
				.setIndicator("C_TAB")
				.setContent(mCIntent));

		mTabHost.addTab(mTabHost
				.newTabSpec("A_TAB")
				.setIndicator("A_TAB")
				.setContent(mAIntent));
		mTabHost.addTab(mTabHost
				.newTabSpec("D_TAB")
				.setIndicator("D_TAB")
				.setContent(mDIntent));

		mTabHost.addTab(mTabHost
				.newTabSpec("B_TAB")
				.setIndicator("B_TAB")
				.setContent(mBIntent));

	}

	/**
	 * The bar look is updated before switching tabs. Reference comparison means each of the five
	 * buttons selects exactly one tag.
	 */
	public void onClick(View v) {
		this.buttonchecked((FrameLayout) v);
		if (v == this.financeTab) {
			mTabHost.setCurrentTabByTag("E_TAB");
		}
		if (v == this.settingsTab) {
			mTabHost.setCurrentTabByTag("C_TAB");
		}
		if (v == this.userTab) {
			mTabHost.setCurrentTabByTag("A_TAB");
		}
		if (v == this.orderTab) {
			mTabHost.setCurrentTabByTag("D_TAB");
		}
		if (v == this.searchTab) {
			mTabHost.setCurrentTabByTag("B_TAB");
		}

	}

	/**
	 * Clears all five buttons to the nor icon and the yingshou4 colour, then highlights only the
	 * one equal to v. For example, clicking userTab leaves icon_yonghuzhongxin_ing in yingshou77
	 * and the other four unselected.
	 */
	@SuppressLint("ResourceAsColor")
	public void buttonchecked(FrameLayout v) {

		this.financeIcon.setImageResource(R.drawable.icon_caiwu_nor);
		this.settingsIcon.setImageResource(R.drawable.icon_xitongshezhi_nor);
		this.userIcon.setImageResource(R.drawable.icon_yonghuzhongxin_nor);
		this.searchIcon.setImageResource(R.drawable.icon_sousuoc_nor);
		this.orderIcon.setImageResource(R.drawable.icon_dingdanguanli_nor);

		this.financeLabel
				.setTextColor(getResources().getColor(R.color.yingshou4));
		this.settingsLabel
				.setTextColor(getResources().getColor(R.color.yingshou4));
		this.userLabel.setTextColor(getResources().getColor(R.color.yingshou4));
		this.searchLabel
				.setTextColor(getResources().getColor(R.color.yingshou4));
		this.orderLabel
				.setTextColor(getResources().getColor(R.color.yingshou4));

		if (v == this.financeTab) {
			this.financeIcon.setImageResource(R.drawable.icon_caiwu_ing);
			this.financeLabel.setTextColor(this.getResources().getColor(
					R.color.yingshou77));
		}
		if (v == this.settingsTab) {
			this.settingsIcon.setImageResource(R.drawable.icon_xitongshezhi_ing);
			this.settingsLabel.setTextColor(this.getResources().getColor(
					R.color.yingshou77));
		}
		if (v == this.userTab) {
			this.userIcon.setImageResource(R.drawable.icon_yonghuzhongxin_ing);
			this.userLabel.setTextColor(this.getResources().getColor(
					R.color.yingshou77));
		}
		if (v == this.orderTab) {
			this.orderIcon.setImageResource(R.drawable.icon_dingdanguanli_ing);
			this.orderLabel.setTextColor(this.getResources().getColor(
					R.color.yingshou77));
		}
		if (v == this.searchTab) {
			this.searchIcon.setImageResource(R.drawable.icon_sousuoc_ing);
			this.searchLabel.setTextColor(this.getResources().getColor(
					R.color.yingshou77));
		}
		if (v == this.settingsTab) {
			this.settingsIcon.setImageResource(R.drawable.icon_xitongshezhi_ing);
			this.settingsLabel.setTextColor(this.getResources().getColor(
					R.color.yingshou77));
		}
	}

	/**
	 * Time in milliseconds of the back press that opened the current exit window.
	 */
	long start = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean dispatch;
		// Every back event, down or up, returns true, so the default back behaviour never runs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Only the initial down event of a press is handled. Key repeats and releases are
			// ignored by the exit logic.
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {

				long end = System.currentTimeMillis();
				if (num == 0) {
					start = System.currentTimeMillis();
					num++;
					Toast.makeText(AllCenterActivityCaiGouForeCaiWu.this,
							"再点一次退出", Toast.LENGTH_SHORT).show();

				} else if (num == 1) {
					// Example: presses at 0 ms and 900 ms give 900 < 1100, so the app exits. A
					// second press at 1300 ms instead shows the prompt and moves start to 1300, so
					// a press at 2100 ms exits.
					if (end - start < 1100) {
						// Finishes every activity held by ActivityCollector and then finishes this
						// one.
						ActivityCollector.finishAll();
						AllCenterActivityCaiGouForeCaiWu.this.finish();
					} else {
						Toast.makeText(AllCenterActivityCaiGouForeCaiWu.this,
								"再点一次退出", Toast.LENGTH_SHORT).show();
						start = System.currentTimeMillis();
					}
				}
			}
			dispatch = true;
		} else {
			dispatch = super.dispatchKeyEvent(event);
		}
		return dispatch;
	}
}
