/*
 * Shows a search form with four text fields, pre-filled from texts kept in a private
 * SharedPreferences file, and hands the entered terms back to the calling activity. onCreate binds
 * the views in findView, then initView restores the last saved texts into the fields. Pressing the
 * search view saves the raw texts, strips their spaces and returns them as extras with result code
 * 8. The cancel view, the two layout areas and any touch the views leave unhandled just finish.
 * The clear view empties every field, and one TextWatcher shared by all fields recolours that
 * clear view as they change.
 */
package com.lorvorio.lovezp.order;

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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvorio.lovezp.R;

public class OrderSearch extends Activity implements OnClickListener {
	EditText name, shouji, dingdan, chanpin;
	TextView quxiao, sousuo, qingkong;
	LinearLayout ll_dingdansousuo;
	LinearLayout ll_kong1;
	
	/**
	 * Last read field texts; filled by saveSharePreferences and the search click, and emptied by
	 * the clear action.
	 */
	String nameStr, shoujiStr, dingdanStr, chanpinStr;
	
	/**
	 * Preference file name and the keys under which the four field texts survive between launches.
	 */
	private final String SHARE_LOGIN_TAG = "MAP_SHARE_LOGIN_TAG";
	private final String SHARE_LOGIN_NAMESTR = "SHARE_LOGIN_NAMESTR";
	private final String SHARE_LOGIN_SHOUJISTR = "SHARE_LOGIN_SHOUJISTR";
	private final String SHARE_LOGIN_DINGDANSTR = "SHARE_LOGIN_DINGDANSTR";
	private final String SHARE_LOGIN_CHANPINSTR = "SHARE_LOGIN_CHANPINSTR";

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_info_search);
		// findView must run first, because initView writes into the fields it binds.
		findView();
		initView(false);
	}
	/**
	 * Shared by all four fields, so the clear view's colour follows only the field edited last:
	 * text left in it gives yingshou77, an empty field gives yingshou4, whatever the other fields
	 * hold.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		int color;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Keeps the latest text so afterTextChanged can test its length.
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (temp.length() > 0) { // 此处对内容进行判断
				color = getResources().getColor(R.color.yingshou77);
				qingkong.setTextColor(color);
			} else {
				color = getResources().getColor(R.color.yingshou4);
				qingkong.setTextColor(color);
			}
		}

	};

	private void findView() {
		name = (EditText) findViewById(R.id.et_s_name);
		shouji = (EditText) findViewById(R.id.et_s_shouji);
		// Phone-class input brings up a dial-style keyboard, used here for both the phone and the
		// order number fields.
		shouji.setInputType(InputType.TYPE_CLASS_PHONE);
		dingdan = (EditText) findViewById(R.id.et_s_dingdan);
		dingdan.setInputType(InputType.TYPE_CLASS_PHONE);
		chanpin = (EditText) findViewById(R.id.et_s_chanpin);

		quxiao = (TextView) findViewById(R.id.ttcancle);
		sousuo = (TextView) findViewById(R.id.ttok);
		qingkong = (TextView) findViewById(R.id.ttclear);

		ll_kong1 = (LinearLayout) findViewById(R.id.ll_kong1);

		ll_dingdansousuo = (LinearLayout) findViewById(R.id.ll_dingdansousuo); // 点击搜索框以外的地方取消搜索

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

	/**
	 * Activity.onTouchEvent only receives touches that no view consumed, so tapping outside the
	 * form closes it without a result.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		if (v == sousuo) {
			// Saves the texts as typed, before spaces are stripped, so the next launch shows them
			// unchanged.
			saveSharePreferences(true, true);
			nameStr = name.getText().toString();
			shoujiStr = shouji.getText().toString();
			dingdanStr = dingdan.getText().toString();
			chanpinStr = chanpin.getText().toString();

			// Only the plain space character is removed, wherever it occurs: "12 34 5" becomes
			// "12345", while tabs and other whitespace stay.
			nameStr = nameStr.replace(" ", "");// 去空格
			shoujiStr = shoujiStr.replace(" ", "");
			dingdanStr = dingdanStr.replace(" ", "");
			chanpinStr = chanpinStr.replace(" ", "");

			Intent intent = new Intent(this, OrderMainActivity.class);

			intent.putExtra("nameStr", nameStr);
			intent.putExtra("shoujiStr", shoujiStr);
			intent.putExtra("dingdanStr", dingdanStr);
			intent.putExtra("chanpinStr", chanpinStr);

			// The extras go back under result code 8; an empty field arrives as an empty string.
			setResult(8, intent);

			finish();

		}
		if (v == quxiao) {
			finish();
		}

		// Each setText("") fires the watcher, which sets yingshou4; the grey set at the end is the
		// colour that remains.
		if (v == qingkong) {
			name.setText("");
			nameStr = "";
			shouji.setText("");
			shoujiStr = "";
			dingdan.setText("");
			dingdanStr = "";
			chanpin.setText("");
			chanpinStr = "";
			qingkong.setTextColor(getResources().getColor(R.color.grey));
		}
		if (v == ll_kong1 || v == ll_dingdansousuo) {
			finish();
		}

	}

	/**
	 * Restores the four saved texts; a stored empty string, which is also the default for a
	 * missing key, leaves the field as the layout defines it. Each setText also runs the shared
	 * watcher, which recolours the clear view.
	 */
	private void initView(boolean isRememberMe) {
		SharedPreferences share = this.getSharedPreferences(SHARE_LOGIN_TAG,
				Context.MODE_PRIVATE);
		String nameStr = share.getString(SHARE_LOGIN_NAMESTR, "");
		String shoujiStr = share.getString(SHARE_LOGIN_SHOUJISTR, "");
		String dingdanStr = share.getString(SHARE_LOGIN_DINGDANSTR, "");
		String chanpinStr = share.getString(SHARE_LOGIN_CHANPINSTR, "");
		int color;
		if (!"".equals(nameStr)) {
			name.setText(nameStr);
		}
		if (!"".equals(shoujiStr)) {
			shouji.setText(shoujiStr);
		}
		if (!"".equals(dingdanStr)) {
			dingdan.setText(dingdanStr);
			color = getResources().getColor(R.color.yingshou77);
			qingkong.setTextColor(color);
		}
		if (!"".equals(chanpinStr)) {
			chanpin.setText(chanpinStr);
		}
		// Focus goes to the search view rather than to a text field.
		sousuo.requestFocus();
	}

	/**
	 * Reads all four current texts, then writes them one key at a time with commit, so each write
	 * is a separate synchronous save; the first flag covers name and phone, the second order
	 * number and product.
	 */
	private void saveSharePreferences(boolean saveUserName, boolean savePassword) {
		SharedPreferences share = this.getSharedPreferences(SHARE_LOGIN_TAG,
				Context.MODE_PRIVATE);
		nameStr = name.getText().toString();
		shoujiStr = shouji.getText().toString();
		dingdanStr = dingdan.getText().toString();
		chanpinStr = chanpin.getText().toString();
		if (saveUserName) {
			share.edit().putString(SHARE_LOGIN_NAMESTR, nameStr).commit();
			share.edit().putString(SHARE_LOGIN_SHOUJISTR, shoujiStr).commit();
		}

		if (savePassword) {
			share.edit().putString(SHARE_LOGIN_DINGDANSTR, dingdanStr).commit();
			share.edit().putString(SHARE_LOGIN_CHANPINSTR, chanpinStr).commit();
		}
	}

}
