/*
 * Lets the user enter order search criteria (name, phone, order number, product) and returns them
 * to the caller. findView looks up and wires the widgets, and initView then refills them from
 * SharedPreferences. Search stores the raw text, strips spaces and finishes with result code 8 and
 * four string extras. Cancel, the blank areas and unhandled touches just finish. One TextWatcher
 * and the clear button keep the clear button's color in step with the input.
 */
package com.lorvorio.lovezp.caigou_orderlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvorio.lovezp.R;

public class OrderSearchActivity extends Activity implements
		android.view.View.OnClickListener {
	// 声明
	EditText name, shouji, chanpin, dingdan;
	TextView quxiao, sousuo, qingkong;
	LinearLayout ll_kong1, ll_dingdansousuo;
	String nameStr, shoujiStr, chanpinStr, dingdanStr;

	/**
	 * Preference file name and keys under which the four criteria persist between openings;
	 * initView reads and saveSharePreferences writes these same keys.
	 */
	private final String SHARE_LOGIN_TAG = "MAP_SHARE_LOGIN_TAG";
	private final String SHARE_LOGIN_NAMESTR = "SHARE_LOGIN_NAMESTR";
	private final String SHARE_LOGIN_SHOUJISTR = "SHARE_LOGIN_SHOUJISTR";
	private final String SHARE_LOGIN_DINGDANSTR = "SHARE_LOGIN_DINGDANSTR";
	private final String SHARE_LOGIN_CHANPINSTR = "SHARE_LOGIN_CHANPINSTR";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_info_search);
		// Order matters: initView uses the widgets findView looks up, and because the watchers are
		// already attached, the refilled text also recolors the clear button.
		findView();
		initView(false);
	}

	private void findView() {
		name = (EditText) findViewById(R.id.et_s_name);
		shouji = (EditText) findViewById(R.id.et_s_shouji);
		shouji.setInputType(InputType.TYPE_CLASS_PHONE);
		dingdan = (EditText) findViewById(R.id.et_s_dingdan);
		dingdan.setInputType(InputType.TYPE_CLASS_PHONE);
		chanpin = (EditText) findViewById(R.id.et_s_chanpin);
		quxiao = (TextView) findViewById(R.id.ttcancle);
		sousuo = (TextView) findViewById(R.id.ttok);
		qingkong = (TextView) findViewById(R.id.ttclear);
		ll_kong1 = (LinearLayout) findViewById(R.id.ll_kong1);
		ll_dingdansousuo = (LinearLayout) findViewById(R.id.ll_dingdansousuo);

		name.addTextChangedListener(mTextWatcher);
		shouji.addTextChangedListener(mTextWatcher);
		dingdan.addTextChangedListener(mTextWatcher);
		chanpin.addTextChangedListener(mTextWatcher);
		sousuo.setOnClickListener(this);
		quxiao.setOnClickListener(this);
		qingkong.setOnClickListener(this);
		ll_kong1.setOnClickListener(this);
		ll_dingdansousuo.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {

		if (v == sousuo) {
			// Saving happens before spaces are stripped, so a product typed as "red box" is stored
			// as "red box" but returned as "redbox".
			saveSharePreferences(true, true);

			nameStr = name.getText().toString();
			shoujiStr = shouji.getText().toString();
			dingdanStr = dingdan.getText().toString();
			chanpinStr = chanpin.getText().toString();

			nameStr = nameStr.replace(" ", "");
			shoujiStr = shoujiStr.replace(" ", "");
			dingdanStr = dingdanStr.replace(" ", "");
			chanpinStr = chanpinStr.replace(" ", "");

			Intent intent = new Intent(this, OrderListActivity.class);
			intent.putExtra("nameStr", nameStr);
			intent.putExtra("shoujiStr", shoujiStr);
			intent.putExtra("dingdanStr", dingdanStr);
			intent.putExtra("chanpinStr", chanpinStr);
			OrderSearchActivity.this.setResult(8, intent);
			OrderSearchActivity.this.finish();
		}
		if (v == quxiao) {
			this.finish();
		}
		if (v == qingkong) {
			name.setText("");
			nameStr = "";
			shouji.setText("");
			shoujiStr = "";
			dingdan.setText("");
			dingdanStr = "";
			chanpin.setText("");
			chanpinStr = "";
			// The setText calls above fire the watcher, which sets its own empty-field color; this
			// grey is applied after them so it is the color that stays.
			qingkong.setTextColor(getResources().getColor((R.color.grey)));
		}

		if (v == ll_kong1 || v == ll_dingdansousuo) {
			this.finish();
		}

	}

	/**
	 * One watcher instance serves all four fields, so temp holds the text of whichever field
	 * changed last.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		int color;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			this.temp = s;

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			// temp is set by then because onTextChanged runs before afterTextChanged; the color
			// follows only the edited field, e.g. emptying the phone field gives yingshou4 even
			// while the name field still has text.
			if (temp.length() > 0) {
				color = getResources().getColor(R.color.yingshou77);
				qingkong.setTextColor(color);
			} else {
				color = getResources().getColor(R.color.yingshou4);
				qingkong.setTextColor(color);
			}

		}
	};

	/**
	 * 用保存的搜索条件填充输入框
	 */
	private void initView(boolean isRememberMe) {

		SharedPreferences sharedPreferences = getSharedPreferences(
				SHARE_LOGIN_TAG, Context.MODE_PRIVATE);
		// 获取保存的搜索条件
		String nameStr = sharedPreferences.getString(SHARE_LOGIN_NAMESTR,
				"");
		String shoujiStr = sharedPreferences.getString(SHARE_LOGIN_SHOUJISTR,
				"");
		String dingdanStr = sharedPreferences.getString(
				SHARE_LOGIN_DINGDANSTR, "");
		String chanpinStr = sharedPreferences.getString(
				SHARE_LOGIN_CHANPINSTR, "");

		// Empty values, including keys never written, leave the field untouched; only the order
		// number branch also sets the clear button color directly, though each setText already
		// triggers the watcher.
		if (!"".equals(nameStr)) {
			name.setText(nameStr);
		}

		if (!"".equals(shoujiStr)) {
			shouji.setText(shoujiStr);
		}

		if (!"".equals(dingdanStr)) {
			dingdan.setText(dingdanStr);
			int color = getResources().getColor(R.color.yingshou77);
			qingkong.setTextColor(color);
		}
		if (!"".equals(chanpinStr)) {
			chanpin.setText(chanpinStr);
		}

		// 得到焦点
		sousuo.requestFocus();
	}

	/**
	 * 使用 SharedPreferences 保存当前的搜索条件
	 * 
	 * @param saveNameAndPhone
	 *            :是否保存姓名和手机号
	 * @param saveOrderAndProduct
	 *            :是否保存订单号和产品
	 */
	private void saveSharePreferences(boolean saveNameAndPhone, boolean saveOrderAndProduct) {

		SharedPreferences sharedPreferences = getSharedPreferences(
				SHARE_LOGIN_TAG, Context.MODE_PRIVATE);

		nameStr = name.getText().toString();
		shoujiStr = shouji.getText().toString();
		dingdanStr = dingdan.getText().toString();
		chanpinStr = chanpin.getText().toString();

		// 保存姓名和手机号
		if (saveNameAndPhone) {

			// Each value gets its own edit and synchronous commit, so onClick, which passes true
			// for both flags, causes four separate writes.
			sharedPreferences.edit().putString(SHARE_LOGIN_NAMESTR, nameStr)
					.commit();
			sharedPreferences.edit().putString(SHARE_LOGIN_SHOUJISTR, shoujiStr)
					.commit();
		}

		// 保存订单号和产品
		if (saveOrderAndProduct) {

			sharedPreferences.edit()
					.putString(SHARE_LOGIN_DINGDANSTR, dingdanStr).commit();
			sharedPreferences.edit()
					.putString(SHARE_LOGIN_CHANPINSTR, chanpinStr).commit();
		}
	}

}
