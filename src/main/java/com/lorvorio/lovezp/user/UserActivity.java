/*
 * Shows the logged-in supplier's account, taken from the application's loaded user, and lets the
 * user unlock the name, email and address for editing, check them, send the change and log out.
 * The edit button's label doubles as the mode flag: setEditable writes either "修改信息" or "保存信息",
 * and onClick reads the label back to decide whether to unlock the fields or run checkRule.
 * checkRule stores the submitted name in nameOfUser before editing sends the request, so the
 * handler can redraw the greeting when the reply carries code "10000". Province, city and county
 * come back from AddressWindowActivity through the "AddressCascade" preferences, which
 * onActivityResult reads and then clears.
 */
package com.lorvorio.lovezp.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorio.lovezp.MainActivity;
import com.lorvorio.lovezp.MyApplication;
import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.UserInterface;
import com.lorvorio.lovezp.Userbean;
import com.lorvorio.lovezp.utils.MD5;
import com.lorvorio.lovezp.utils.MyDialogUtils;
import com.lorvorio.lovezp.utils.ParameterUtils;
import com.lorvorio.lovezp.window.AddressWindowActivity;
import com.lorvorio.lovezp.window.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 供应商用户中心（AllCenterActivity 的 A 标签）：显示账户信息，"修改信息"解锁后保存（doedit），
 * 选择省市县，退出登录。与采购商的 CaiGouUserActivity 做法相同。
 */
