/*
 * Lets a user enter a helpcard for each player on an order and posts them to the server. On start
 * it requests the order detail with signed parameters. The reply reaches the handler, which fills
 * the list through FuzhumaAdapter and only then shows the save and home buttons, so both click
 * paths find the adapter already set. Either button rebuilds every row, collects helpcard and id
 * pairs into alldata, broadcasts the helpcards within this app, posts alldata and closes the
 * screen.
 */
package com.lorvorio.lovezp.orderinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorio.lovezp.MyApplication;
import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.order.OrderInterface;
import com.lorvorio.lovezp.utils.MD5;
import com.lorvorio.lovezp.utils.ParameterUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class SetFuZhuMaActivity extends Activity implements OnClickListener {

	protected static final String TAG = "SetFuZhuMaActivity";

	TextView titel;
	TextView bhome;
	LinearLayout breturn1;
	TextView baocun ;
	TextView quxiao ;
	MyApplication appl;
	TextView tv_dingdanxiangqing;
	ListView playinfolv;
	FuzhumaAdapter adaper;
	
	String uid;
	String oid;
	ArrayList<OrderDetail> hbs = new ArrayList<OrderDetail>();
	public static final String action = "jason.broadcast.action";
	private Intent intent;
	private String nowUid;
	private long nowTime;
	private String sign;

	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// code must be non-null for what 8 and 2, since equals is called on it.
			String code = msg.getData().getString("code");
			String wrongcode = msg.getData().getString("wrongcode");

			// what 8 with code "10000" carries the player list under "orderdetail".
			if (msg.what == 8) {
				if (code.equals("10000")) {
					hbs = (ArrayList<OrderDetail>) msg.getData().getSerializable(
							"orderdetail");
						uiset();
					baocun.setVisibility(View.VISIBLE);
					bhome.setVisibility(View.VISIBLE);
				}
			}
			if(msg.what==2){
				// On "10000" the order detail is fetched again; otherwise wrongcode is looked up
				// in the application's error table for the message.
				if(code.equals("10000")){
					uploaddata();
					Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(SetFuZhuMaActivity.this, "保存失败"+appl.getWrongcode().get(wrongcode), Toast.LENGTH_LONG).show();
				}
			}
			return false;
		}
	});

	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because a window feature cannot be requested once
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_info_fuzhuma);
		super.onCreate(savedInstanceState);
		findView();
	}

	private void findView() {
		titel = (TextView) this.findViewById(R.id.top_title);
		titel.setText("订单详情");
		bhome = (TextView) this.findViewById(R.id.top_home);
		tv_dingdanxiangqing = (TextView) this.findViewById(R.id.tv_dingdanxiangqing);
		tv_dingdanxiangqing.setText("订单详情");
		bhome.setOnClickListener(this);
		breturn1 = (LinearLayout) this.findViewById(R.id.top_return1);
		breturn1.setOnClickListener(this);
		baocun= (TextView) findViewById(R.id.b_baocun);
		quxiao= (TextView) findViewById(R.id.b_quxiao);
		baocun.setVisibility(View.GONE);
		bhome.setVisibility(View.GONE);
		appl = (MyApplication) getApplication();
		playinfolv = (ListView) this.findViewById(R.id.lv_playinfo);
		// uid is sent as a parameter, but the sign is built from the logged-in user's id instead.
		uid = this.getIntent().getStringExtra("uid");
		oid = this.getIntent().getStringExtra("orderid");
		baocun.setOnClickListener(this);
		quxiao.setOnClickListener(this);
		uploaddata();
	}
	private void initkey() {
		nowUid = appl.getLoaduser().getId();
		nowTime = System.currentTimeMillis() / 1000;
		// sign is the MD5 of the text seconds, then MD5(key), then the user id. For example, time
		// 1000 gives MD5("1000" + MD5(key) + id).
		sign = MD5.getMD5(nowTime + MD5.getMD5(ParameterUtils.key)
				+ nowUid);

	}
	public void uploaddata() {
		initkey();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderid", oid));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("time", nowTime+""));
		OrderInterface.orderdetail2(handler, params, this);
	}

	/**
	 * Built as helpcard:id pairs, each ending in a comma: helpcards "AB12" and "" with ids 5 and 6
	 * give "AB12:5,:6,".
	 */
	private String alldata = "";
	public void uploaddataFuZhuMa() {
		initkey();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("helpdata", alldata));
		params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("time", nowTime+""));
		OrderInterface.fuzhuma(handler, params, this);
	}
	
	public void uiset() {
		// Wraps hbs itself, so helpcards typed into rows are stored in these OrderDetail objects.
		adaper = new FuzhumaAdapter(SetFuZhuMaActivity.this, hbs);
		playinfolv.setAdapter(adaper);
	}

	@Override
	public void onClick(View v) {
		if (v == breturn1) {
			this.finish();
		}
		
		if (v == bhome) {
			ArrayList<String> str = new ArrayList<String>();
	
			// Every player's row, also those scrolled off screen: the adapter builds each from its
			// bean, which holds what was typed in it.
			for(int i=0;i<adaper.getCount();i++){
				LinearLayout ll = (LinearLayout) adaper.getView(i, null, playinfolv);
				EditText et_is_fuzhuma = (EditText) ll.findViewById(R.id.et_is_fuzhuma);
				TextView tv_is_fuzhuma = (TextView) ll.findViewById(R.id.tv_is_fuzhuma);
				TextView tv_id = (TextView) ll.findViewById(R.id.tv_id);
				String helpcard = et_is_fuzhuma.getText().toString();
				tv_is_fuzhuma.setVisibility(View.VISIBLE);
				et_is_fuzhuma.setVisibility(View.GONE);
				// All spaces are removed, so "AB 12" is sent as "AB12".
				helpcard = helpcard.replace(" ", "");
				str.add(helpcard);
				
				tv_is_fuzhuma.setText(helpcard);
				String id = tv_id.getText().toString();
				// 格式：辅助码:id,
				alldata = alldata + helpcard +":"  + id + ",";
			}
			// setPackage limits delivery to receivers in this app; the list follows row order.
			intent = new Intent(action);
			intent.setPackage(getPackageName());
			intent.putStringArrayListExtra("data11", str);
			sendBroadcast(intent);
			uploaddataFuZhuMa();
			this.finish(); 
		}
		
		if (v == baocun) {
			ArrayList<String> str = new ArrayList<String>();
			
			// Same collection as the home button, but the built rows are not switched to show
			// text, and the post goes out before the broadcast.
			for(int i=0;i<adaper.getCount();i++){
				LinearLayout ll = (LinearLayout) adaper.getView(i, null, playinfolv);
				EditText et_is_fuzhuma = (EditText) ll.findViewById(R.id.et_is_fuzhuma);
				TextView tv_id = (TextView) ll.findViewById(R.id.tv_id);
				String helpcard = et_is_fuzhuma.getText().toString();
				helpcard = helpcard.replace(" ", "");
				str.add(helpcard);

				String id = tv_id.getText().toString();
				alldata = alldata + helpcard +":"  + id + ",";
			}
			System.out.println("the text of "+ alldata);
			uploaddataFuZhuMa();

			intent = new Intent(action);
			intent.setPackage(getPackageName());
			intent.putExtra("data11", str);
			sendBroadcast(intent);
			this.finish(); 
		}
		if (v == quxiao) {
			this.finish();
		}
	}

}
