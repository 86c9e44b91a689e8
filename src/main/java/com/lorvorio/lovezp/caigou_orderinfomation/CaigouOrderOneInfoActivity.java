/*
 * Shows one purchase order's details and lets the user act on it according to its current status.
 * On creation it reads the order's header fields from the launching Intent, then uploaddata()
 * sends a signed detail request whose reply arrives in handler; that handler fills the screen and
 * calls uiset(), which maps the numeric status to a label, an icon and the captions of three
 * action buttons. onClick() chooses an action by reading the caption a button currently shows, so
 * uiset() must run before the buttons do anything. Each action goes through initkey() for a fresh
 * signature, reports its result to handler1, and on success calls uploaddata() again to redraw the
 * status.
 */
package com.lorvorio.lovezp.caigou_orderinfomation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorio.lovezp.MyApplication;
import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.caigou_orderlist.OrderListInterface;
import com.lorvorio.lovezp.caigou_orderwrite.PayForOnLineActivity;
import com.lorvorio.lovezp.order.OrderInterface;
import com.lorvorio.lovezp.utils.MD5;
import com.lorvorio.lovezp.utils.MyDialogUtils;
import com.lorvorio.lovezp.utils.ParameterUtils;
import com.lorvorio.lovezp.window.AlertDialogOfSelect;
import com.lorvorio.lovezp.window.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

