/*
 * Runs a three-step registration screen: step one takes a phone number, contact name, referrer,
 * region, detailed address and an image code made on the device, and step two takes a password
 * pair and an email. checkRule1 and checkRule2 validate each step on the device, then the form
 * goes to UserInterface with a time and signature from initkey. The reply arrives as a message to
 * handler or handler2, and code 10000 advances the layout. The region is picked in
 * AddressWindowActivity and read back from the AddressCascade preferences in onActivityResult.
 */
package com.lorvorio.lovezp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorio.lovezp.utils.MD5;
import com.lorvorio.lovezp.utils.MyDialogUtils;
import com.lorvorio.lovezp.utils.ParameterUtils;
import com.lorvorio.lovezp.viewhalper.CheckCode;
import com.lorvorio.lovezp.window.AddressWindowActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

@SuppressLint("NewApi")
public class CRegisterActivity extends Activity implements View.OnClickListener {

	private LinearLayout top_return_topbar_y;
	private TextView top_title_topbar_y, tv_xinxi_jiben;
	private Button b_register_next_step1;
	private ImageView top_home_bar;
	private ScrollView sv_background;
	private LinearLayout ll_all_background;
	private EditText et_register_phone1, et_register_man1, et_register_psw1,
			et_register_referrer, cet_gregister_add, et_checknum,
			et_register_psw2, et_register_email1;
	private TextView ctv_address;
	private ImageView iv_checknum;
	private Button b_register_next_step2, b_register_finish;
	private LinearLayout ll_register_step1, ll_register_step2,
			ll_register_step3;
	/**
	 * appl supplies getWrongdis, a map from server error codes to display text that both handlers
	 * use.
	 */
	private MyApplication appl;
	/**
	 * checknumCode holds the text drawn in the current image; initkey rewrites sign and time
	 * before each request.
	 */
	private String checknumCode, sign;
	private long time;
	private SharedPreferences sp;
	/**
	 * These stay null until an address is read back, and doRegister1 sends them as they are.
	 */
	private String  Provice, City, District;

