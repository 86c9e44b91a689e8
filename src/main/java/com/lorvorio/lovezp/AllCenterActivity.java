/*
 * Hosts the main screen as a three-tab container whose tabs each run a separate activity
 * (OrderMainActivity, UserActivity, SettingActivity) from an Intent, switched by three custom
 * FrameLayout buttons. onCreate saves the screen width on the application object, then findview
 * builds the views and calls setupIntent to add the tabs. It then starts the push library and
 * registers the loaded user's name as its alias, unless the "xiaoxi" preference is stored as
 * false. A click restyles all three buttons and selects a tab by tag, and the back key must be
 * pressed twice within 1100 ms to finish.
 */
package com.lorvorio.lovezp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lorvorio.lovezp.caigou_viewhelp.BaseTabActivity;
import com.lorvorio.lovezp.main.SettingActivity;
import com.lorvorio.lovezp.order.OrderMainActivity;
import com.lorvorio.lovezp.user.UserActivity;

import java.util.Set;

public class AllCenterActivity extends BaseTabActivity implements View.OnClickListener {
	private FrameLayout f1, f2, f3;
	private ImageView i1, i2, i3;
	private TextView t1, t2, t3;
	private TabHost mTabHost;
	private Intent mAIntent;
	private Intent mBIntent;
	private Intent mCIntent;
	private SharedPreferences mySharedPreferences;
	private SharedPreferences sp;
	private int num = 0;
	private boolean neverShowAgain = false;
	long start = 0L;
	private MyApplication appl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_all_center);
		appl = ((MyApplication) getApplication());
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		// Stores the display width in pixels on the shared MyApplication object.
		appl.setScrennwidth(width);
		findview();

		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		// Push is on by default: only a stored false under "xiaoxi" in the "config" preferences
		// skips both init and alias registration.
		boolean xiaoxi = sp.getBoolean("xiaoxi", true);
		if (xiaoxi) {
			// 测试模式打开
			JPushInterface.setDebugMode(true);
			JPushInterface.init(this);
		}
		if (xiaoxi) {
			// setalias runs only when init ran, and reads getLoaduser() from the application, so a
			// loaded user must already be set when this screen is created.
			setalias();
		}
	}
	/**
	 * 设置极光别名
	 */
	private void setalias() {
		//自己服务器的user 的usename
		JPushInterface.setAlias(AllCenterActivity.this, appl.getLoaduser().getUsername(),
				new TagAliasCallback() {
					@Override
					public void gotResult(int responseCode, String alias, Set<String> tags) {
						// The response code is only logged; nothing here retries a failed alias
						// registration.
						Log.d("LOG","得到的值"+responseCode);
					}
				});
	}

	/**
	 * 初始化FRAMLAYOUT
	 */
	public void findview() {
		mySharedPreferences = getSharedPreferences("test", Context.MODE_PRIVATE);
		neverShowAgain = mySharedPreferences.getBoolean("nevershowagain", false);
		mBIntent = new Intent(this, OrderMainActivity.class);
		mAIntent = new Intent(this, UserActivity.class);
		mCIntent = new Intent(this, SettingActivity.class);

		f1 = (FrameLayout) findViewById(R.id.f1);
		i1 = (ImageView) findViewById(R.id.i1);
		t1 = (TextView) findViewById(R.id.t1);
		f2 = (FrameLayout) findViewById(R.id.f2);
		i2 = (ImageView) findViewById(R.id.i2);
		t2 = (TextView) findViewById(R.id.t2);
		f3 = (FrameLayout) findViewById(R.id.f3);
		i3 = (ImageView) findViewById(R.id.i3);
		t3 = (TextView) findViewById(R.id.t3);
		f1.setOnClickListener(this);
		f2.setOnClickListener(this);
		f3.setOnClickListener(this);
		// setupIntent must run after the three intents above are built, because each tab's content
		// is one of them.
		setupIntent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	/**
	 * 初始化tabhost
	 */
	private void setupIntent() {
		mTabHost = this.getTabHost();

		// B_TAB is added first, so it is the tab the host shows on open; the tags link buttons to
		// tabs as f1 to A_TAB (UserActivity), f2 to B_TAB (OrderMainActivity) and f3 to C_TAB
		// (SettingActivity).
		mTabHost
				.addTab(mTabHost
						.newTabSpec("B_TAB")
						.setIndicator("B_TAB")
						.setContent(mBIntent));
		mTabHost
				.addTab(mTabHost.newTabSpec("A_TAB").setIndicator("A_TAB")
						.setContent(mAIntent));
		mTabHost.addTab(mTabHost.newTabSpec("C_TAB")
				.setIndicator("C_TAB").setContent(mCIntent));
		
	}

	@Override
	public void onClick(View v) {
		// The cast holds because only f1, f2 and f3 register this listener; the buttons are
		// restyled before the tab is switched.
		buttonchecked((FrameLayout) v);
		if (v == f2)
			mTabHost.setCurrentTabByTag("B_TAB");
		if (v == f1)
			mTabHost.setCurrentTabByTag("A_TAB");
		if (v == f3)
			mTabHost.setCurrentTabByTag("C_TAB");
	}

	public void buttonchecked(FrameLayout v) {
		// Every button is reset to its _nor icon and yingshou4 colour before the clicked one gets
		// its _ing icon and yingshou77, so exactly one looks selected.
		i2.setImageResource(R.drawable.icon_dingdanguanli_nor);
		i1.setImageResource(R.drawable.icon_yonghuzhongxin_nor);
		i3.setImageResource(R.drawable.icon_xitongshezhi_nor);
		t2.setTextColor(getResources().getColor(R.color.yingshou4));
		t1.setTextColor(getResources().getColor(R.color.yingshou4));
		t3.setTextColor(getResources().getColor(R.color.yingshou4));
		if (v == f2) {
			i2.setImageResource(R.drawable.icon_dingdanguanli_ing);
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
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = true;
		// The back key is consumed for every action, so it never reaches the default handler; all
		// other keys go to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if ((event.getAction() == KeyEvent.ACTION_DOWN)
					&& (event.getRepeatCount() == 0)) {
				long end = System.currentTimeMillis();
				// num goes from 0 to 1 on the first press and never resets; each later press
				// finishes if it comes within 1100 ms of start, otherwise it restarts the window.
				// E.g. presses at 0 and 900 ms finish; presses at 0 and 1500 ms show the toast
				// again and move start to 1500, so a press at 2300 ms then finishes.
				if (num == 0) {
					start = System.currentTimeMillis();
					num += 1;
					Toast.makeText(this, "再点一次退出", Toast.LENGTH_SHORT).show();
				} else if (num == 1) {
					if ((end - start) < 1100) {
						finish();
					} else {
						Toast.makeText(this, "再点一次退出", Toast.LENGTH_SHORT).show();
						start = System.currentTimeMillis();
					}
				}

			}
			return flag;
		}
		flag = super.dispatchKeyEvent(event);
		return flag;
	}
}
