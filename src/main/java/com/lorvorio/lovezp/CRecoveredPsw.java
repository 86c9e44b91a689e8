/*
 * Runs a three-step password reset on one screen by switching which of three layouts is visible.
 * Step one checks the phone number and a locally drawn image code, then calls
 * UserInterface.docheck; success reveals step two and starts a 60-second countdown before an SMS
 * resend is offered. Step two sends the six-character SMS code, and step three sends the new
 * password and closes the screen on success. Each request carries appid plus a fresh seconds
 * timestamp and signature from initkey, and each reply arrives on its own Handler, which reads
 * "code" and "wrongcode" from the message data.
 */
package com.lorvorio.lovezp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorio.lovezp.utils.MD5;
import com.lorvorio.lovezp.utils.MyDialogUtils;
import com.lorvorio.lovezp.utils.ParameterUtils;
import com.lorvorio.lovezp.viewhalper.CheckCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

@SuppressLint("HandlerLeak")
public class CRecoveredPsw extends Activity implements View.OnClickListener {
	// 验证码图片，点击刷新
	private ImageView iv_recovered_checknum;
	// 第一步，点击下一步
	private Button b_recovered_next_step1;
	// 第二步，点击下一步
	private Button b_recovered_next_step2;
	// 第三步，点击下一步
	private Button b_recovered_next_step3;
	// 第一步
	private LinearLayout ll_recovered_step1;
	// 第二步
	private LinearLayout ll_recovered_step2;
	// 第三步
	private LinearLayout ll_recovered_step3;
	// 描述
	private TextView tv_recovered_description;
	// 返回
	private LinearLayout top_return_topbar_y;
	// 第一步验证码
	private EditText et_recovered_checknum;
	// 第一步电话
	private EditText et_recovered_phone1;
	// 第二步输入的短信
	private EditText et_recovered_sms;
	// 第三步输入的密码
	private EditText et_recovered_psw1;
	// 第三步重复密码
	private EditText et_recovered_psw2;
	// 标题
	private TextView top_title_topbar_y;

