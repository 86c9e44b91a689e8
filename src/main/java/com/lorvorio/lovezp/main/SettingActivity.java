/*
 * Shows the supplier settings. Two toggles are stored as booleans in the "config" preferences, and
 * the version name is read from the package manager. Three links (service terms, customer-service
 * dial, official site) open through intents. The dial and site links go through a confirmation
 * dialog, while the service terms open directly.
 */
package com.lorvorio.lovezp.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.window.MyAlertDialog;

/**
 * 供应商系统设置（AllCenterActivity 的 C 标签）：新消息推送开关（"config"/"xiaoxi"，主框架下次启动时读取）、
 * 更新提示开关（"config"/"update"）、版本、客服电话、官网和服务条款。与采购商的 CaigouSettingActivity 做法相同。
 */
public class SettingActivity extends Activity implements View.OnClickListener {

	private SharedPreferences sp;
	private TextView tv_lianxikefu, tv_guanwang, tv_fuwu_tiaokuan_gy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		bindSwitch((ToggleButton) findViewById(R.id.togglebutton_xx), "xiaoxi");
		bindSwitch((ToggleButton) findViewById(R.id.togglebutton_gx), "update");
		// If the package lookup throws, this stays "", and the label shows just "Beta".
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.tv_banben)).setText("Beta" + versionName);
		tv_lianxikefu = (TextView) findViewById(R.id.tv_lianxikefu);
		tv_guanwang = (TextView) findViewById(R.id.tv_guanwang);
		tv_fuwu_tiaokuan_gy = (TextView) findViewById(R.id.tv_fuwu_tiaokuan_gy);
		tv_lianxikefu.setOnClickListener(this);
		tv_guanwang.setOnClickListener(this);
		tv_fuwu_tiaokuan_gy.setOnClickListener(this);
	}

	/** 开关显示保存的值（未保存过为开），切换时写回 */
	private void bindSwitch(ToggleButton toggle, final String key) {
		// commit writes at once and in order, so the value is in place by the time another screen
		// next reads it.
		toggle.setChecked(sp.getBoolean(key, true));
		toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				sp.edit().putBoolean(key, isChecked).commit();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The service-terms link skips the confirmation dialog, unlike the two branches below.
		if (v == tv_fuwu_tiaokuan_gy) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.site.example/intro/service")));
		}
		if (v == tv_lianxikefu) {
			confirm("是否拨打星云客服电话？", new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
		}
		if (v == tv_guanwang) {
			confirm("是否进入星云官方网站？", new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.site.example/")));
		}
	}

	/** 确认后才打开 intent，取消只关闭对话框 */
	private void confirm(String message, final Intent intent) {
		// The intent starts only from the positive button, after the dialog is dismissed. The
		// negative button only dismisses it, and nothing is launched.
		final MyAlertDialog ad = new MyAlertDialog(this);
		ad.setTitle("温馨提示");
		ad.setMessage(message);
		ad.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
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
