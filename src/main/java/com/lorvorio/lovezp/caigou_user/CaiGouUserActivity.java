/*
 * Shows the logged-in user's center screen and an account panel that can be switched into edit
 * mode and saved to the server. onCreate binds the views in findView, then fills them in upDataUI
 * from the user object cached in MyApplication. Pressing the edit button once unlocks the fields;
 * pressing it again runs checkRule, which calls editing, and the server reply arrives on handler,
 * which locks the fields again and returns to the center panel. An address picked in
 * AddressWindowActivity comes back through onActivityResult and the AddressCascade preferences
 * into Provice, City and District, which editing sends. Logging out goes through a confirmation
 * dialog.
 */
package com.lorvorio.lovezp.caigou_user;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorio.lovezp.MainActivity;
import com.lorvorio.lovezp.MyApplication;
import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.UserInterface;
import com.lorvorio.lovezp.utils.MD5;
import com.lorvorio.lovezp.utils.MyDialogUtils;
import com.lorvorio.lovezp.utils.ParameterUtils;
import com.lorvorio.lovezp.window.AddressWindowActivity;
import com.lorvorio.lovezp.window.MyAlertDialog;
import com.lorvorio.lovezp.window.UserPhotoPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

@SuppressLint("NewApi")
public class CaiGouUserActivity extends Activity implements OnClickListener {
	private TextView tv_zhanghu_xinxi, tv_wode_hongbao, tv_wode_shoucang,
			tuichu;

	private LinearLayout ll_part_cguser_center, ll_part_account_cguser,
			top_return_topbar_y;

	private TextView top_title_topbar_y;
	private ImageView iv_top_home_bar;

	private TextView tv_gongsiname, tv_denglutime, tv_denglu_yonghu;
	private EditText name;
	private TextView phone;
	private TextView qq;
	private EditText email;

	private TextView tv_address_user;

	private Button tv_bianji_user;

	private LinearLayout changyong;

	private LinearLayout ll_qq;

	private MyApplication applacation;

	private SharedPreferences prefs;

	/**
	 * initkey refreshes uid, sign and time before each request; nameOfUser keeps the name that
	 * passed checkRule so handler can show it in the greeting after a successful save.
	 */
	private String uid, sign, nameOfUser;

	private long time;

	/**
	 * Never filled in this class; it is passed as the "redPacketBean" extra when RedPacketActivity
	 * is opened.
	 */
	private ArrayList<RedPacketBean> redPacketBean = new ArrayList<RedPacketBean>();