	private MyApplication appl;
	// 接收验证码
	String recovered_sms;
	// 签名时间
	private long time;
	// 签名
	private String sign;
	// 图片验证码内容
	private String checknumCode;
	// 电话
	String username;
	/**
	 * Typed image-code text, compared with checknumCode by exact equals, so case and spacing must
	 * match.
	 */
	String checknum;
	// 第二步倒计时
	private TextView tv_recovered_sms;
	// 修改密码第一次
	private String psw1;
	/**
	 * Confirmation entry; a reset is sent only when it passes the length check and equals psw1.
	 */
	private String psw2;
	private ImageView top_home_bar;
	private TextView tv_queren_zhanghao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recovered_psw);

		appl = ((MyApplication) getApplication());
		findView();
		// A fresh image code is drawn as the screen opens, so checknumCode is set before step one
		// can be submitted.
		getChecknum();
	}

	private void getChecknum() {
		// getCode() is read after createBitmap(), so the stored code is what the singleton holds
		// once the new image is made; tapping the image repeats this and replaces the code an
		// earlier entry was meant to match.
		iv_recovered_checknum.setImageBitmap(CheckCode.getInstance()
				.createBitmap());
		checknumCode = CheckCode.getInstance().getCode();
	}

	private void findView() {
		top_home_bar = (ImageView) findViewById(R.id.iv_top_home_bar);
		this.top_title_topbar_y = (TextView) findViewById(R.id.top_title_topbar_y);
		this.top_return_topbar_y = (LinearLayout) findViewById(R.id.top_return_topbar_y);
		tv_queren_zhanghao = (TextView) findViewById(R.id.tv_queren_zhanghao);
		// Focus goes to the title so no input field holds it when the screen opens.
		this.top_title_topbar_y.setFocusable(true);
		this.top_title_topbar_y.setFocusableInTouchMode(true);
		this.top_title_topbar_y.requestFocus();
		top_home_bar.setVisibility(View.GONE);
		this.top_title_topbar_y.setText("找回密码1/3");

		this.ll_recovered_step1 = (LinearLayout) findViewById(R.id.ll_recovered_step1);
		this.ll_recovered_step2 = (LinearLayout) findViewById(R.id.ll_recovered_step2);
		this.ll_recovered_step3 = (LinearLayout) findViewById(R.id.ll_recovered_step3);
		this.et_recovered_phone1 = (EditText) findViewById(R.id.et_recovered_phone1);
		this.et_recovered_checknum = (EditText) findViewById(R.id.et_recovered_checknum);
		this.iv_recovered_checknum = (ImageView) findViewById(R.id.iv_recovered_checknum);
		this.b_recovered_next_step1 = (Button) findViewById(R.id.b_recovered_next_step1);
		this.et_recovered_sms = (EditText) findViewById(R.id.et_recovered_sms);
		this.tv_recovered_sms = (TextView) findViewById(R.id.tv_recovered_sms);

		this.tv_recovered_description = (TextView) findViewById(R.id.tv_recovered_description);
		this.b_recovered_next_step2 = (Button) findViewById(R.id.b_recovered_next_step2);

		et_recovered_psw1 = (EditText) findViewById(R.id.et_recovered_psw1);
		et_recovered_psw2 = (EditText) findViewById(R.id.et_recovered_psw2);
		b_recovered_next_step3 = (Button) findViewById(R.id.b_recovered_next_step3);

		this.b_recovered_next_step1.setOnClickListener(this);
		b_recovered_next_step2.setOnClickListener(this);
		b_recovered_next_step3.setOnClickListener(this);
		this.iv_recovered_checknum.setOnClickListener(this);
		tv_recovered_sms.setOnClickListener(this);
		top_return_topbar_y.setOnClickListener(this);

	}

	/**
	 * 第一步到第二步
	 */
	private void nextStep1() {
		this.ll_recovered_step1.setVisibility(View.GONE);
		this.ll_recovered_step2.setVisibility(View.VISIBLE);

		this.top_title_topbar_y.setText("找回密码2/3");
		tv_queren_zhanghao.setText("安全验证");
	}

	/**
	 * 第二步到第三步
	 */
	private void nextStep2() {
		// Hides step one as well, so only step three is visible whatever state the layouts were
		// in.
		this.ll_recovered_step1.setVisibility(View.GONE);
		this.ll_recovered_step2.setVisibility(View.GONE);
		this.ll_recovered_step3.setVisibility(View.VISIBLE);
		this.top_title_topbar_y.setText("找回密码3/3");
		tv_queren_zhanghao.setText("重置密码");
	}

	/**
	 * 检查第1步规则
	 */
	private void checkRule1() {
		// username is kept in a field because steps two and three and the resend link send it
		// again.
		username = et_recovered_phone1.getText().toString();
		checknum = et_recovered_checknum.getText().toString();
		// The regex alone enforces 11 digits that start with 1 followed by 3, 4, 5, 7 or 8:
		// "13812345678" passes, "12812345678" fails. The image code is checked only after the
		// number passes, and the server is called only when both pass.
		if (username.length() != 11
				|| !(username.matches("[1][34578]\\d{9}"))) {
			Toast.makeText(getApplication(), "请正确输入手机号码", Toast.LENGTH_LONG)
					.show();
		} else {
			if (!checknum.equals(checknumCode)) {
				Toast.makeText(getApplication(), "请正确输入验证码",
						Toast.LENGTH_LONG).show();
			} else {
				docheck(username);
			}
		}
	}

	/**
	 * 检查第2步规则
	 */
	private void checkRule2() {
		recovered_sms = et_recovered_sms.getText().toString();

		// Only the length is checked here, exactly six characters of any kind; the server decides
		// whether the code is right.
		if (recovered_sms.length() != 6) {
			Toast.makeText(getApplication(), "请正确输入短信验证码",
					Toast.LENGTH_LONG).show();
		} else {
			docheck_two(recovered_sms);
		}
	}

	/**
	 * 检查第3步规则
	 */
	private void checkRule3() {
		psw1 = et_recovered_psw1.getText().toString();
		psw2 = et_recovered_psw2.getText().toString();
		// Accepted lengths are 6 to 17 inclusive: "abc123" (6) passes, while 5 or 18 characters
		// are rejected. The confirmation gets the same check before equality is tested.
		if (psw1.length() <= 5 || psw1.length() >= 18) {
			Toast.makeText(getApplication(), "请按要求输入密码",
					Toast.LENGTH_LONG).show();
		} else {
			if (psw2.length() <= 5 || psw2.length() >= 18) {
				Toast.makeText(getApplication(), "请按要求输入确认密码",
						Toast.LENGTH_LONG).show();
			}else {
				if (psw1.equals(psw2)) {
					docheck_three(psw1);
				}else {
					Toast.makeText(getApplication(), "两次输入的密码不匹配，请重新输入", Toast.LENGTH_LONG).show();
				}
			}
		}

	}

	// 初始化签名
	private void initkey() {
		// time is in whole seconds, and sign is the MD5 of its decimal text followed by the MD5 of
		// ParameterUtils.key, so each request calls this first to send a matching pair.
		time = System.currentTimeMillis() / 1000;
		sign = MD5.getMD5(time + MD5.getMD5(ParameterUtils.key));
	}

	public void docheck(String username) {
		initkey();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("time", time + ""));
		// The reply goes to handler; the resend link uses this same call with the saved number and
		// does not recheck the image code.
		UserInterface.docheck(handler, params, this);
	}

	public void docheck_two(String recovered_sms) {
		initkey();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Relies on username from checkRule1, so step one must have succeeded first; step three
		// sends the same saved number.
		params.add(new BasicNameValuePair("phone", username));
		params.add(new BasicNameValuePair("smgcode", recovered_sms));
		params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("time", time + ""));
		UserInterface.docheck_two(handler2, params, this);
	}

	public void docheck_three(String psw1) {
		initkey();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("phone", username));
		params.add(new BasicNameValuePair("pwd", psw1));
		params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("time", time + ""));
		UserInterface.docheck_three(handler3, params, this);
	}

	Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(android.os.Message msg) {

			// Every reply is read the same way: "10000" means success, "f" means wrongcode already
			// holds the text to show, and any other code is looked up in the application's
			// getWrongdis() map.
			String code = msg.getData().getString("code");
			String wrongcode = msg.getData().getString("wrongcode");

			if (code.equals("10000")) {
				nextStep1();
				// Each success, including a resend, starts a new Timer with recLen back at 60. The
				// first tick fires after 1 s and then once per second. The Timer it replaces is
				// cancelled, so its thread ends.
				timer.cancel();
				timer = new Timer();
				recLen = 60;
				task = new TimerTask() {
					public void run() {
						recLen--;
						Message message = new Message();
						message.what = 1;
						countdownHandler.sendMessage(message);
					}
				};
				timer.schedule(task, 1000, 1000);
				// Masks the middle four digits, e.g. "13812345678" becomes "138****5678"; the
				// 7..11 range fits because only 11-character numbers get past checkRule1.
				String phoneStart = username.substring(0, 3);
				String phoneEnd = username.substring(7, 11);
				tv_recovered_description.setText("爱找票已经向您的绑定手机"
						+ phoneStart + "****" + phoneEnd + "发送一条短信，请查看并输入手机校验码。");
			}else if (code.equals("f")) {
				Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(getApplication(),
						appl.getWrongdis().get(wrongcode), Toast.LENGTH_SHORT)
						.show();
			}
			// MyDialogUtils.stop() is called on every outcome, after the step change or toast.
			MyDialogUtils.stop();
			return false;
		}
	});

	Handler handler2 = new Handler(new Handler.Callback() {
		public boolean handleMessage(android.os.Message msg) {
			String code = msg.getData().getString("code");
			String wrongcode = msg.getData().getString("wrongcode");

			// On failure step two stays visible, so the SMS code can be entered again.
			if (code.equals("10000")) {
				nextStep2();
			}else if (code.equals("f")) {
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

	Handler handler3 = new Handler(new Handler.Callback() {
		public boolean handleMessage(android.os.Message msg) {
			String code = msg.getData().getString("code");
			String wrongcode = msg.getData().getString("wrongcode");
			// Success closes the screen; on failure step three stays open for another try.
			if (code.equals("10000")) {
				Toast.makeText(getApplication(), "密码修改成功", Toast.LENGTH_SHORT)
						.show();
				finish();
			}else if (code.equals("f")) {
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
	public void onClick(View v) {
		if (v == this.iv_recovered_checknum)
			getChecknum();
		if (v == top_return_topbar_y)
			finish();
		if (v == this.b_recovered_next_step1)
			checkRule1();
		if (v == b_recovered_next_step2)
			checkRule2();
		if (v == b_recovered_next_step3)
			checkRule3();
		String resendText = tv_recovered_sms.getText().toString();
		// Resend works only once the countdown has replaced the link text with this prompt, so
		// taps during the countdown do nothing.
		if (v == tv_recovered_sms && resendText.equals("点击此处可重新发送校验码")) {			
			docheck(username);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown, so it no longer posts to this screen's views.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * Seconds left before resend is offered; the TimerTask decrements it and countdownHandler
	 * displays it.
	 */
	private int recLen = 60;
	/**
	 * This initial Timer is cancelled and replaced whenever a request in step 1 succeeds.
	 */
	private Timer timer = new Timer();
	private TimerTask task;

	/**
	 * Created with the activity on the main thread, so the TimerTask posts here instead of
	 * touching views from the timer thread.
	 */
	final Handler countdownHandler = new Handler() {

		public void handleMessage(Message msg) { // handle message
			switch (msg.what) {
			case 1:
				// Trace from 60: the first tick shows 59 and the 58th shows 2, then the 59th drops
				// recLen to 1, which stops the timer and replaces the text with the resend prompt
				// about 59 seconds after the step-one success.
				tv_recovered_sms.setText(recLen + "秒后可重新发送");
				if (recLen < 2) {
					timer.cancel();
					tv_recovered_sms.setText("点击此处可重新发送校验码");
					tv_recovered_sms.setTextColor(Color.parseColor("#FF6600"));
					// setFlags replaces all paint flags with underline alone, so anti-aliasing is
					// turned back on in the next line.
					tv_recovered_sms.getPaint().setFlags(
							Paint.UNDERLINE_TEXT_FLAG);
					tv_recovered_sms.getPaint().setAntiAlias(true);
				}
				break;
			}
		}
	};
}