@SuppressLint("NewApi")
public class CaigouOrderOneInfoActivity extends Activity implements View.OnClickListener {
	private ListView playinfolv;
	private MyApplication appl;
	private TextView yichunma;
	private TextView fuzhuma;
	private TextView chuma1;
	private ImageView iv_orderzhaungtai;
	private TextView titel;
	private TextView bhome;
	private LinearLayout breturn1;
	/**
	 * Uid passed in the launching Intent; every action request sends it, while the detail request
	 * sends nowUid instead.
	 */
	private String uid;
	private String oid;
	/**
	 * True only while the last radio choice in the complaint dialog is the free-text option; the
	 * confirm button accepts typed text only when this is set.
	 */
	private boolean okOrNot;
	private String yuanYin;
	/**
	 * Set together with time by initkey(); each request copies both, so initkey() must run before
	 * the parameter list is built.
	 */
	private String sign;
	private long time;
	/**
	 * Id of the logged-in user, read again on every initkey() call and hashed into the signature.
	 */
	private String nowUid;
	private TextView Play_date;
	private TextView AllTicket_price;
	private TextView Player;
	private TextView Ticket_Phonenum;
	private TextView id;
	private TextView Order_time;
	private ArrayList<CaigouOrderDetail> hbs = new ArrayList<CaigouOrderDetail>();
	/**
	 * Replaced by the deserialized detail on each successful reply; until then it is an empty
	 * instance, so uiset() and the pay button rely on a reply having arrived.
	 */
	private CaigouOrderDetail odt = new CaigouOrderDetail();
	private TextView tv_dingdanxiangqing;
	private TextView center_c;
	private CaigouOrderInfoAdapter adaper;
	private TextView tv_chanpin;
	private TextView jingdian;
	private String Oname;
	private String Pdate;
	private String OPlayer;
	private String Otime;
	private String Ophone;
	/**
	 * Passenger record from the same reply as odt; its name, id card, phone and auxiliary code
	 * fill the passenger row.
	 */
	private CaigouOrderDetail players = new CaigouOrderDetail();
	private String name = "";
	private String phone = "";
	private String nickName = ""; 
	private String nickphone ="";
	private TextView vplayer_name;
	private TextView vplayer_phoneNum;
	private TextView vzhengjian;
	private TextView vzhengjian_id;
	private TextView vis_fuzhuma;
	private EditText tvis_fuzhuma;
	private LinearLayout ll_scroll_gone_visit;
	private String money;
	private String price;
	private String Tprice;
	private String Tnum;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_info);
		super.onCreate(savedInstanceState);
		findView();
	}

	/**
	 * The passenger row must be prepared before the request starts, because its views are filled
	 * when the reply arrives. uploaddata() runs last, once every view the handler writes to has
	 * been found.
	 */
	private void findView() {
		itemInint();
		appl = (MyApplication) getApplication();
		ll_scroll_gone_visit = (LinearLayout) findViewById(R.id.ll_scroll_gone_visit);
		// Header values come only from the Intent and are written again on every reply, whether or
		// not it succeeds; an extra that is missing shows as empty text.
		uid = getIntent().getStringExtra("uid");
		Oname = getIntent().getStringExtra("OrderAttraction_name");
		Pdate = getIntent().getStringExtra("Play_date");
		oid = getIntent().getStringExtra("orderid");
		OPlayer = getIntent().getStringExtra("Player");
		Otime = getIntent().getStringExtra("Order_time");
		Ophone = getIntent().getStringExtra("OrderPhone");
		chuma1 = (TextView) findViewById(R.id.tv_chuma1);
		iv_orderzhaungtai = (ImageView) findViewById(R.id.iv_orderzhaungtai);
		jingdian= (TextView) findViewById(R.id.tv_jingdian);
		tv_chanpin = (TextView) findViewById(R.id.tv_chanpin);
		center_c = (TextView) findViewById(R.id.b_center_c);
		Play_date =(TextView)findViewById(R.id.tv_OrderPlay_date);
		AllTicket_price=(TextView)findViewById(R.id.tv_OrderAllTicket_price);		
		Player=(TextView)findViewById(R.id.tv_OrderPlayer);
		Ticket_Phonenum=(TextView)findViewById(R.id.tv_OrderTicket_Phonenum);
		id=(TextView)findViewById(R.id.tv_orderid);
		Order_time=(TextView)findViewById(R.id.tv_OrderOrder_time);
		playinfolv=(ListView) findViewById(R.id.lv_playinfo);
		titel = (TextView) findViewById(R.id.top_title);
		tv_dingdanxiangqing = (TextView)findViewById(R.id.tv_dingdanxiangqing);
		tv_dingdanxiangqing.setText("订单管理");
		titel.setText("订单详情");
		breturn1 = (LinearLayout)findViewById(R.id.top_return1);
		bhome = (TextView)findViewById(R.id.top_home);
		// The done button gets a caption but stays hidden; if shown, it would also close the
		// screen.
		bhome.setText("完成");
		bhome.setVisibility(View.GONE);
		yichunma = (TextView) findViewById(R.id.b_yichunma);
		fuzhuma = (TextView) findViewById(R.id.b_fuzhuma);
		
		// All five views share this activity's onClick, which tells them apart by identity.
		yichunma.setOnClickListener(this);
		fuzhuma.setOnClickListener(this);
		center_c.setOnClickListener(this);
		breturn1.setOnClickListener(this);
		bhome.setOnClickListener(this);
		uploaddata();
	}
	/**
	 * Shows the single passenger row, with the auxiliary code as read-only text and its editable
	 * field hidden.
	 */
	private void itemInint() {
		LinearLayout in_item = (LinearLayout) findViewById(R.id.in_item);
		in_item.setVisibility(View.VISIBLE);
		vplayer_name = (TextView) findViewById(R.id.tv_player_name);
		vplayer_phoneNum = (TextView) findViewById(R.id.tv_player_phoneNum);
		vzhengjian = (TextView) findViewById(R.id.tv_zhengjian);
		vzhengjian_id = (TextView) findViewById(R.id.tv_zhengjian_id);
		vis_fuzhuma = (TextView) findViewById(R.id.tv_is_fuzhuma);
		vis_fuzhuma.setVisibility(View.VISIBLE);
		tvis_fuzhuma = (EditText) findViewById(R.id.et_is_fuzhuma);
		tvis_fuzhuma.setVisibility(View.GONE);
	}
	/**
	 * 订单详情返回的handler
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Every reply must carry "code"; it is compared with equals() on each branch. "10000"
			// means success, "f" means wrongcode holds text to show as it is, and any other value
			// means wrongcode is a key into the application's error-message map.
			String code = msg.getData().getString("code");
			String wrongcode = msg.getData().getString("wrongcode");
			tv_chanpin.setText(Oname);
			Play_date.setText(Pdate);
			id.setText(oid);
			Order_time.setText(Otime);
			Player.setText(OPlayer);
			Ticket_Phonenum.setText(Ophone);
			
			if (code.equals("10000")) {
				// The reply bundle carries the order and the passenger as Serializable objects
				// under these two keys.
				odt = (CaigouOrderDetail) msg.getData().getSerializable("orderdetail");
				players = (CaigouOrderDetail) msg.getData().getSerializable("players");
				uiset();
				ll_scroll_gone_visit.setVisibility(View.VISIBLE);
				name = players.getName();
				// Nickname and phone come from the logged-in user, not from the reply.
				nickName = appl.getLoaduser().getNickname();
				nickphone =appl.getLoaduser().getPhone();
				String idcard = players.getIdcard();
				phone = players.getPhone();
				String helpcard = players.getHelpcard();
				vplayer_name.setText(name);
				vzhengjian_id.setText(idcard);
				// The text "false" means no auxiliary code and shows as an empty field.
				vis_fuzhuma.setText("false".equals(helpcard) ? "" : helpcard);
				vplayer_phoneNum.setText(phone);
				jingdian.setText(odt.getVname());
			} else if (code.equals("f")) {
				// 错误返回值
				Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_LONG)
						.show();
			} else {
				// When wrongcode has no entry in the map, get() returns null and the toast has no
				// message text.
				Toast.makeText(getApplication(),
						appl.getWrongdis().get(wrongcode), Toast.LENGTH_LONG)
						.show();
			}
			// Called on every branch, so whatever MyDialogUtils started for this request is
			// stopped on failure as well as on success.
			MyDialogUtils.stop();
			return false;
		}
	});
	/**
	 * Receives the results of the order actions; msg.what picks the action, and within each action
	 * the same three-way code test as in handler decides between success and the two kinds of
	 * error.
	 */
	Handler handler1 = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String code = msg.getData().getString("code");
			String wrongcode = msg.getData().getString("wrongcode");
			// Unlike handler, this callback does not refresh the header fields; only the success
			// paths call uploaddata(), and that redraw goes through handler.
			if(msg.what == 1){
				//确认取消
				if (code.equals("10000")) {
					Toast.makeText(getApplication(), "订单已取消", Toast.LENGTH_LONG).show();
					MyDialogUtils.stop();
					// The refresh is asynchronous, but the two buttons are hidden right away; the
					// later uiset() only changes the views that the new status's case touches.
					uploaddata();
					yichunma.setVisibility(View.GONE);
					fuzhuma.setVisibility(View.GONE);
				}else if (code.equals("f")) {
					// 错误返回值
					MyDialogUtils.stop();
					Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_LONG).show();
				} else {
					MyDialogUtils.stop();
					Toast.makeText(getApplication(), appl.getWrongdis().get(wrongcode),
							Toast.LENGTH_LONG).show();
				}
			}else if(msg.what == 2){
				//申请退票
				if (code.equals("10000")) {
					MyDialogUtils.stop();
					uploaddata();
					Toast.makeText(getApplicationContext(), "申请退票成功",Toast.LENGTH_LONG).show();
					// After a successful refund request the feedback button is hidden at once,
					// before the reloaded status reaches uiset().
					center_c.setVisibility(View.GONE);
				}else if (code.equals("f")) {
					// 错误返回值
					MyDialogUtils.stop();
					Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_LONG).show();
				} else {
					MyDialogUtils.stop();
					Toast.makeText(getApplication(), appl.getWrongdis().get(wrongcode),
							Toast.LENGTH_LONG).show();
				}
				
			}else if (msg.what == 3) {
				//反馈
				if (code.equals("10000")) {
				MyDialogUtils.stop();
				uploaddata();
				Toast.makeText(getApplicationContext(), "您已成功反馈，请等待处理",
				Toast.LENGTH_LONG).show();
				center_c.setVisibility(View.GONE);
				}else if (code.equals("f")) {
					// 错误返回值
					MyDialogUtils.stop();
					Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_LONG).show();
				} else {
					MyDialogUtils.stop();
					Toast.makeText(getApplication(), appl.getWrongdis().get(wrongcode),
							Toast.LENGTH_LONG).show();
				}
			}else if (msg.what == 4) {
				//投诉
				if (code.equals("10000")) {
					MyDialogUtils.stop();
					uploaddata();
					Toast.makeText(getApplicationContext(), "投诉已接收，请等待",Toast.LENGTH_LONG).show();
				}else if (code.equals("f")) {
					// 错误返回值
					MyDialogUtils.stop();
					Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_LONG).show();
				} else {
					MyDialogUtils.stop();
					Toast.makeText(getApplication(), appl.getWrongdis().get(wrongcode),
							Toast.LENGTH_LONG).show();
				}
			}
			return false;
		}
	});
	/**
	 * Copies list entries by position into the auxiliary-code text of each visible list row. Entry
	 * i goes to child i, so the list needs at least as many entries as there are visible children,
	 * and only rows on screen are changed.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				ArrayList<String> extra= intent.getStringArrayListExtra("data11");
				for (int i = 0; i <playinfolv.getChildCount(); i++) {
					LinearLayout v = (LinearLayout) playinfolv.getChildAt(i);
					TextView tv = (TextView) v.findViewById(R.id.tv_is_fuzhuma);
						tv.setText(extra.get(i));
						adaper.notifyDataSetChanged();
					
				}
			}
		};

    /**
     * Builds the request signature as MD5 of the seconds timestamp, followed by the MD5 of
     * ParameterUtils.key, followed by the user id. For example, 12345678 ms gives time 12345, so
     * the hashed string is "12345" + MD5(key) + nowUid. Calling it again before each request keeps
     * the time and sign fields matched.
     */
    private void initkey(){
    	nowUid = appl.getLoaduser().getId();
		time = System.currentTimeMillis() / 1000;
		sign = MD5.getMD5(time + MD5.getMD5(ParameterUtils.key) + nowUid);
    }
    
	/** 获取订单详情 */
	public void uploaddata() {
		// The detail request is signed with nowUid and also sends nowUid as "uid"; the action
		// requests below send the Intent's uid but sign with nowUid.
		initkey();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderid", oid));
		params.add(new BasicNameValuePair("uid", nowUid));
		params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("time", time + ""));
		// The reply goes to handler, which fills the screen; the action methods below use
		// handler1.
		OrderListInterface.orderListInfo(handler, params, this);
	}
	
	/** 设置已出码 */
	public void uploaddataSetallcode() {
		// Sends the order id with the Intent uid and the signature to OrderInterface.setallcode,
		// with the reply going to handler1.
		initkey();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderid", oid));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("time", time + ""));
		OrderInterface.setallcode(handler1, params, this);
	}
	
	/** 投诉 */
	public void uploaddataTousu(String str) {
		// Complaint request; tstype is always "1", and tscontext is either the text of a preset
		// choice or the user's typed text from showDialogTousu().
		initkey();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderid", oid));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("tstype", 1+""));
		params.add(new BasicNameValuePair("tscontext", str));
		params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("time", time + ""));
		OrderListInterface.addcomp(handler1, params, this);
		}
	
	/** 催单 */
	public void uploaddataDoremind() {
		// Sent when the "反馈未出码" button is tapped; it carries only the order id and signature
		// fields, with no text of its own.
		initkey();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderid", oid));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("time", time + ""));
		OrderListInterface.doremind(handler1, params, this);
	}
	
	/** 申请退票 */
	public void showDialogRefund() {

		// The dialog's reason field is requested with "VISIBLE" before it is shown; the confirm
		// handler calls the same method again and uses the return value as the reason text.
		final MyAlertDialog ad = new MyAlertDialog(this);
		ad.setTitle("温馨提示");
		ad.getYuanYin("VISIBLE");
		ad.setMessage("请输入退票原因");

		ad.setPositiveButton("确定", new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String yuanYin = ad.getYuanYin("VISIBLE");
				// An empty or missing reason keeps the dialog open with a hint; only a non-empty
				// reason is sent and closes the dialog.
				if (yuanYin==null||yuanYin.equals("")) {
					Toast.makeText(getApplication(), "请输入退票原因", Toast.LENGTH_SHORT).show();
				} else{
					dorefund(yuanYin);
					ad.dismiss();
				}
			}
		});
		ad.setNegativeButton("取消", new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});

	}
	private void dorefund(String reson){
		initkey();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderid", oid));
		params.add(new BasicNameValuePair("uid", uid));
		// The reason goes under the key "reson", spelled as the server receives it.
		params.add(new BasicNameValuePair("reson", reson));
		params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("time", time + ""));
		OrderListInterface.dorefund(handler1, params, this);
		
	}
	
	/** 取消订单 */
	public void uploaddataCancel() {
		// Cancel request with the same five fields as the other actions; a successful reply hides
		// both buttons and reloads the detail.
		initkey();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderid", oid));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("time", time + ""));
		OrderListInterface.cancel(handler1, params, this);
	}
	
	/**
	 * The yichunma, fuzhuma and center_c buttons act according to the caption uiset() last gave
	 * them, so changing a caption string in uiset() changes what the button does.
	 */
	@Override
	public void onClick(View v) {
		if (v == breturn1) {
			finish();
		}
		if (v == bhome) {
			finish();
		}
		if (v == yichunma) {
			// "继续支付" opens the online payment screen with the order id and the amount from the
			// last detail reply, then closes this screen.
			if (yichunma.getText().equals("继续支付")) {
				Intent intent = new Intent(this,PayForOnLineActivity.class);
				intent.setFlags(38);
				intent.putExtra("id", oid);
				intent.putExtra("zongjia", odt.getPay_money());
				startActivity(intent);
				finish();
			}else if (yichunma.getText().equals("申请退票")) {
				showDialogRefund();
			}else if (yichunma.getText().equals("")) {
			}
			
		}
		// "取消订单" asks for confirmation before cancelling; "投诉" opens the complaint picker.
		if (v == fuzhuma) {
			if (fuzhuma.getText().equals("取消订单")) {
				showDialogQueren();
			}else if (fuzhuma.getText().equals("投诉")) {
				showDialogTousu();
			}
		}
		// center_c acts only while its caption is "反馈未出码", which uiset() sets for status 2 and 6.
		if (v == center_c) {
			if (center_c.getText().equals("反馈未出码")) {
				uploaddataDoremind();
			}
		}
	}
	private void showDialogQueren(){
		final MyAlertDialog ad = new MyAlertDialog(this);
		ad.setTitle("温馨提示");
		ad.setMessage("是否取消订单？");
		ad.setPositiveButton("确定", new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the cancel request starts, and the result arrives
				// later in handler1.
				ad.dismiss();	
				uploaddataCancel();
			}
		});
		ad.setNegativeButton("取消", new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
	}
	/**
	 * Preset complaint reasons; entries 0 to 6 belong to radio buttons rb_1 to rb_7 in that order,
	 * while the last entry, "其他", is never sent because rb_8 switches to free text.
	 */
	private String single_list[] = { "无法出票", "出票慢","退票不及时", "取票地离景区远", "价格不稳定" ,"预定规则变化" ,"非散客票(需团队集合)" ,"其他"};
	/**
	 * The chosen preset reason. It is a field, so a choice made in an earlier dialog stays in
	 * effect until another radio button is picked.
	 */
	private String str = "";
	private void showDialogTousu(){
		final AlertDialogOfSelect ad = new AlertDialogOfSelect(this);
		ad.setTitle("请选择或填写投诉内容");
		ad.getYuanYin("GONE");
		ad.setPositiveButton("确定", new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("default:" + str);
				// A preset choice is sent at once. When str is empty, for example because rb_8 was
				// picked while its text box was still blank, the typed text is read at confirm
				// time and sent only if okOrNot is set.
				if (!str.equals("")) {
					ad.dismiss();
					uploaddataTousu(str);
				} else {
					yuanYin = ad.getYuanYin("VISIBLE");
					if (okOrNot && !yuanYin.equals("") && yuanYin != null) {
						ad.dismiss();
						uploaddataTousu(yuanYin);
						System.out.println("yuanYin:" + yuanYin);
					} else {
						Toast.makeText(getApplicationContext(), "请选择或填写投诉内容",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		ad.setNegativeButton("取消", new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
		// Each preset button hides the free-text box, stores its list entry in str and clears
		// okOrNot; for example, rb_2 stores "出票慢", which the confirm button then sends.
		ad.setSelectButton(single_list,
				new android.widget.RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_1:
							ad.getYuanYin("GONE");
							str = single_list[0];
							okOrNot = false;
							break;
						case R.id.rb_2:
							ad.getYuanYin("GONE");
							str = single_list[1];
							okOrNot = false;
							break;
						case R.id.rb_3:
							ad.getYuanYin("GONE");
							str = single_list[2];
							okOrNot = false;
							break;
						case R.id.rb_4:
							ad.getYuanYin("GONE");
							str = single_list[3];
							okOrNot = false;
							break;
						case R.id.rb_5:
							ad.getYuanYin("GONE");
							str = single_list[4];
							okOrNot = false;
							break;
						case R.id.rb_6:
							ad.getYuanYin("GONE");
							str = single_list[5];
							okOrNot = false;
							break;
						case R.id.rb_7:
							ad.getYuanYin("GONE");
							str = single_list[6];
							okOrNot = false;
							break;
						case R.id.rb_8:
							// Stores whatever the text box holds at the moment of selection,
							// usually empty, so the confirm handler falls through to reading the
							// box again.
							yuanYin = ad.getYuanYin("VISIBLE");
							str = yuanYin;
							okOrNot = true;
							break;
						}
					}
				});
	}
	/**
	 * Shows the total as "￥" plus pay_money, then turns the status code into a label, a colour, an
	 * icon and button captions. Each case touches only some views, so a visibility set during an
	 * earlier refresh stays as it is unless the new case resets it.
	 */
	public void uiset() {
		String pay_money = odt.getPay_money();
		AllTicket_price.setText("￥"+pay_money+"");
		String status = odt.getStatus();
		// The status must be a decimal integer string; Integer.parseInt throws
		// NumberFormatException for anything else.
		int statusInt = Integer.parseInt(status);
		//0：已关闭 1：待支付	2：已支付 3：已完结4：退款处理中5：退款已完成
		//6：已出码 7：退款失败 8：待出码  9：处理中 10：已投诉
		switch (statusInt) {
		// Closed: no actions remain, so both bottom buttons are hidden.
		case 0:
			chuma1.setText("已取消");
			yichunma.setVisibility(View.GONE);
			fuzhuma.setVisibility(View.GONE);
			iv_orderzhaungtai.setImageResource(R.drawable.icon_orderzhuangtai_2);
			chuma1.setTextColor(Color.parseColor("#11BB77"));
			break;
		// Awaiting payment: the captions make yichunma resume payment and fuzhuma cancel the
		// order.
		case 1:
			chuma1.setText("待支付");
			yichunma.setText("继续支付");
			fuzhuma.setText("取消订单");
			iv_orderzhaungtai.setImageResource(R.drawable.icon_orderzhuangtai_1);
			chuma1.setTextColor(Color.parseColor("#FF6600"));
			break;
		// Paid: all three actions are offered, namely feedback on the missing code, refund and
		// complaint.
		case 2:
			chuma1.setText("已支付");
			center_c.setVisibility(View.VISIBLE);
			center_c.setText("反馈未出码");
			yichunma.setText("申请退票");
			fuzhuma.setText("投诉");
			iv_orderzhaungtai.setImageResource(R.drawable.icon_orderzhuangtai_2);
			chuma1.setTextColor(Color.parseColor("#11BB77"));
			break;
		case 3:
			chuma1.setText("订单完成");
			fuzhuma.setText("投诉");
			fuzhuma.setVisibility(View.VISIBLE);
			yichunma.setVisibility(View.GONE);
			center_c.setVisibility(View.GONE);
			iv_orderzhaungtai.setImageResource(R.drawable.icon_orderzhuangtai_2);
			chuma1.setTextColor(Color.parseColor("#11BB77"));
			break;
		case 4:
			chuma1.setText("退票中");
			yichunma.setVisibility(View.GONE);
			fuzhuma.setText("投诉");
			iv_orderzhaungtai.setImageResource(R.drawable.icon_orderzhuangtai_1);
			chuma1.setTextColor(Color.parseColor("#FF6600"));
			break;
		case 5:
			chuma1.setText("退票成功");
			yichunma.setVisibility(View.GONE);
			fuzhuma.setText("投诉");
			iv_orderzhaungtai.setImageResource(R.drawable.icon_orderzhuangtai_2);
			chuma1.setTextColor(Color.parseColor("#11BB77"));
			break;
		// Code issued: this case shows all three buttons explicitly, so buttons hidden by an
		// earlier status come back.
		case 6:
			chuma1.setText("已出码");
			center_c.setText("反馈未出码");
			fuzhuma.setText("投诉");
			yichunma.setText("申请退票");
			center_c.setVisibility(View.VISIBLE);
			fuzhuma.setVisibility(View.VISIBLE);
			yichunma.setVisibility(View.VISIBLE);
			iv_orderzhaungtai.setImageResource(R.drawable.icon_orderzhuangtai_2);
			chuma1.setTextColor(Color.parseColor("#11BB77"));
			break;
		case 7:
			chuma1.setText("退票失败");
			yichunma.setVisibility(View.GONE);
			fuzhuma.setText("投诉");
			iv_orderzhaungtai.setImageResource(R.drawable.icon_orderzhuangtai_1);
			chuma1.setTextColor(Color.parseColor("#FF6600"));
			break;
		case 8:
			chuma1.setText("反馈未出码");
			yichunma.setVisibility(View.GONE);
			fuzhuma.setText("投诉");
			iv_orderzhaungtai.setImageResource(R.drawable.icon_orderzhuangtai_1);
			chuma1.setTextColor(Color.parseColor("#FF6600"));
			break;
		case 9:
			chuma1.setText("处理中");
			yichunma.setText("申请退票");
			fuzhuma.setVisibility(View.GONE);
			iv_orderzhaungtai.setImageResource(R.drawable.icon_orderzhuangtai_2);
			chuma1.setTextColor(Color.parseColor("#11BB77"));
			break;
		case 10:
			chuma1.setText("投诉中");
			fuzhuma.setVisibility(View.VISIBLE);
			fuzhuma.setText("投诉");
			yichunma.setVisibility(View.GONE);
			center_c.setVisibility(View.GONE);
			iv_orderzhaungtai.setImageResource(R.drawable.icon_orderzhuangtai_1);
			chuma1.setTextColor(Color.parseColor("#FF6600"));
			break;
		// Any status outside 0 to 10 leaves the label, icon and buttons as they were; only the
		// price has been updated.
		default:
			break;
		}

	}
}