	/**
	 * Holds the AddressCascade preferences that getAdressData reads, and then clears, after
	 * AddressWindowActivity returns.
	 */
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must run before setContentView, because a window feature cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置无标题
		setContentView(R.layout.activity_cguser_center);
		applacation = (MyApplication) getApplication();
		// The LOGION_TYPE preferences are only cleared, in the logout dialog.
		prefs = getSharedPreferences("LOGION_TYPE", Context.MODE_PRIVATE);
		sp = getSharedPreferences("AddressCascade", Context.MODE_PRIVATE);
		findView();
		upDataUI();
	}

	private void findView() {
		tv_zhanghu_xinxi = (TextView) findViewById(R.id.tv_zhanghu_xinxi);
		tv_wode_hongbao = (TextView) findViewById(R.id.tv_wode_hongbao);
		tv_wode_shoucang = (TextView) findViewById(R.id.tv_wode_shoucang);
		tuichu = (TextView) findViewById(R.id.tv_tuichu);
		ll_part_cguser_center = (LinearLayout) findViewById(R.id.ll_part_cguser_center);
		ll_part_account_cguser = (LinearLayout) findViewById(R.id.ll_part_account_cguser);

		tv_zhanghu_xinxi.setOnClickListener(this);
		tv_wode_hongbao.setOnClickListener(this);
		tv_wode_shoucang.setOnClickListener(this);
		tuichu.setOnClickListener(this);
		findViewById(R.id.iv_user_head_img).setOnClickListener(this);

		top_return_topbar_y = (LinearLayout) findViewById(R.id.top_return_topbar_y);
		top_title_topbar_y = (TextView) findViewById(R.id.top_title_topbar_y);
		iv_top_home_bar = (ImageView) findViewById(R.id.iv_top_home_bar);
		top_title_topbar_y.setText("用户中心");
		// The back area starts hidden because the center panel is shown first; it becomes visible
		// only while the account panel is open.
		top_return_topbar_y.setVisibility(View.GONE);
		iv_top_home_bar.setVisibility(View.GONE);
		top_return_topbar_y.setOnClickListener(this);

		tv_gongsiname = (TextView) findViewById(R.id.tv_gongsiname);

		name = (EditText) findViewById(R.id.et_name);
		email = (EditText) findViewById(R.id.et_email);
		tv_address_user = (TextView) findViewById(R.id.tv_address_user);

		tv_bianji_user = (Button) findViewById(R.id.tv_bianji_user);

		phone = (TextView) findViewById(R.id.phone);
		qq = (TextView) findViewById(R.id.qq);

		ll_qq = (LinearLayout) findViewById(R.id.ll_qq);

		changyong = (LinearLayout) findViewById(R.id.changyong);

		tv_denglutime = (TextView) findViewById(R.id.tv_denglutime);
		tv_denglu_yonghu = (TextView) findViewById(R.id.tv_denglu_yonghu);

		changyong.setOnClickListener(this);

		tv_address_user.setOnClickListener(this);

		tv_bianji_user.setOnClickListener(this);
		tv_bianji_user.setVisibility(View.VISIBLE);

		// In read-only mode the address shows no arrow; edit mode in onClick adds the arrow
		// drawable on the right.
		tv_address_user.setCompoundDrawables(null, null, null, null);
		ll_qq.setVisibility(View.GONE);
	}

	@SuppressLint("SimpleDateFormat")
	private void upDataUI() {
		// Every value here comes from the cached user object, and no request is made.
		String create_time = applacation.getLoaduser().getCreate_time();
		if (create_time != null) {
			// Keeps only the first ten characters; a non-null value shorter than ten would throw
			// StringIndexOutOfBoundsException.
			String createDate = create_time.substring(0, 10);
			tv_denglutime.setText("于" + createDate + "创建");
		}
		String type = applacation.getLoaduser().getType();
		// Only the exact string "0" gives "企业用户"; null or any other value gives "个人用户".
		if (type != null && type.equals("0")) {
			tv_denglu_yonghu.setText("企业用户");
		} else {
			tv_denglu_yonghu.setText("个人用户");
		}
		phone.setText(applacation.getLoaduser().getUsername());

		email.setText(applacation.getLoaduser().getEmail());

		tv_address_user.setText(applacation.getLoaduser().getAddress());

		String qqOfUser = applacation.getLoaduser().getQq();
		// When the stored QQ is the literal string "false", the QQ text is left as the layout set
		// it.
		if (!"false".equals(qqOfUser)) {
			qq.setText(qqOfUser);
		}

		String company[] = applacation.getLoaduser().getCompany().split("\\|");

		if (company.length >= 7) {
			String address = company[0];
			if (company[4] != null) {
				String name = company[6];
			}

		}

		SpannableString sp = new SpannableString("Hi,");

		// The span covers indexes 0 to 3, the three characters of "Hi,", so only the greeting is
		// colored and the nickname appended after it keeps the default color.
		sp.setSpan(new ForegroundColorSpan(Color.parseColor("#a37011")), 0, 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tv_gongsiname.setText(sp);
		tv_gongsiname.append(applacation.getLoaduser().getNickname());

		name.setText(applacation.getLoaduser().getNickname());
		// All editable fields start locked; only the edit button in onClick unlocks them.
		name.setEnabled(false);
		email.setEnabled(false);
		tv_address_user.setEnabled(false);
	}

	private void initkey() {

		uid = applacation.getLoaduser().getId();
		time = System.currentTimeMillis() / 1000;
		// Time is in seconds, so currentTimeMillis 1234567 gives time 1234, and the signature is
		// the MD5 of "1234", then the MD5 of the key, then the uid.
		sign = MD5.getMD5(time + MD5.getMD5(ParameterUtils.key) + uid);
	}

	public void editing(String email, String nickname) {
		initkey();
		List<BasicNameValuePair> parama = new ArrayList<BasicNameValuePair>();
		parama.add(new BasicNameValuePair("uid", applacation.getLoaduser()
				.getId()));
		parama.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		parama.add(new BasicNameValuePair("sign", sign));
		parama.add(new BasicNameValuePair("time", time + ""));
		parama.add(new BasicNameValuePair("email", email));
		parama.add(new BasicNameValuePair("nickname", nickname));

		// These stay "" unless an address was picked, because only getAdressData assigns them.
		parama.add(new BasicNameValuePair("s_province", Provice));
		parama.add(new BasicNameValuePair("s_city", City));
		parama.add(new BasicNameValuePair("s_county", District));

		// The server reply is delivered to handler.
		UserInterface.editing(handler, parama, this);
	}

	/**
	 * 提交之前的校验
	 */
	private void checkRule() {
		String checkEmail = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

		nameOfUser = name.getText().toString();
		String addressOfUser = tv_address_user.getText().toString();
		String emailOfUser = email.getText().toString();
		// The checks run in order and only the first failure is reported; a name of zero or one
		// character is rejected.
		if (nameOfUser.length() <= 1) {
			Toast.makeText(getApplication(), "请正确输入联系人姓名", Toast.LENGTH_LONG)
					.show();
		} else if (addressOfUser.equals("选择省、市、县")) {
			Toast.makeText(getApplication(), "请选择所在省、市、县", Toast.LENGTH_SHORT)
					.show();
		} else if (!emailOfUser.matches(checkEmail)) {
			Toast.makeText(getApplication(), "邮箱格式填写错误", Toast.LENGTH_SHORT)
					.show();
		} else {
			editing(emailOfUser, nameOfUser);
		}
	}

	Handler handler = new Handler(new Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Runs on every reply, success or failure, before the code is read.
			MyDialogUtils.stop();

			String code = msg.getData().getString("code");
			String wrongcode = msg.getData().getString("wrongcode");
			// On success the screen returns to read-only mode, the button label goes back to
			// "修改信息", and the center panel is shown with the greeting rebuilt from nameOfUser.
			if (code.equals("10000")) {
				name.setEnabled(false);
				email.setEnabled(false);
				tv_address_user.setEnabled(false);
				tv_address_user.setCompoundDrawables(null, null, null, null);
				tv_bianji_user.setText("修改信息");
				name.setBackgroundResource(R.color.transparent);
				email.setBackgroundResource(R.color.transparent);

				SpannableString sp = new SpannableString("Hi,");

				sp.setSpan(new ForegroundColorSpan(Color.parseColor("#a37011")),
						0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				tv_gongsiname.setText(sp);
				tv_gongsiname.append(nameOfUser);

				ll_part_cguser_center.setVisibility(View.VISIBLE);
				ll_part_account_cguser.setVisibility(View.GONE);
				top_title_topbar_y.setText("用户中心");
				top_return_topbar_y.setVisibility(View.GONE);
			} else {
				// For code "f" the wrongcode text is shown directly; any other code is looked up
				// as a key in the application's wrongdis map.
				if (code.equals("f")) {
					Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							getApplication(),
							applacation.getWrongdis().get(wrongcode),
							Toast.LENGTH_SHORT).show();
				}
			}
			// Returning false lets the Handler go on to its own handleMessage after this callback.
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		// These are separate if statements that compare view identity, so each click runs at most
		// one branch.
		if (v == tv_zhanghu_xinxi) {
			ll_part_cguser_center.setVisibility(View.GONE);
			ll_part_account_cguser.setVisibility(View.VISIBLE);
			top_title_topbar_y.setText("账户信息");
			top_return_topbar_y.setVisibility(View.VISIBLE);
		}
		if (v == tv_wode_hongbao) {
			startActivity(new Intent(this, RedPacketActivity.class).putExtra(
					"redPacketBean", redPacketBean).putExtra("tag", ""));
		}
		if (v == tv_wode_shoucang) {
			startActivity(new Intent(this, CollectActivity.class));
		}
		if (v == top_return_topbar_y) {
			ll_part_cguser_center.setVisibility(View.VISIBLE);
			ll_part_account_cguser.setVisibility(View.GONE);
			top_title_topbar_y.setText("用户中心");
			top_return_topbar_y.setVisibility(View.GONE);
		}
		if (v == tuichu) {
			// The login-type preferences are cleared only when the dialog is confirmed.
			showDialogQueren();
		}
		if (v == tv_bianji_user) {
			// The button label holds the mode: "修改信息" means read-only and the click switches to
			// edit mode, labelled "保存信息"; any other label sends the click to validation and
			// saving.
			if (tv_bianji_user.getText().toString().equals("修改信息")) {
				name.setEnabled(true);
				email.setEnabled(true);
				tv_address_user.setEnabled(true);
				name.setBackgroundResource(R.drawable.bordermonth_user);
				email.setBackgroundResource(R.drawable.bordermonth_user);
				Drawable drawable = getResources().getDrawable(
						R.drawable.youjiantou);
				// setCompoundDrawables draws nothing for a drawable without bounds, so they are
				// set to its minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tv_address_user.setCompoundDrawables(null, null, drawable, null);
				tv_bianji_user.setText("保存信息");
			} else {
				checkRule();
			}

		}
		// The head image has no field, so it is matched by id.
		if (v.getId() == R.id.iv_user_head_img) {
			startActivity(new Intent(this, UserPhotoPopupWindow.class));
		}
		if (v == tv_address_user) {
			Intent intent = new Intent(this, AddressWindowActivity.class);
			// The result is accepted only when both the request code and the result code are 1523.
			startActivityForResult(intent, 1523);
		}

	}

	private String Provice = "", City = "", District = "";

	private void getAdressData() {
		// Missing keys read as "".
		Provice = sp.getString("Provice", "");
		City = sp.getString("City", "");
		District = sp.getString("District", "");
		if (Provice != null || City != null || District != null) {
			tv_address_user.setText(Provice + "," + City + "," + District);
			// Clearing the cascade preferences after reading them means the next pick starts from
			// empty values.
			sp.edit().clear().commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1523 && resultCode == 1523) {
			getAdressData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 显示对话框，并进行相关操作
	 */
	private void showDialogQueren() {
		final MyAlertDialog ad = new MyAlertDialog(this);
		ad.setTitle("温馨提示");
		ad.setMessage("您真的要退出登录？");
		ad.setPositiveButton("确定", new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming clears the login-type preferences, opens MainActivity and finishes
				// this screen. Cancelling only closes the dialog.
				ad.dismiss();
				// commit writes the cleared preferences synchronously, before MainActivity is
				// started.
				prefs.edit().clear().commit();
				startActivity(new Intent(CaiGouUserActivity.this,
						MainActivity.class));
				CaiGouUserActivity.this.finish();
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