public class UserActivity extends Activity implements OnClickListener {
	private TextView tv_gongsiname, tv_denglutime, phone, qq, tv_address_user, tuichu;
	private EditText name, email;
	private Button tv_bianji_user;
	private LinearLayout ll_qq;
	private MyApplication applacation;
	private SharedPreferences sp;
	/**
	 * Set by checkRule from the name field just before the request is built; the handler reads it
	 * on success, so the greeting shows the name that was sent, not whatever the field holds
	 * later.
	 */
	private String nameOfUser;
	// 地址选择器通过 "AddressCascade" 交回省市县；未重新选择时发送空串
	private String Provice = "", City = "", District = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_center);
		applacation = (MyApplication) getApplication();
		// The same preferences file the address picker writes; onActivityResult reads it and
		// clears it.
		sp = getSharedPreferences("AddressCascade", Context.MODE_PRIVATE);
		findView();
		upDataUI();
	}

	private void findView() {
		((TextView) findViewById(R.id.top_title_topbar_y)).setText("用户中心");
		findViewById(R.id.top_return_topbar_y).setVisibility(View.GONE);
		findViewById(R.id.iv_top_home_bar).setVisibility(View.GONE);
		tv_gongsiname = (TextView) findViewById(R.id.tv_gongsiname);
		tv_denglutime = (TextView) findViewById(R.id.tv_denglutime);
		phone = (TextView) findViewById(R.id.phone);
		name = (EditText) findViewById(R.id.et_name);
		email = (EditText) findViewById(R.id.et_email);
		tv_address_user = (TextView) findViewById(R.id.tv_address_user);
		ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
		qq = (TextView) findViewById(R.id.qq);
		tv_bianji_user = (Button) findViewById(R.id.tv_bianji_user);
		tuichu = (TextView) findViewById(R.id.tuichu);
		tv_bianji_user.setOnClickListener(this);
		tv_address_user.setOnClickListener(this);
		tuichu.setOnClickListener(this);
	}

	private void upDataUI() {
		Userbean user = applacation.getLoaduser();
		String create_time = user.getCreate_time();
		// Only the first ten characters of create_time are shown; a null or shorter value leaves
		// the label as the layout set it.
		if (create_time != null && create_time.length() >= 10) {
			tv_denglutime.setText("于" + create_time.substring(0, 10) + "创建");
		}
		showName(user.getNickname());
		phone.setText(user.getUsername());
		name.setText(user.getNickname());
		email.setText(user.getEmail());
		tv_address_user.setText(user.getAddress());
		// "false" 表示没有填写 QQ
		if (user.getQq() == null || "false".equals(user.getQq())) {
			ll_qq.setVisibility(View.GONE);
		} else {
			qq.setText(user.getQq());
		}
		// Starts read-only, and this also sets the button label that onClick later tests.
		setEditable(false);
	}

	private void showName(String nickname) {
		SpannableString hi = new SpannableString("Hi,");
		// The span covers all three characters of "Hi," (0 to 3); because both ends are exclusive,
		// the nickname appended next keeps the default color.
		hi.setSpan(new ForegroundColorSpan(Color.parseColor("#a37011")), 0, 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_gongsiname.setText(hi);
		tv_gongsiname.append(nickname);
	}

	/** 修改状态：输入框可编辑、带边框，地址右侧显示箭头；否则只读 */
	private void setEditable(boolean edit) {
		name.setEnabled(edit);
		email.setEnabled(edit);
		tv_address_user.setEnabled(edit);
		// The transparent background hides the input border while the fields are read-only.
		name.setBackgroundResource(edit ? R.drawable.bordermonth_user : R.color.transparent);
		email.setBackgroundResource(edit ? R.drawable.bordermonth_user : R.color.transparent);
		Drawable arrow = null;
		if (edit) {
			arrow = getResources().getDrawable(R.drawable.youjiantou);
			// setCompoundDrawables uses the drawable's bounds as they are, so the bounds are set
			// to its minimum size first.
			arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
		}
		// A null right drawable removes the arrow when the page leaves edit mode.
		tv_address_user.setCompoundDrawables(null, null, arrow, null);
		tv_bianji_user.setText(edit ? "保存信息" : "修改信息");
	}

	/** 提交之前的校验，与采购商相同 */
	private void checkRule() {
		String checkEmail = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		nameOfUser = name.getText().toString();
		String emailOfUser = email.getText().toString();
		// Names of zero or one character are rejected.
		if (nameOfUser.length() <= 1) {
			Toast.makeText(getApplication(), "请正确输入名称", Toast.LENGTH_LONG).show();
		} else if (tv_address_user.getText().toString().equals("选择省、市、县")) {
			Toast.makeText(getApplication(), "请选择所在省、市、县", Toast.LENGTH_SHORT).show();
		} else if (!emailOfUser.matches(checkEmail)) {
			Toast.makeText(getApplication(), "邮箱格式填写错误", Toast.LENGTH_SHORT).show();
		} else {
			// Reached only when all three checks pass; they run in order and only the first
			// failure is shown.
			editing(emailOfUser, nameOfUser);
		}
	}

	private void editing(String emailOfUser, String nickname) {
		String uid = applacation.getLoaduser().getId();
		long time = System.currentTimeMillis() / 1000;
		// time is in whole seconds and the parts are joined as strings: time 1000 and uid "7" give
		// MD5("1000" + MD5(key) + "7").
		String sign = MD5.getMD5(time + MD5.getMD5(ParameterUtils.key) + uid);
		// UserInterface.editing 按位置读取这 9 个参数
		List<BasicNameValuePair> parama = new ArrayList<BasicNameValuePair>();
		parama.add(new BasicNameValuePair("uid", uid));
		parama.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		parama.add(new BasicNameValuePair("sign", sign));
		parama.add(new BasicNameValuePair("time", time + ""));
		parama.add(new BasicNameValuePair("email", emailOfUser));
		parama.add(new BasicNameValuePair("nickname", nickname));
		parama.add(new BasicNameValuePair("s_province", Provice));
		parama.add(new BasicNameValuePair("s_city", City));
		parama.add(new BasicNameValuePair("s_county", District));
		UserInterface.editing(handler, parama, this);
	}

	/**
	 * Closes the loading dialog whatever the outcome. "10000" leaves edit mode and greets with the
	 * submitted name, "f" shows wrongcode as the message text, and any other code looks wrongcode
	 * up in the application's getWrongdis table.
	 */
	Handler handler = new Handler(new Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			MyDialogUtils.stop();
			String code = msg.getData().getString("code");
			String wrongcode = msg.getData().getString("wrongcode");
			if (code.equals("10000")) {
				setEditable(false);
				showName(nameOfUser);
			} else if (code.equals("f")) {
				Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplication(), applacation.getWrongdis().get(wrongcode),
						Toast.LENGTH_SHORT).show();
			}
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		// The three checks are independent; a click matches at most one view.
		if (v == tv_bianji_user) {
			// 按钮文字即状态："修改信息"时解锁，"保存信息"时校验并保存
			if (tv_bianji_user.getText().toString().equals("修改信息")) {
				setEditable(true);
			} else {
				checkRule();
			}
		}
		if (v == tv_address_user) {
			// 1523 serves as both request code and result code, and onActivityResult needs both to
			// match.
			startActivityForResult(new Intent(this, AddressWindowActivity.class), 1523);
		}
		if (v == tuichu) {
			showDialogTuichu();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as the picker closing without a choice, keeps the previous values
		// and label.
		if (requestCode == 1523 && resultCode == 1523) {
			Provice = sp.getString("Provice", "");
			City = sp.getString("City", "");
			District = sp.getString("District", "");
			// The label joins the three parts with commas, for example "P,C,D".
			tv_address_user.setText(Provice + "," + City + "," + District);
			// Clearing the file means a later pick starts from an empty file and never reads this
			// selection again.
			sp.edit().clear().commit();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 退出登录：确认后清除登录方式，回到登录界面；本页是标签页，结束时主框架一同结束 */
	private void showDialogTuichu() {
		final MyAlertDialog ad = new MyAlertDialog(this);
		ad.setTitle("温馨提示");
		ad.setMessage("您真的要退出登录？");
		ad.setPositiveButton("确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
				// Clears every entry in "LOGION_TYPE", then starts MainActivity and finishes this
				// page.
				getSharedPreferences("LOGION_TYPE", Context.MODE_PRIVATE).edit().clear().commit();
				startActivity(new Intent(UserActivity.this, MainActivity.class));
				finish();
			}
		});
		ad.setNegativeButton("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
	}
}
