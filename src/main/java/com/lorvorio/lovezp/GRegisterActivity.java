/*
 * Runs a three-step supplier registration screen: step 1 collects the phone number and contact
 * details (plus company details when the enterprise type is chosen), step 2 collects the password
 * and email, and step 3 shows a finish panel. Clicks go through onClick to a check method, which
 * either shows a Toast or calls doRegister1 or doRegister2. Those send signed parameters through
 * UserInterface, whose replies reach handler or handler2 and switch the visible panel. The
 * username field set in step 1 is reused by step 2, so step 1 must succeed first. Province, city
 * and district come back from AddressWindowActivity through SharedPreferences.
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

/**
 * 供应商注册页面
 *
 */
@SuppressLint("ShowToast")
public class GRegisterActivity extends Activity implements View.OnClickListener {

	private ImageView top_home_bar;
	private TextView top_title_topbar_y;
	private LinearLayout top_return_topbar_y;

	private TextView tv_qiye, tv_geren, tv_zhanghao_xin;
	private TextView tv_address;
	private Button b_gregister_next_step1, b_gregister_next_step2, tv_gregister_finish;
	private LinearLayout ll_qiye;

	private ImageView iv_gregister_checknum;
	private EditText et_gregister_phone1, et_gregister_man1,
			et_gregister_referrer, et_gregister_area, et_gregister_ph,
			et_gregister_add, et_gregister_psw1, et_gregister_psw2,
			et_gregister_checknum, et_gregister_email1;

	private LinearLayout ll_all_gbackground, ll_gregister_step1,
			ll_gregister_step2, ll_gregister_step3;
	private ScrollView sv_gbackground;

	/**
	 * username is filled by checkRule1a or checkRule1b and later sent again by doRegister2;
	 * checknumCode holds the captcha text that typed input must equal exactly.
	 */
	String username, psw1, gregister_area, checknumCode;
	private long time;
	/**
	 * type is "0" for the enterprise form and "1" for the individual form; sign and time are
	 * recomputed by initkey before each request.
	 */
	private String sign, type, Provice, City, District;

