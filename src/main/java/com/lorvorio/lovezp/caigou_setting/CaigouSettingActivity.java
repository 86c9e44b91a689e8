/*
 * Shows the settings screen: the app version, one toggle stored in the private config preferences,
 * and links to the announcements screen, the service terms, a customer service phone number and
 * the website. onCreate binds the views and wires the clicks. It then calls sivUpdate, which loads
 * the toggle's saved state and installs a listener that writes every change back. onClick works
 * out the action by comparing the clicked view with the stored fields. The phone and website
 * actions first build a confirmation dialog, whose confirm button starts the system intent and
 * whose cancel button only dismisses it.
 */
package com.lorvorio.lovezp.caigou_setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.caigou_gonggao.CaiGouGongGaoActivity;
import com.lorvorio.lovezp.window.MyAlertDialog;

/**
 * 功能：设置中心
 */
public class CaigouSettingActivity extends Activity implements View.OnClickListener {

	/**
	 * Backing store for the toggle state; it is opened in onCreate before sivUpdate reads it.
	 */
	private SharedPreferences sp;
	/**
	 * The only toggle on this screen; sivUpdate binds it to the update key.
	 */
	private ToggleButton toggleButton;
	TextView tv_banben;
	TextView tv_lianxikefu;
	TextView tv_guanwang;
	LinearLayout ll_gongpiao_app;
	LinearLayout ll_pingtaigg;
	TextView tv_fuwu_tiaokuan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caigou_setting);
		ll_pingtaigg = (LinearLayout) findViewById(R.id.ll_pingtaigg);

		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		toggleButton = (ToggleButton) findViewById(R.id.togglebutton);
		// 版本
		tv_banben = (TextView) findViewById(R.id.tv_banben);
		// If the package lookup fails, getVersionName returns an empty string and only Beta is
		// shown.
		tv_banben.setText("Beta" + getVersionName());
		// 联系客服
		tv_lianxikefu = (TextView) findViewById(R.id.tv_lianxikefu);
		// 官网
		tv_guanwang = (TextView) findViewById(R.id.tv_guanwang);
		// 服务条款
		tv_fuwu_tiaokuan = (TextView) findViewById(R.id.tv_fuwu_tiaokuan);
		tv_lianxikefu.setOnClickListener(this);
		tv_guanwang.setOnClickListener(this);
		ll_pingtaigg.setOnClickListener(this);
		tv_fuwu_tiaokuan.setOnClickListener(this);
		// 选填数据判断
		sivUpdate();

	}

	// 新消息开关监听
	private void xiaoxiUpdate() {
		boolean xiaoxi = sp.getBoolean("xiaoxi", true);
		// 判断用户会否选择过
		if (xiaoxi) {
			toggleButton.setChecked(true);
		} else {
			toggleButton.setChecked(false);
		}

		toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences.Editor editor = sp.edit();
				if (isChecked) {
					toggleButton.setChecked(false);
					editor.putBoolean("xiaoxi", false);
				} else {
					toggleButton.setChecked(true);
					editor.putBoolean("xiaoxi", true);
				}
				editor.commit();

			}
		});
	}

	// 选填信息提示开关监听
	private void sivUpdate() {
		// A missing key reads as true, so the toggle starts on until the user turns it off.
		boolean update = sp.getBoolean("update", true);
		// 判断用户会否选择过
		if (update) {
			// The saved state is applied before the listener is attached, so loading it does not
			// write anything back.
			toggleButton.setChecked(true);
		} else {
			toggleButton.setChecked(false);
		}

		toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences.Editor editor = sp.edit();
				if (!isChecked) {
					// Setting the button to the state it already has does not fire the listener
					// again, so this call does not loop.
					toggleButton.setChecked(false);
					editor.putBoolean("update", false);
				} else {
					toggleButton.setChecked(true);
					editor.putBoolean("update", true);
				}
				// commit writes the change synchronously before the listener returns.
				editor.commit();

			}
		});
	}

	/*
	 * 获取当前程序的版本号
	 */
	private String getVersionName() {
		// 包管理器
		PackageManager pm = getPackageManager();
		String versionName = "";
		try {
			// getPackageName() 获取当前应用程序的包名
			// flags：对应用程序的描述 0：代表获取基本信息
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			// On NameNotFoundException this assignment is skipped and the empty default is
			// returned.
			versionName = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;

	}

	@Override
	public void onClick(View v) {
		// These are separate ifs rather than else-if, but each one compares against a different
		// view, so at most one branch runs per click.
		if (v == ll_pingtaigg) {
			startActivity(new Intent(CaigouSettingActivity.this,
					CaiGouGongGaoActivity.class));
		}
		// 服务条款
		if (v == tv_fuwu_tiaokuan) {
			Intent intent = new Intent();
			// ACTION_VIEW with an http URI lets the system choose a browser; if no app can handle
			// it, startActivity throws ActivityNotFoundException.
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse("http://m.site.example/intro/service");
			intent.setData(content_url);
			startActivity(intent);
		}

		// 联系客服
		if (v == tv_lianxikefu) {
			// Each click builds a new dialog, and the button listeners capture it as a final local
			// so they can dismiss it.
			final MyAlertDialog ad = new MyAlertDialog(this);
			ad.setTitle("温馨提示");
			ad.setMessage("是否拨打星云客服电话？");
			ad.setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ad.dismiss();
					// 意图：要开启一个电话的服务
					Intent intent = new Intent(
							"android.intent.action.DIAL", Uri
									.parse("tel:4000000000"));
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// places the call, so no call permission is needed.
					startActivity(intent);
				}
			});
			ad.setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ad.dismiss();
				}
			});
		}
		// Same confirm pattern as the phone dialog, except that confirming opens the website in a
		// browser.
		if (v == tv_guanwang) {
			final MyAlertDialog ad = new MyAlertDialog(this);
			ad.setTitle("温馨提示");
			ad.setMessage("是否进入星云官方网站？");
			ad.setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ad.dismiss();
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse("http://m.site.example/");
					intent.setData(content_url);
					startActivity(intent);
				}
			});
			ad.setNegativeButton("取消", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ad.dismiss();
				}
			});
		}

	}
}
