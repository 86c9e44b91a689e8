/*
 * Runs the login screen: the user picks purchaser ("1") or supplier ("0") mode, enters a phone
 * number and password, and the request goes out through UserInterface with this activity's handler
 * as the reply target. The handler reads "code", "wrongcode" and "user" from the reply. On success
 * it stores the user in MyApplication, saves the mode in the "LOGION_TYPE" preferences and opens
 * the home screen for that mode. onCreate restores the saved mode, so the screen reopens in the
 * mode of the last successful login. A mode chosen but never followed by a successful login is not
 * saved.
 */
package com.lorvorio.lovezp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorio.lovezp.caigou_main.AllCenterActivityCaiGou;
import com.lorvorio.lovezp.utils.MD5;
import com.lorvorio.lovezp.utils.MyDialogUtils;
import com.lorvorio.lovezp.utils.ParameterUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 登录页面：采购商 / 供应商两种登录方式，并可进入注册和找回密码
 */
public class MainActivity extends Activity implements View.OnClickListener {

	private LinearLayout ll_background, ll_editTextFocus_logion;
	private TextView tv_caigou_logion, tv_gongying_logion;
	private EditText et_registerUserName, et_registerPassword;
	private Button b_registerSubmit;
	private TextView tv_registerProblem, tv_registerNewsUser;
	private MyApplication appl;
	private SharedPreferences sp;
	// 登录方式："1" 采购商，"0" 供应商（与注册的 flag 相同）
	private String type = "1";
	/**
	 * sign and time form a pair. initkey sets both just before each request, so the sent time is
	 * the one the sign was computed from.
	 */
	private String sign;
	private long time;

	/**
	 * Built on the main thread during construction, so replies are handled on the UI thread and
	 * may touch views and start activities. MyDialogUtils.stop() runs before the branches, so it
	 * is called on success and on failure alike.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String code = msg.getData().getString("code");
			String wrongcode = msg.getData().getString("wrongcode");
			MyDialogUtils.stop();
			// "10000" is success. finish() removes the login screen, so Back from the home screen
			// does not return here. The mode is written only on this path.
			if (code.equals("10000")) {
				appl.setLoaduser((Userbean) msg.getData().getSerializable("user"));
				sp.edit().putString("type", type).commit();
				if (type.equals("1")) {
					startActivity(new Intent(MainActivity.this, AllCenterActivityCaiGou.class));
				} else {
					startActivity(new Intent(MainActivity.this, AllCenterActivity.class));
				}
				finish();
			} else if (code.equals("f")) {
				Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_SHORT).show();
			} else {
				// The table is MyApplication's WrongMap, whose get never returns null. An unknown
				// code such as "10010" shows "操作失败(10010)".
				Toast.makeText(getApplication(), appl.getWrongdis().get(wrongcode),
						Toast.LENGTH_SHORT).show();
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		appl = (MyApplication) getApplication();
		sp = getSharedPreferences("LOGION_TYPE", Activity.MODE_PRIVATE);
		findView();
		// 上次的登录方式
		setType(sp.getString("type", "1"));
	}

	private void findView() {
		ll_background = (LinearLayout) findViewById(R.id.ll_background);
		ll_editTextFocus_logion = (LinearLayout) findViewById(R.id.ll_editTextFocus_logion);
		tv_caigou_logion = (TextView) findViewById(R.id.tv_caigou_logion);
		tv_gongying_logion = (TextView) findViewById(R.id.tv_gongying_logion);
		et_registerUserName = (EditText) findViewById(R.id.et_registerUserName);
		et_registerPassword = (EditText) findViewById(R.id.et_registerPassword);
		b_registerSubmit = (Button) findViewById(R.id.b_registerSubmit);
		tv_registerProblem = (TextView) findViewById(R.id.tv_registerProblem);
		tv_registerNewsUser = (TextView) findViewById(R.id.tv_registerNewsUser);
		// 焦点放在外层，打开页面时不弹出输入法
		ll_editTextFocus_logion.setFocusable(true);
		ll_editTextFocus_logion.setFocusableInTouchMode(true);
		ll_editTextFocus_logion.requestFocus();

		tv_caigou_logion.setOnClickListener(this);
		tv_gongying_logion.setOnClickListener(this);
		b_registerSubmit.setOnClickListener(this);
		tv_registerProblem.setOnClickListener(this);
		tv_registerNewsUser.setOnClickListener(this);
	}

	/**
	 * 切换登录方式
	 */
	private void setType(String type) {
		this.type = type;
		if (type.equals("1")) {
			tv_caigou_logion.setBackgroundResource(R.drawable.bg_edittext_normal_yell);
			tv_gongying_logion.setBackgroundResource(R.drawable.bg_edittext_normal_lley);
			ll_background.setBackgroundResource(R.drawable.bg_app_caigou);
		} else {
			tv_caigou_logion.setBackgroundResource(R.drawable.bg_edittext_normal_lley);
			tv_gongying_logion.setBackgroundResource(R.drawable.bg_edittext_normal_yell);
			ll_background.setBackgroundResource(R.drawable.bg_app_gongpiao);
		}
	}

	/**
	 * time is Unix seconds. The sign is the MD5 of the decimal seconds string followed by the MD5
	 * of ParameterUtils.key, so both sides can rebuild it from the sent time.
	 */
	private void initkey() {
		time = System.currentTimeMillis() / 1000;
		sign = MD5.getMD5(time + MD5.getMD5(ParameterUtils.key));
	}

	// 检查手机号和密码，通过后登录
	private void checkRule() {
		String username = et_registerUserName.getText().toString();
		String password = et_registerPassword.getText().toString();
		// The number must be 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits. A
		// leading 16… or an 11-digit number with a space fails.
		if (username.length() != 11 || !username.matches("[1][34578]\\d{9}")) {
			Toast.makeText(getApplication(), "请正确输入手机号码", Toast.LENGTH_LONG).show();
		} else if (password.length() <= 5 || password.length() >= 18) {
			Toast.makeText(getApplication(), "请按要求输入密码", Toast.LENGTH_LONG).show();
		} else {
			doLogin(username, password);
		}
	}

	/**
	 * initkey must run first, otherwise the sign and time of an earlier request, or none at all,
	 * would be sent.
	 */
	private void doLogin(String username, String password) {
		initkey();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("time", time + ""));
		// Purchaser mode uses login1 and supplier mode uses login. Both report back through the
		// same handler.
		if (type.equals("1")) {
			UserInterface.login1(handler, params, this);
		} else {
			UserInterface.login(handler, params, this);
		}
	}

	@Override
	public void onClick(View v) {
		// Each check is a separate if, but a click comes from one view, so at most one branch
		// runs.
		if (v == tv_caigou_logion) {
			setType("1");
		}
		if (v == tv_gongying_logion) {
			setType("0");
		}
		if (v == b_registerSubmit) {
			checkRule();
		}
		if (v == tv_registerProblem) {
			startActivity(new Intent(this, CRecoveredPsw.class));
		}
		// The registration screen follows the mode selected now, even if that mode was never
		// saved.
		if (v == tv_registerNewsUser) {
			if (type.equals("1")) {
				startActivity(new Intent(this, CRegisterActivity.class));
			} else {
				startActivity(new Intent(this, GRegisterActivity.class));
			}
		}
	}
}