	private SharedPreferences sp;
	private MyApplication appl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_gongying);
		appl = (MyApplication) this.getApplication();
		// The "AddressCascade" preferences are where getAdressData reads the chosen province, city
		// and district.
		sp = getSharedPreferences("AddressCascade", Activity.MODE_PRIVATE);
		findView();
		// Enterprise is the default type, matching the enterprise form shown at start.
		type = "0";
		// Must run after findView, because it draws into iv_gregister_checknum.
		getChecknum();
	}

	/**
	 * 获得验证码和验证码code
	 */
	private void getChecknum() {
		// The code is read after the bitmap is made, and that stored value is what both step-1
		// checks compare the typed captcha against.
		iv_gregister_checknum.setImageBitmap(CheckCode.getInstance()
				.createBitmap());
		checknumCode = CheckCode.getInstance().getCode();
	}

	private void findView() {
		top_home_bar = (ImageView) findViewById(R.id.iv_top_home_bar);
		top_title_topbar_y = (TextView) findViewById(R.id.top_title_topbar_y);
		top_return_topbar_y = (LinearLayout) findViewById(R.id.top_return_topbar_y);
		tv_zhanghao_xin = (TextView) findViewById(R.id.tv_zhanghao_xin);
		sv_gbackground = (ScrollView) findViewById(R.id.sv_gbackground);
		ll_all_gbackground = (LinearLayout) findViewById(R.id.ll_all_gbackground);

		// Giving focus to the title means no input field holds focus when the screen opens.
		top_title_topbar_y.setFocusable(true);
		top_title_topbar_y.setFocusableInTouchMode(true);
		top_title_topbar_y.requestFocus();

		top_home_bar.setVisibility(View.GONE);

		top_title_topbar_y.setText("注册1/3");
		ll_gregister_step1 = (LinearLayout) findViewById(R.id.ll_gregister_step1);
		ll_gregister_step2 = (LinearLayout) findViewById(R.id.ll_gregister_step2);
		ll_gregister_step3 = (LinearLayout) findViewById(R.id.ll_gregister_step3);
		tv_qiye = (TextView) findViewById(R.id.tv_qiye);
		ll_qiye = (LinearLayout) findViewById(R.id.ll_qiye);
		tv_geren = (TextView) findViewById(R.id.tv_geren);
		et_gregister_phone1 = (EditText) findViewById(R.id.et_gregister_phone1);
		et_gregister_man1 = (EditText) findViewById(R.id.et_gregister_man1);
		et_gregister_referrer = (EditText) findViewById(R.id.et_gregister_referrer);
		et_gregister_area = (EditText) findViewById(R.id.et_gregister_area);
		et_gregister_ph = (EditText) findViewById(R.id.et_gregister_ph);
		et_gregister_add = (EditText) findViewById(R.id.et_gregister_add);
		tv_address = (TextView) findViewById(R.id.tv_address);
		et_gregister_checknum = (EditText) findViewById(R.id.et_gregister_checknum);
		iv_gregister_checknum = (ImageView) findViewById(R.id.iv_gregister_checknum);
		b_gregister_next_step1 = (Button) findViewById(R.id.b_gregister_next_step1);
		et_gregister_psw1 = (EditText) findViewById(R.id.et_gregister_psw1);
		et_gregister_psw2 = (EditText) findViewById(R.id.et_gregister_psw2);
		et_gregister_email1 = (EditText) findViewById(R.id.et_gregister_email1);
		b_gregister_next_step2 = (Button) findViewById(R.id.b_gregister_next_step2);
		tv_gregister_finish = (Button) findViewById(R.id.tv_gregister_finish);
		tv_qiye.setOnClickListener(this);
		tv_geren.setOnClickListener(this);
		b_gregister_next_step1.setOnClickListener(this);
		b_gregister_next_step2.setOnClickListener(this);
		tv_gregister_finish.setOnClickListener(this);
		top_return_topbar_y.setOnClickListener(this);
		iv_gregister_checknum.setOnClickListener(this);
		tv_address.setOnClickListener(this);
	}

	/**
	 * 切换至安全信息第二步
	 */
	private void nextStep1() {
		ll_gregister_step1.setVisibility(View.GONE);
		ll_gregister_step2.setVisibility(View.VISIBLE);

		tv_zhanghao_xin.setText("安全信息");
		top_title_topbar_y.setText("注册2/3");

		// Disabling the type switches fixes type for the rest of the flow once step 1 is accepted.
		tv_qiye.setEnabled(false);
		tv_geren.setEnabled(false);
	}

	/**
	 * 切换至完成进度
	 */
	private void nextStep2() {
		ll_gregister_step1.setVisibility(View.GONE);
		ll_gregister_step2.setVisibility(View.GONE);
		ll_gregister_step3.setVisibility(View.VISIBLE);

		tv_zhanghao_xin.setVisibility(View.GONE);
		// The final panel changes both backgrounds as well as hiding the step heading.
		sv_gbackground.setBackgroundResource(R.color.yingshou81);
		ll_all_gbackground.setBackgroundResource(R.drawable.bg_app_gongpiao);
		top_title_topbar_y.setText("注册3/3");

		tv_qiye.setEnabled(false);
		tv_geren.setEnabled(false);
	}

	/**
	 * 注册第一步 企业规则
	 */
	private void checkRule1a() {
		username = et_gregister_phone1.getText().toString();
		String gregister_man1 = et_gregister_man1.getText().toString();

		String gregister_referrer = et_gregister_referrer.getText().toString();
		gregister_area = et_gregister_area.getText().toString();
		String gregister_ph = et_gregister_ph.getText().toString();
		String gregister_add = et_gregister_add.getText().toString();
		String address = tv_address.getText().toString();
		String gregister_checknum = et_gregister_checknum.getText().toString();
		// The phone must be 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine digits;
		// "13812345678" passes while "12812345678" fails on its second digit.
		if (username.length() == 11 && username.matches("[1][34578]\\d{9}")) {
			// Checks run in order and only the first failure is shown; accepted lengths are name
			// at least 2, company name at least 4, area code at least 2, phone 4 to 11, and detail
			// address at least 2.
			if (gregister_man1.length() <= 1) {
				Toast.makeText(this.getApplication(), "请正确输入联系人姓名", Toast.LENGTH_LONG).show();
			} else if (gregister_referrer.length() <= 3) {
				Toast.makeText(this.getApplication(), "请正确输入企业名称", Toast.LENGTH_LONG).show();
			} else if (gregister_area.length() <= 1) {
				Toast.makeText(this.getApplication(), "请正确输入电话区号", Toast.LENGTH_LONG).show();
			} else if (gregister_ph.length() <= 3 || gregister_ph.length() > 11) {
				Toast.makeText(this.getApplication(), "请正确输入企业电话", Toast.LENGTH_LONG).show();
			} else if (address.equals("选择省、市、县")) {
				Toast.makeText(this.getApplication(), "请选择所在省、市、县", Toast.LENGTH_LONG).show();
			} else if (gregister_add.length() <= 1) {
				Toast.makeText(this.getApplication(), "请正确输入企业详细地址", Toast.LENGTH_LONG).show();
			} else if (!gregister_checknum.equals(checknumCode)) {
				Toast.makeText(this.getApplication(), "请正确输入验证码", Toast.LENGTH_LONG).show();
			} else {
				doRegister1(username, gregister_man1, gregister_referrer,
						gregister_ph, gregister_add);
			}
		} else {
			Toast.makeText(this.getApplication(), "请正确输入手机号码", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 注册第一步 个人规则
	 */
	private void checkRule1b() {
		username = et_gregister_phone1.getText().toString();
		String gregister_man1 = et_gregister_man1.getText().toString();
		String gregister_checknum = et_gregister_checknum.getText().toString();
		if (username.length() == 11 && username.matches("[1][34578]\\d{9}")) {
			if (gregister_man1.length() <= 1) {
				Toast.makeText(this.getApplication(), "请正确输入联系人姓名", Toast.LENGTH_LONG).show();
			} else if (!gregister_checknum.equals(checknumCode)) {
				Toast.makeText(this.getApplication(), "请正确输入验证码", Toast.LENGTH_LONG).show();
			} else {
				doRegister1(username, gregister_man1, "", "", "");
			}
		} else {
			Toast.makeText(this.getApplication(), "请正确输入手机号码", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 注册第二步
	 */
	private void checkRule2() {
		psw1 = et_gregister_psw1.getText().toString();
		String psw2 = et_gregister_psw2.getText().toString();
		String email1 = et_gregister_email1.getText().toString();
		String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";// 正则表达式
		// A password is accepted only when its length is 6 to 17; "abc123" (6) passes, "abcde" (5)
		// fails.
		if (psw1.length() <= 5 || psw1.length() >= 18) {
			Toast.makeText(this.getApplication(), "请按要求输入密码", Toast.LENGTH_LONG).show();
		} else if (psw2.length() <= 5 || psw2.length() >= 18
				|| !psw1.equals(psw2)) {
			Toast.makeText(this.getApplication(), "两次输入的密码不一致", Toast.LENGTH_LONG).show();
		} else if (!email1.matches(check)) {
			Toast.makeText(this.getApplication(), "请正确输入邮箱号", Toast.LENGTH_LONG).show();
		} else {
			doRegister2(psw1, psw2, email1);
		}
	}

	/**
	 * Builds the request signature from the current time in seconds and the shared key: with time
	 * 42 the sign is MD5 of "42" followed by MD5 of ParameterUtils.key, and the same time is sent
	 * alongside it.
	 */
	private void initkey() {
		time = System.currentTimeMillis() / 1000;// 获取当前时间戳
		sign = MD5.getMD5(time + MD5.getMD5(ParameterUtils.key));
	}

	/**
	 * 供应商注册第一步，根据type，发送请求，进行下一步
	 */
	private void doRegister1(String username, String gregister_man1,
			String gregister_referrer, String gregister_ph,
			String gregister_add) {
		initkey();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("company_content", gregister_man1));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("nickname", gregister_referrer));
		// The area code and address parts are kept in fields from the enterprise form, so the
		// individual type ("1") sends them empty, as it does the other company fields.
		params.add(new BasicNameValuePair("company_phone_area",
				type.equals("0") ? gregister_area : ""));
		params.add(new BasicNameValuePair("company_phone", gregister_ph));
		params.add(new BasicNameValuePair("s_province", type.equals("0") ? Provice : ""));
		params.add(new BasicNameValuePair("s_city", type.equals("0") ? City : ""));
		params.add(new BasicNameValuePair("s_county", type.equals("0") ? District : ""));
		params.add(new BasicNameValuePair("company_address_detail",
				gregister_add));
		params.add(new BasicNameValuePair("flag", "0"));
		params.add(new BasicNameValuePair("from_os", "android"));
		params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("time", time + ""));
		// The reply arrives on handler, which decides whether the screen moves to step 2.
		UserInterface.gpRegister(handler, params, this);
	}

	/**
	 * 供应商的注册第一步返回处理
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			Bundle state = msg.getData();
			String code = state.getString("code");
			String wrongcode = state.getString("wrongcode");
			if (code.equals("10000")) {
				nextStep1();
			} else {
				if (code.equals("f")) {
					Toast.makeText(GRegisterActivity.this.getApplication(),
							wrongcode, Toast.LENGTH_SHORT).show();
				} else {
					String wrong = appl.getWrongdis().get(wrongcode);
					Toast.makeText(GRegisterActivity.this.getApplication(),
							wrong, Toast.LENGTH_SHORT).show();
				}
			}
			// Called after every outcome, so MyDialogUtils is stopped whether or not the step
			// succeeded.
			MyDialogUtils.stop();
			return false;
		}
	});

	/**
	 * 用户注册第二步，发送请求，进行下一步
	 */
	public void doRegister2(String psw1, String psw2, String email1) {
		initkey();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", psw1));
		params.add(new BasicNameValuePair("passwordagain", psw2));
		params.add(new BasicNameValuePair("email", email1));
		params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("time", time + ""));
		UserInterface.cgRegister2(handler2, params, this);

	}

	/**
	 * 用户注册的第2步返回处理
	 */
	Handler handler2 = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			Bundle state = msg.getData();
			String code = state.getString("code");
			String wrongcode = state.getString("wrongcode");
			if (code.equals("10000")) {
				nextStep2();
			} else {
				if (code.equals("f")) {
					Toast.makeText(GRegisterActivity.this.getApplication(),
							wrongcode, Toast.LENGTH_SHORT).show();
				} else {
					String wrong = appl.getWrongdis().get(wrongcode);
					Toast.makeText(GRegisterActivity.this.getApplication(),
							wrong, Toast.LENGTH_SHORT).show();
				}
			}
			MyDialogUtils.stop();
			return false;
		}

	});

	@Override
	public void onClick(View v) {
		// The type switches are handled before the next-button checks, and type is only ever "0"
		// or "1", so a next-step click runs exactly one of checkRule1a and checkRule1b.
		if (v == tv_qiye) {
			tv_qiye.setBackgroundResource(R.drawable.bg_edittext_normal_yell);
			tv_geren.setBackgroundResource(R.drawable.bg_edittext_normal_lley);
			ll_qiye.setVisibility(View.VISIBLE);
			type = "0";
		}
		if (v == b_gregister_next_step1 && type.equals("0")) {// 第一步点击按钮
			checkRule1a();
		}

		if (v == tv_geren) {
			tv_qiye.setBackgroundResource(R.drawable.bg_edittext_normal_lley1);
			tv_geren.setBackgroundResource(R.drawable.bg_edittext_normal_yell1);
			ll_qiye.setVisibility(View.GONE);
			type = "1";
		}
		if (v == b_gregister_next_step1 && type.equals("1")) {// 第一步点击按钮
			checkRule1b();
		}

		if (v == top_return_topbar_y) {// 返回
			GRegisterActivity.this.finish();
		}
		if (v == b_gregister_next_step2) {// 第二步点击按钮
			checkRule2();
		}
		if (v == tv_gregister_finish) {// 关闭按钮
			GRegisterActivity.this.finish();
		}
		if (v == iv_gregister_checknum) {// 验证码更新
			// Tapping the image draws a new captcha and replaces checknumCode, so previously typed
			// text no longer matches.
			this.getChecknum();
		}
		if (v == tv_address) {// 地址选择
			Intent intent = new Intent(this, AddressWindowActivity.class);
			// The result is accepted in onActivityResult only when both request code and result
			// code are 1523.
			startActivityForResult(intent, 1523);
		}
	}

	/**
	 * 获取地址数据
	 */
	private void getAdressData() {
		Provice = sp.getString("Provice", "");
		City = sp.getString("City", "");
		District = sp.getString("District", "");
		if (Provice != null || City != null || District != null) {
			tv_address.setText(Provice + "," + City + "," + District);
			// commit writes the cleared preferences synchronously before returning.
			sp.edit().clear().commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request or result codes leave the address and its fields unchanged.
		if (requestCode == 1523 && resultCode == 1523) {
			getAdressData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