	/**
	 * Handles the step-one reply: 10000 advances, "f" means wrongcode is itself the message, and
	 * any other code is looked up in appl's map. The progress dialog is stopped in every branch.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String code = msg.getData().getString("code");
			String wrongcode = msg.getData().getString("wrongcode");
			if (code.equals("10000")) {
				nextStep1();
			} else if (code.equals("f")) {
				// Messages of 100 characters or more are not shown at all.
				if (wrongcode.length() < 100) {
					Toast.makeText(getApplication(), wrongcode,
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(getApplication(),
						appl.getWrongdis().get(wrongcode), Toast.LENGTH_SHORT)
						.show();
			}
			MyDialogUtils.stop();
			// Returning false lets the Handler go on to its own handleMessage, which does nothing
			// here.
			return false;
		}
	});

	/**
	 * checkRule1 sets username and doRegister2 reads it again, so step two relies on step one
	 * having filled it.
	 */
	String username, psw1;
	/**
	 * Same reply handling as handler, but for step two, and an "f" text is shown whatever its
	 * length.
	 */
	Handler handler2 = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String code = msg.getData().getString("code");
			String wrongcode = msg.getData().getString("wrongcode");
			if (code.equals("10000")) {
				nextStep2();
			} else if (code.equals("f")) {
				Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_SHORT)
						.show();

			} else {
				Toast.makeText(getApplication(),
						appl.getWrongdis().get(wrongcode), Toast.LENGTH_SHORT)
						.show();
			}
			MyDialogUtils.stop();
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// appl and sp must be set before any reply or activity result arrives, since both
		// callbacks read them.
		appl = (MyApplication) getApplication();
		sp = getSharedPreferences("AddressCascade", Activity.MODE_PRIVATE);
		findView();
		// Runs after findView because it draws into iv_checknum.
		getChecknum();
	}

	private void getChecknum() {
		// The image and its code come from the same CheckCode instance in turn, so the stored code
		// matches what is shown; tapping the image replaces both.
		iv_checknum.setImageBitmap(CheckCode.getInstance().createBitmap());
		checknumCode = CheckCode.getInstance().getCode();
	}

	private void findView() {
		top_home_bar = (ImageView) findViewById(R.id.iv_top_home_bar);
		top_title_topbar_y = (TextView) findViewById(R.id.top_title_topbar_y);
		top_return_topbar_y = (LinearLayout) findViewById(R.id.top_return_topbar_y);
		tv_xinxi_jiben = (TextView) findViewById(R.id.tv_xinxi_jiben);
		sv_background = (ScrollView) findViewById(R.id.sv_background);
		ll_all_background = (LinearLayout) findViewById(R.id.ll_all_background);
		top_title_topbar_y.setFocusable(true);
		top_title_topbar_y.setFocusableInTouchMode(true);
		top_title_topbar_y.requestFocus();
		top_home_bar.setVisibility(View.GONE);
		top_title_topbar_y.setText("注册1/3");

		et_register_phone1 = (EditText) findViewById(R.id.et_register_phone1);
		et_register_man1 = (EditText) findViewById(R.id.et_register_man1);
		ctv_address = (TextView) findViewById(R.id.ctv_address);
		cet_gregister_add = (EditText) findViewById(R.id.cet_gregister_add);
		iv_checknum = (ImageView) findViewById(R.id.iv_checknum);
		et_checknum = (EditText) findViewById(R.id.et_checknum);
		et_register_referrer = (EditText) findViewById(R.id.et_register_referrer);

		b_register_next_step1 = (Button) findViewById(R.id.b_register_next_step1);
		b_register_next_step2 = (Button) findViewById(R.id.b_register_next_step2);
		b_register_finish = (Button) findViewById(R.id.b_register_finish);

		et_register_psw1 = (EditText) findViewById(R.id.et_register_psw1);
		et_register_psw2 = (EditText) findViewById(R.id.et_register_psw2);
		et_register_email1 = (EditText) findViewById(R.id.et_register_email1);
		ll_register_step1 = (LinearLayout) findViewById(R.id.ll_register_step1);
		ll_register_step2 = (LinearLayout) findViewById(R.id.ll_register_step2);
		ll_register_step3 = (LinearLayout) findViewById(R.id.ll_register_step3);

		// All six views share this listener, and onClick tells them apart by identity.
		top_return_topbar_y.setOnClickListener(this);
		b_register_next_step1.setOnClickListener(this);
		b_register_next_step2.setOnClickListener(this);
		b_register_finish.setOnClickListener(this);
		iv_checknum.setOnClickListener(this);
		ctv_address.setOnClickListener(this);

	}

	private void initkey() {
		// Whole seconds, so 12,345 ms becomes 12.
		time = System.currentTimeMillis() / 1000;
		// The signature is MD5.getMD5 of the seconds text joined to MD5.getMD5 of
		// ParameterUtils.key, so time and sign must go out together from the same call.
		sign = MD5.getMD5(time + MD5.getMD5(ParameterUtils.key));
	}

	public void doRegister1(String username, String company_content,
			String tuijian_name, String gregister_add) {
		initkey();
		List<BasicNameValuePair> parama = new ArrayList<BasicNameValuePair>();

		parama.add(new BasicNameValuePair("username", username));
		parama.add(new BasicNameValuePair("company_content", company_content));
		parama.add(new BasicNameValuePair("tuijian_name", tuijian_name));
		parama.add(new BasicNameValuePair("s_province", Provice));
		parama.add(new BasicNameValuePair("s_city", City));
		parama.add(new BasicNameValuePair("s_county", District));
		parama.add(new BasicNameValuePair("company_address_detail",
				gregister_add));
		parama.add(new BasicNameValuePair("flag", "1"));

		parama.add(new BasicNameValuePair("from_os", "android"));
		parama.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		parama.add(new BasicNameValuePair("sign", sign));
		parama.add(new BasicNameValuePair("time", time + ""));
		// The result comes back through handler; nothing advances here.
		UserInterface.cgRegister(handler, parama, CRegisterActivity.this);
	}

	public void doRegister2(String psw1, String psw2, String email1) {
		initkey();
		List<BasicNameValuePair> parama = new ArrayList<BasicNameValuePair>();

		// Uses the username kept from step one rather than reading the phone field again.
		parama.add(new BasicNameValuePair("username", username));
		parama.add(new BasicNameValuePair("password", psw1));
		parama.add(new BasicNameValuePair("passwordagain", psw2));
		parama.add(new BasicNameValuePair("email", email1));

		parama.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		parama.add(new BasicNameValuePair("sign", sign));
		parama.add(new BasicNameValuePair("time", time + ""));
		UserInterface.cgRegister2(handler2, parama, CRegisterActivity.this);
	}

	@Override
	public void onClick(View v) {
		if (v == iv_checknum) {
			getChecknum();
		}
		if (v == top_return_topbar_y) {
			finish();
		}
		if (v == b_register_next_step1) {
			checkRule1();
		}
		if (v == b_register_next_step2) {
			checkRule2();
		}
		if (v == b_register_finish) {
			finish();
		}
		if (v == ctv_address) {
			Intent intent = new Intent(this, AddressWindowActivity.class);
			// 1523 is both this request code and the result code onActivityResult expects.
			startActivityForResult(intent, 1523);
		}

	}

	/**
	 * Called only when handler gets 10000; it swaps the first form for the second and relabels the
	 * heading and title to step 2 of 3.
	 */
	private void nextStep1() {
		ll_register_step1.setVisibility(View.GONE);
		ll_register_step2.setVisibility(View.VISIBLE);
		tv_xinxi_jiben.setText("安全信息");
		top_title_topbar_y.setText("注册2/3");
	}

	/**
	 * Called when handler2 gets 10000; it hides both forms and the heading, swaps the backgrounds
	 * and shows the final panel.
	 */
	private void nextStep2() {
		ll_register_step1.setVisibility(View.GONE);
		ll_register_step2.setVisibility(View.GONE);
		ll_register_step3.setVisibility(View.VISIBLE);
		tv_xinxi_jiben.setVisibility(View.GONE);
		sv_background.setBackgroundResource(R.color.yingshou81);
		ll_all_background.setBackgroundResource(R.drawable.bg_login_huangshan);
		top_title_topbar_y.setText("注册3/3");
	}

	// 检查第一步的手机号、联系人、地址和验证码，通过后提交
	private void checkRule1() {
		// Kept in a field, not a local, because doRegister2 needs it later.
		username = et_register_phone1.getText().toString();
		String company_content = et_register_man1.getText().toString();
		String tuijian_name = et_register_referrer.getText().toString();
		String gregister_add = cet_gregister_add.getText().toString();
		String address = ctv_address.getText().toString();
		String checknum = et_checknum.getText().toString();
		// The checks stop at the first failure and show one toast. The pattern needs 1, then one
		// of 3, 4, 5, 7 or 8, then nine more digits, so a number starting 12 fails.
		if (username.length() != 11 || !username.matches("[1][34578]\\d{9}")) {
			Toast.makeText(getApplication(), "请正确输入手机号码",
					Toast.LENGTH_LONG).show();
		} else if (company_content.length() <= 1) {
			Toast.makeText(getApplication(), "请正确输入联系人姓名",
					Toast.LENGTH_LONG).show();
		} else if (address.equals("选择省、市、县")) {
			Toast.makeText(getApplication(), "请选择所在省、市、县",
					Toast.LENGTH_SHORT).show();
		} else if (gregister_add.length() <= 1) {
			Toast.makeText(getApplication(), "请正确输入企业详细地址",
					Toast.LENGTH_SHORT).show();
		} else if (!checknum.equals(checknumCode)) {
			Toast.makeText(getApplication(), "请正确输入验证码",
					Toast.LENGTH_LONG).show();
		} else {

			doRegister1(username, company_content, tuijian_name, gregister_add);

		}
	}

	// 检查注册处理后的密码是否按要求输入、并符合两次输入一致、邮箱格式
	private void checkRule2() {
		psw1 = et_register_psw1.getText().toString();
		String psw2 = et_register_psw2.getText().toString();
		String email1 = et_register_email1.getText().toString();
		String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

		// Valid lengths are 6 to 17: 5 fails the first test and 18 the second.
		if (psw1.length() <= 5 || psw1.length() >= 18) {
			Toast.makeText(getApplication(), "请按要求输入密码", Toast.LENGTH_LONG).show();
		} else if (psw2.length() <= 5 || psw2.length() >= 18
				|| !psw1.equals(psw2)) {
			Toast.makeText(getApplication(), "两次输入的密码不一致", Toast.LENGTH_LONG)
					.show();
		} else if (!email1.matches(check)) {
			Toast.makeText(getApplication(), "请正确输入邮箱号", Toast.LENGTH_LONG).show();
		} else {
			doRegister2(psw1, psw2, email1);
		}

	}

	private void getAdressData() {

		// A missing key yields an empty string.
		Provice = sp.getString("Provice", "");
		City = sp.getString("City", "");
		District = sp.getString("District", "");
		if (Provice != null || City != null || District != null) {
			ctv_address.setText(Provice + "," + City + "," + District);
			// The preferences are cleared after reading, so a later pick starts from empty values.
			sp.edit().clear().commit();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on the address picker's result and only when it returns 1523.
		if (requestCode == 1523 && resultCode == 1523) {
			 getAdressData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
