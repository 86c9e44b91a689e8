/*
 * Shows the details of one order and lets the user act on it. onCreate reads the order's fields
 * from the launching Intent and sends a signed detail request; its reply arrives on handler, which
 * fills the text fields and calls uiset. uiset reads the OrderDetail flags to choose the status
 * label, the icon and the texts of the two action buttons. onClick then dispatches on those button
 * texts to requests for marking the code issued, marking it used, or approving or refusing a
 * refund. Their replies arrive on handler1, which on code "10000" reloads the details. A broadcast
 * receiver pushes edited auxiliary-code values into the visible list rows.
 */
package com.lorvorio.lovezp.orderinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.slidingmenu.lib.SlidingMenu;
import com.lorvorio.lovezp.MainActivity;
import com.lorvorio.lovezp.MyApplication;
import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.order.OrderInterface;
import com.lorvorio.lovezp.utils.ActivityCollector;
import com.lorvorio.lovezp.utils.MD5;
import com.lorvorio.lovezp.utils.MyDialogUtils;
import com.lorvorio.lovezp.utils.ParameterUtils;
import com.lorvorio.lovezp.utils.SetListViewHeight;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class OrderOneInfoActivity extends Activity implements View.OnClickListener {
	/**
	 * chuma1 is the status label and iv_orderzhaungtai is its icon. yichunma and fuzhuma are the
	 * two action buttons, and their current text is what onClick dispatches on.
	 */
	private TextView jingdian, Play_date, Player, id, Order_time, Ticket_Phonenum, 
			titel, top_home ,yichunma, fuzhuma, AllTicket_price ,tv_denglutime1,tv_gongsiname1,
			tv_dingdanxiangqing, chuma1,tv_ruyuan_baozhang,tuikuan_baozhang,tv_baoliang_fanxian;
	/**
	 * uid and the O- and P-prefixed strings come from Intent extras in findView. money, price and
	 * Tnum are filled only by uiset, so the refund requests, which send money, can only happen
	 * after a successful detail load has set the button to a refund text.
	 */
	private String uid, Oname, Pdate, oid, OPlayer, Otime, Ophone,sign,money ,price ,Tnum;
	private LinearLayout breturn1 ,ll_scroll_gone_visit,ll_ruyuanbaozhang_gone_visit,tuichu_denglu,ll_order_guanli;
	private ListView playinfolv;
	private long nowTime;
	private PlayInfoAdapter adaper;
	/**
	 * Both are replaced by the handler when a detail reply succeeds. Until then they are empty
	 * placeholders.
	 */
	private ArrayList<OrderDetail> hbs = new ArrayList<OrderDetail>();
	private OrderDetail odt = new OrderDetail();
	private ImageView iv_orderzhaungtai;
	private MyApplication appl;
	private SlidingMenu menu;
	private String nowUid;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_info);
		super.onCreate(savedInstanceState);
		findView();
		// The receiver is registered here and unregistered in onDestroy, so it lives exactly as
		// long as the activity.
		IntentFilter intentFilter = new IntentFilter("jason.broadcast.action");
		registerReceiver(broadcastReceiver, intentFilter);
		slittingView();

	}

	/**
	 * Builds a right-side sliding menu that can be dragged from anywhere on the screen. It then
	 * wires the menu's order-management and logout rows to onClick, and shows the logged-in user's
	 * nickname with today's date.
	 */
	private void slittingView() {
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.RIGHT);
		// 设置触摸屏幕的模式,这里设置为全屏
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setMenu(R.layout.slidingmenu);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		WindowManager wm = getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// 为侧滑菜单设置宽度
		 menu.setBehindWidth(width * 2 / 3);
		 menu.setFadeDegree(1.0f);
		
		 ll_order_guanli = (LinearLayout) findViewById(R.id.ll_order_guanli);
		 tuichu_denglu = (LinearLayout) findViewById(R.id.tuichu_denglu);
		 tv_gongsiname1 = (TextView) findViewById(R.id.tv_gongsiname1);
		 tv_denglutime1 = (TextView) findViewById(R.id.tv_denglutime1);
		 
		 ll_order_guanli.setOnClickListener(this);
		 tuichu_denglu.setOnClickListener(this);
		 tv_gongsiname1.setText(appl.getLoaduser().getNickname());
		 // The pattern ends with a space, so the label reads "企业用户*" followed by the formatted
		 // date and a trailing space.
		 SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 ");
		  Date   curDate   =   new   Date(System.currentTimeMillis());//获取当前时间
			String str = formatter.format(curDate); 
		 tv_denglutime1.setText("企业用户"+"*"+str);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Binds every view, copies the order fields from the Intent, and starts the first detail load.
	 * Because of that, the fields above must be bound before uploaddata's reply can reach the
	 * handler.
	 */
	private void findView() {
		appl = (MyApplication) getApplication();
		ll_scroll_gone_visit = (LinearLayout) findViewById(R.id.ll_scroll_gone_visit);
		ll_ruyuanbaozhang_gone_visit = (LinearLayout) findViewById(R.id.ll_ruyuanbaozhang_gone_visit);
		ll_ruyuanbaozhang_gone_visit.setVisibility(View.VISIBLE);
		uid = getIntent().getStringExtra("uid");
		Oname = getIntent().getStringExtra("OrderAttraction_name");
		Pdate = getIntent().getStringExtra("Play_date");
		oid = getIntent().getStringExtra("orderid");
		OPlayer = getIntent().getStringExtra("Player");
		Otime = getIntent().getStringExtra("Order_time");
		Ophone = getIntent().getStringExtra("OrderPhone");
		
		tv_ruyuan_baozhang = (TextView)findViewById(R.id.tv_ruyuan_baozhang);
		tuikuan_baozhang = (TextView)findViewById(R.id.tuikuan_baozhang);
		tv_baoliang_fanxian = (TextView)findViewById(R.id.tv_baoliang_fanxian);
		chuma1 = (TextView)findViewById(R.id.tv_chuma1);
		iv_orderzhaungtai = (ImageView)findViewById(R.id.iv_orderzhaungtai);
		jingdian = (TextView) findViewById(R.id.tv_jingdian);
		Play_date = (TextView) findViewById(R.id.tv_OrderPlay_date);
		AllTicket_price = (TextView) findViewById(R.id.tv_OrderAllTicket_price);
		Player = (TextView) findViewById(R.id.tv_OrderPlayer);
		Ticket_Phonenum = (TextView) findViewById(R.id.tv_OrderTicket_Phonenum);
		id = (TextView) findViewById(R.id.tv_orderid);
		Order_time = (TextView) findViewById(R.id.tv_OrderOrder_time);
		playinfolv = (ListView) findViewById(R.id.lv_playinfo);
		titel = (TextView) findViewById(R.id.top_title);
		tv_dingdanxiangqing = (TextView)findViewById(R.id.tv_dingdanxiangqing);
		tv_dingdanxiangqing.setText("订单管理");
		titel.setText("订单详情");
		top_home = (TextView) findViewById(R.id.top_home);
		breturn1 = (LinearLayout) findViewById(R.id.top_return1);
		yichunma = (TextView) findViewById(R.id.b_yichunma);
		fuzhuma = (TextView) findViewById(R.id.b_fuzhuma);
		yichunma.setOnClickListener(this);
		fuzhuma.setOnClickListener(this);
		breturn1.setOnClickListener(this);
		top_home.setOnClickListener(this);
		uploaddata();
	}

	/**
	 * Recomputes the signature for each request. The time is in whole seconds, and the signature
	 * is the MD5 of the time, followed by the MD5 of ParameterUtils.key, followed by the logged-in
	 * user's id. For example, a time of 1500 and an id of "7" hash the string "1500" + MD5(key) +
	 * "7".
	 */
	private void initkey() {
		nowUid = appl.getLoaduser().getId();
		// The same nowTime is hashed into sign and sent as the "time" parameter, so each caller
		// must call initkey before building its parameters.
		nowTime = System.currentTimeMillis() / 1000;
		sign = MD5.getMD5(nowTime + MD5.getMD5(ParameterUtils.key) + nowUid);
	}
	
	/**
	 * Requests the order detail, and the reply goes to handler. This is called once at startup and
	 * again after every successful action in handler1, which refreshes the screen.
	 */
	public void uploaddata() {
		initkey();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderid", oid));
		// The "uid" sent is the one from the Intent, while the signature uses the logged-in user's
		// id from initkey.
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("time", nowTime + ""));
		OrderInterface.orderdetail(handler, params, this);
	}

	/**
	 * Each of the four action requests sends the same signed fields and routes its reply to
	 * handler1. The two refund requests also send money.
	 */
	public void uploaddataAllCode() {
		initkey();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderid", oid));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("time", nowTime + ""));
		OrderInterface.setallcode(handler1, params, this);
	}
	
	public void uploaddataUserd() {
		initkey();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderid", oid));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("time", nowTime + ""));
		OrderInterface.douserd(handler1, params, this);
	}
	
	public void uploaddataRefundOk() {
		initkey();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderid", oid));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("money", money));
		params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("time", nowTime + ""));
		OrderInterface.refundok(handler1, params, this);
		
	}
	public void uploaddataRefundNo() {
		initkey();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderid", oid));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("money", money));
		params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("time", nowTime + ""));
		OrderInterface.refundno(handler1, params, this);
		
	}
	/**
	 * 获取订单详情后更新界面
	 */
	 Handler handler = new Handler(new Handler.Callback(){
		    @Override
		    public boolean handleMessage(Message msg) {
		    	 // The six text fields are refilled from the Intent extras on every message,
		    	 // before what is checked.
		    	 Bundle data = msg.getData();
					   String code = data.getString("code");
					   String wrongcode = data.getString("wrongcode");
					       
					   jingdian.setText(Oname);
					   Play_date.setText(Pdate);
					   id.setText(oid);
					   Order_time.setText(Otime);
					   Player.setText(OPlayer);
					   Ticket_Phonenum.setText(Ophone);
					  
					 
					   // Only what == 1 is handled, and only that branch stops the progress
					   // dialog. On success, the list and the detail object replace the
					   // placeholders, the scroll area is made visible, and uiset applies the
					   // status.
					   if(msg.what == 1){
						   if(code.equals("10000")){
							   hbs = (ArrayList<OrderDetail>)data.getSerializable("orderdetail");
							   odt = (OrderDetail)data.getSerializable("orderdetail1");
							    ll_scroll_gone_visit.setVisibility(View.VISIBLE);
								uiset();
							   
						   }else{
							   
							   Toast.makeText(OrderOneInfoActivity.this, "操作失败", Toast.LENGTH_LONG).show();
						   }
							MyDialogUtils.stop();
					   }
				return false;
			}
		    });
	 /**
	  * 处理标记、退票等操作的结果
	  */
	 Handler handler1 = new Handler(new Handler.Callback(){
		    @Override
		    public boolean handleMessage(Message msg) {
		    	 // Going by the toast texts, what 1 to 4 are the replies for marking the code
		    	 // issued, marking it used, approving a refund and refusing a refund. In each
		    	 // branch, "10000" reloads the details, and the other listed codes only toast and
		    	 // disable yichunma.
		    	 Bundle data = msg.getData();
					   String code = data.getString("code");
					   String wrongcode = data.getString("wrongcode");
					   if(msg.what == 1){
						   if(code.equals("10000")){
							   uploaddata();
							   Toast.makeText(getApplicationContext(), "标记已出码成功", Toast.LENGTH_LONG).show();
							} else if (code.equals("0")) {
								Toast.makeText(getApplicationContext(), "标记已出码失败", Toast.LENGTH_LONG).show();
								yichunma.setEnabled(false);
							} else if (code.equals("2")) {
								Toast.makeText(getApplicationContext(), "标记已出码条件不足", Toast.LENGTH_LONG).show();
								yichunma.setEnabled(false);
							}
							else{
								Toast.makeText(OrderOneInfoActivity.this, "标记失败", Toast.LENGTH_LONG).show();
							}
						   }
					   else if(msg.what == 2){
						   if(code.equals("10000")){
							   uploaddata();
							   Toast.makeText(getApplicationContext(), "标记已使用成功", Toast.LENGTH_LONG).show();
							} else if (code.equals("0")) {
								Toast.makeText(getApplicationContext(), "标记已使用失败", Toast.LENGTH_LONG).show();
								yichunma.setEnabled(false);
							} else if (code.equals("2")) {
								Toast.makeText(getApplicationContext(), "标记已使用条件不足", Toast.LENGTH_LONG).show();
								yichunma.setEnabled(false);
							}else if (code.equals("3")){
								Toast.makeText(getApplicationContext(), "游玩日期未到，不能标记", Toast.LENGTH_LONG).show();
								yichunma.setEnabled(false);
							}
							else{
								Toast.makeText(OrderOneInfoActivity.this, "标记失败", Toast.LENGTH_LONG).show();
							}
						   }
					   else if(msg.what == 3){
						   if(code.equals("10000")){
							   uploaddata();
							   Toast.makeText(getApplicationContext(), "退票成功", Toast.LENGTH_LONG).show();
							} else if (code.equals("0")) {
								Toast.makeText(getApplicationContext(), "退票失败", Toast.LENGTH_LONG).show();
								yichunma.setEnabled(false);
							} else if (code.equals("2")) {
								Toast.makeText(getApplicationContext(), "退票条件不足", Toast.LENGTH_LONG).show();
								yichunma.setEnabled(false);
							}
							else{
								Toast.makeText(OrderOneInfoActivity.this, "退票失败", Toast.LENGTH_LONG).show();
							}
						   }
					   else if(msg.what == 4){
						   if(code.equals("10000")){
							   uploaddata();
							   Toast.makeText(getApplicationContext(), "拒绝退票成功", Toast.LENGTH_LONG).show();
							} else if (code.equals("0")) {
								Toast.makeText(getApplicationContext(), "拒绝退票失败", Toast.LENGTH_LONG).show();
								yichunma.setEnabled(false);
							} else if (code.equals("2")) {
								Toast.makeText(getApplicationContext(), "拒绝退票条件不足", Toast.LENGTH_LONG).show();
								yichunma.setEnabled(false);
							}
							else{
								
								Toast.makeText(OrderOneInfoActivity.this, "操作失败", Toast.LENGTH_LONG).show();
							}
						   }
				return false;
			}
	});
		
	 /**
	  * 通过广播得到辅助码修改后的值
	  */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The values are matched to rows by position.
			ArrayList<String> alldata = intent.getStringArrayListExtra("data11");
			adaper = new PlayInfoAdapter(OrderOneInfoActivity.this, hbs);
			
			// getChildCount counts only the rows currently laid out on screen, so only those rows
			// get a new value. Index i must also be inside alldata. For example, with 3 visible
			// rows and 2 values, rows 0 and 1 change and row 2 keeps its text.
			for (int i = 0; i < playinfolv.getChildCount(); i++) {
				LinearLayout ll = (LinearLayout) playinfolv.getChildAt(i);
				TextView tv_is_fuzhuma = (TextView) ll
						.findViewById(R.id.tv_is_fuzhuma);
					if (alldata != null && playinfolv.getChildCount()>0 && i < alldata.size()) {
					tv_is_fuzhuma.setText(alldata.get(i));
					adaper.notifyDataSetChanged();
				}
			}
		}
	};
	
	 @Override
		protected void onDestroy() {
			unregisterReceiver(broadcastReceiver);
			super.onDestroy();

		}
	
	@Override
	public void onClick(View v) {
		if(v==ll_order_guanli){
			finish();
		}
		if(v==top_home){
			menu.showMenu();
		}
		if(v==tuichu_denglu){
			showDialogTuichu();
	}
		if (v == breturn1) {
			finish();
		}
		if(v== yichunma){
			// The text comparison depends on uiset having set these exact strings. A text that
			// none of the branches match makes the click do nothing.
			if(yichunma.getText().equals("标记已出码")){
				uploaddataAllCode();
				
			}
			else if(yichunma.getText().equals("标记已使用")){
				uploaddataUserd();
			}
			else if(yichunma.getText().equals("同意退票")){
				// Approving a refund goes through a confirmation dialog, while the two marking
				// actions send their request at once.
				isornotongyi();
			}	
		}
		if(v== fuzhuma){
			if(fuzhuma.getText().equals("拒绝退票")){
				showDialogQueren();
			}
			else if(fuzhuma.getText().equals("设置辅助码")){
				// The editor receives the order id and the uid. Its result comes back through the
				// broadcast that the receiver handles.
				Intent intent = new Intent(OrderOneInfoActivity.this,
						SetFuZhuMaActivity.class).putExtra("orderid", oid).putExtra("uid", uid);
				startActivity(intent);
			}
		}
		
	}
	/**
	 * Asks the user to confirm refusing the refund. Only the positive button sends
	 * uploaddataRefundNo, and cancel just closes the dialog.
	 */
	private void showDialogQueren() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setMessage("是否拒绝退票？");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				uploaddataRefundNo();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	/**
	 * Asks the user to confirm approving the refund. Only the positive button sends
	 * uploaddataRefundOk.
	 */
	private void isornotongyi() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setMessage("是否同意退票？");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				uploaddataRefundOk();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	private void showDialogTuichu() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(OrderOneInfoActivity.this);
		builder.setMessage("您真的要退出登录？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// MainActivity is started before ActivityCollector.finishAll closes the tracked
				// activities. finish then closes this one as well.
				startActivity(new Intent(OrderOneInfoActivity.this,MainActivity.class));
				ActivityCollector.finishAll();
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		android.app.AlertDialog dialog = builder.create();
		dialog.show();
		
	}
	/**
	 * Applies the loaded OrderDetail to the screen: the price line, the three badges, the status
	 * label and icon, the action button texts, and the traveller list.
	 */
	public void uiset(){
		money = odt.getMoney_pay();
		price = odt.getPrice();
		Tnum = odt.getStock();
		// The strings are joined exactly as the server sent them, with no arithmetic. For example,
		// a price of "50", a stock of "3" and a money_pay of "150" display as "￥50*3=￥150".
		AllTicket_price.setText("￥"+ price +"*"+ Tnum +"="+"￥" + money);
		
		// Only the exact string "1" shows the badge. Null or any other value hides it. The same
		// rule applies to the two badges below.
		if(odt.getEnsure_inter()!=null && odt.getEnsure_inter().equals("1")){
			tv_ruyuan_baozhang.setVisibility(View.VISIBLE);
		}
		else{
			tv_ruyuan_baozhang.setVisibility(View.GONE);
		}
		
		if(odt.getEnsure_refund()!=null && odt.getEnsure_refund().equals("1")){
			tuikuan_baozhang.setVisibility(View.VISIBLE);
		}
		else{
			tuikuan_baozhang.setVisibility(View.GONE);
		}
		
		if(odt.getCash_back_rule()!=null &&odt.getCash_back_rule().equals("1")){
			tv_baoliang_fanxian.setVisibility(View.VISIBLE);
		}
		else{
			tv_baoliang_fanxian.setVisibility(View.GONE);
		}
	
		// If all four status fields are null, the only result is a timeout toast. The buttons keep
		// their previous texts and the list is not rebuilt.
		if((odt.getCode_remind()==null)&&(odt.getStatus_code() ==null)&&(odt.getStatus_userd() ==null)&&(odt.getStatus_refund()==null)){
			Toast.makeText(OrderOneInfoActivity.this, "网络超时", Toast.LENGTH_LONG).show();
		}else{
			
			
				// Branch order sets priority: a code_remind of "1" wins over the
				// status_code/status_userd pairs below, and the refund checks below them run
				// separately afterwards and overwrite the label, icon and button texts. For
				// example, status_code "1", status_userd "0" and status_refund "1" ends up showing
				// "退票中" with the refund buttons.
				if("1".equals(odt.getCode_remind())){
					chuma1.setText("反馈未出码");
					iv_orderzhaungtai.setImageDrawable(getResources().getDrawable(R.drawable.icon_orderzhuangtai_1));
					chuma1.setTextColor(getResources().getColor(R.color.yingshou78));	
					yichunma.setText("标记已出码");
					fuzhuma.setText("设置辅助码");
				}
				else if("0".equals(odt.getStatus_code()) && "0".equals(odt.getStatus_userd())){
				
					chuma1.setText("未出码");
					iv_orderzhaungtai.setImageDrawable(getResources().getDrawable(R.drawable.icon_orderzhuangtai_1));
					chuma1.setTextColor(getResources().getColor(R.color.yingshou78));
					
					yichunma.setText("标记已出码");
					fuzhuma.setText("设置辅助码");
				}
				else if("1".equals(odt.getStatus_code())&&"0".equals(odt.getStatus_userd())){
					chuma1.setText("已出码");
					iv_orderzhaungtai.setImageDrawable(getResources().getDrawable(R.drawable.icon_orderzhuangtai_2));
					chuma1.setTextColor(getResources().getColor(R.color.yingshou99));
					yichunma.setText("标记已使用");
					
					
					fuzhuma.setText("设置辅助码");
				}
				
				else if(("1".equals(odt.getStatus_code())||"2".equals(odt.getStatus_code())) && "1".equals(odt.getStatus_userd())){
					chuma1.setText("已使用");
					iv_orderzhaungtai.setImageDrawable(getResources().getDrawable(R.drawable.icon_orderzhuangtai_2));
					chuma1.setTextColor(getResources().getColor(R.color.yingshou99));
					// yichunma is set GONE here and for refunds "2" and "3". No code in this class makes it
					// visible again, so it stays hidden for the rest of this activity, even after
					// a reload.
					yichunma.setVisibility(View.GONE);
					fuzhuma.setText("设置辅助码");
				}
				// This block runs whether or not one of the branches above matched. When
				// status_refund is "1", it switches the two buttons to the approve and refuse
				// texts that onClick looks for.
				if("1".equals(odt.getStatus_refund())){
					chuma1.setText("退票中");
					iv_orderzhaungtai.setImageDrawable(getResources().getDrawable(R.drawable.icon_orderzhuangtai_1));
					chuma1.setTextColor(getResources().getColor(R.color.yingshou78));
					
					yichunma.setText("同意退票");
					fuzhuma.setText("拒绝退票");
				}
				else if("2".equals(odt.getStatus_refund())){
					chuma1.setText("退票成功");
					iv_orderzhaungtai.setImageDrawable(getResources().getDrawable(R.drawable.icon_orderzhuangtai_2));
					chuma1.setTextColor(getResources().getColor(R.color.yingshou99));
					yichunma.setVisibility(View.GONE);
					fuzhuma.setText("设置辅助码");
				}
				else if("3".equals(odt.getStatus_refund())){
					chuma1.setText("退票失败");
					iv_orderzhaungtai.setImageDrawable(getResources().getDrawable(R.drawable.icon_orderzhuangtai_2));
					chuma1.setTextColor(getResources().getColor(R.color.yingshou99));
					
					yichunma.setVisibility(View.GONE);
					fuzhuma.setText("设置辅助码");
				}
				

					// Each reload builds a fresh adapter over the newly received list, then passes
					// the ListView to setListViewHeight.
					adaper = new PlayInfoAdapter(OrderOneInfoActivity.this, hbs);
				playinfolv.setAdapter(adaper);
				SetListViewHeight setListViewHeight = new SetListViewHeight();
				setListViewHeight.setListViewHeight(playinfolv);
			}
			
		}
	
		
		
	
}
