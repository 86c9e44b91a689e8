/*
 * Shows one product's details and lets the user add it to favorites or book it. findView reads the
 * product id and lowest price from the launching Intent, and uploaddata sends a signed detail
 * request whose reply fills the screen through uiset. Each request first calls initkey to refresh
 * uid, time and sign, then posts its parameter list with a Handler of its own: handler for
 * details, yhandler for adding a favorite and nhandler for removing one. The favorite toggle's
 * visible text is the only favorite state kept: onClick reads it to pick the request, and the
 * reply handlers change it.
 */
package com.lorvorio.lovezp.caigou_canpinlistinfo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorio.lovezp.MyApplication;
import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.caigou_canpin.ChanPinInterface;
import com.lorvorio.lovezp.caigou_orderwrite.OrderWriteActivity;
import com.lorvorio.lovezp.caigou_user.CollectBean;
import com.lorvorio.lovezp.caigou_user.RedPacketInterface;
import com.lorvorio.lovezp.caigou_viewhelp.BaseActivity;
import com.lorvorio.lovezp.utils.MD5;
import com.lorvorio.lovezp.utils.MyDialogUtils;
import com.lorvorio.lovezp.utils.ParameterUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class  ChanpinListInfoMainActivity  extends BaseActivity implements View.OnClickListener {
	private TextView tv_top_item;
	private TextView tv_dingdanxiangqing;
	private LinearLayout top_return1;
	
	private TextView tv_xiangqing_neirongy_1;
	private TextView tv_xiangqing_neirongy_1_x;
	private TextView tv_xiangqing_neirongt_2;
	private TextView tv_xiangqing_neirongt_2x;
	private TextView tv_xiangqing_neirongr_3;
	private TextView tv_xiangqing_neirongr_3_time;
	private TextView tv_xiangqing_neirongr_3_x;
	private TextView tv_xiangqing_neirongj_4;
	private TextView tv_xiangqing_neirongs_5;
	private TextView tv_xiangqing_neirongf_6;
	private TextView tv_xiangqing_neirongw_7;
	private TextView tv_xiangqing_neirongf_8;
	private TextView tv_xiangqing_neirongj_9;
	private RelativeLayout ll_xiangqing_neirongy_1;
	private RelativeLayout ll_xiangqing_neirongt_2;
	private RelativeLayout ll_xiangqing_neirongr_3;
	private RelativeLayout ll_xiangqing_neirongj_4;
	private RelativeLayout ll_xiangqing_neirongs_5;
	private RelativeLayout ll_xiangqing_neirongf_6;
	private RelativeLayout ll_xiangqing_neirongw_7;
	private LinearLayout ll_xiangqing_neirongf_8;
	
	private LinearLayout ll_top_gone;
	private TextView tv_pname_a;
	private TextView tv_datafrom_a;
	private TextView tv_name_a;
	private TextView tv_callect_chanpin;
	private TextView tv_shichangjiage_s;
	private TextView tv_xiaoshoujiage;
	
	private Button b_yuding_cp;
	/**
	 * Product id from the Intent extra "id"; it is sent as "id" in the detail request and as "pid"
	 * in the favorite requests.
	 */
	private String productsId;
	/**
	 * Starts as an empty bean, so reading it before the detail reply arrives does not hit a null
	 * reference; a successful detail reply replaces it.
	 */
	private ChanPinListInfoMainBean odt=new ChanPinListInfoMainBean();
	/**
	 * uid, sign and time are rewritten by initkey before every request and are read by the request
	 * builders right after.
	 */
	private String uid;
	private String sign;
	private long time;
	/**
	 * Lowest price from the Intent extra "zuidijiage"; it is shown as the sale price and passed to
	 * the order form, and when it is null the book button does nothing.
	 */
	private String zuidijiage;
	private MyApplication appl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, otherwise it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chanpinlist_main_info);
		appl = (MyApplication) getApplication();
		findView();
		// Must come after findView, which sets productsId, and after appl is assigned, since both
		// are read while building the request.
		uploaddata();
	}

	private void findView() {
		tv_top_item = (TextView) findViewById(R.id.top_title_bar);
		tv_dingdanxiangqing = (TextView) findViewById(R.id.tv_dingdanxiangqing_bar);
		top_return1 = (LinearLayout) findViewById(R.id.top_return1);
		
		tv_dingdanxiangqing.setText("景点详情");
		tv_top_item.setText("产品详情");
		// Intent extras are read here, so any code that needs productsId or zuidijiage must run
		// after findView.
		productsId = getIntent().getStringExtra("id");
		zuidijiage=getIntent().getStringExtra("zuidijiage");
		tv_xiangqing_neirongy_1 = (TextView) findViewById(R.id.tv_xiangqing_neirongy_1);
		tv_xiangqing_neirongy_1_x = (TextView) findViewById(R.id.tv_xiangqing_neirongy_1_x);
		tv_xiangqing_neirongt_2 = (TextView) findViewById(R.id.tv_xiangqing_neirongt_2);
		tv_xiangqing_neirongt_2x = (TextView) findViewById(R.id.tv_xiangqing_neirongt_2x);
		tv_xiangqing_neirongr_3 = (TextView) findViewById(R.id.tv_xiangqing_neirongr_3);
		tv_xiangqing_neirongr_3_time = (TextView) findViewById(R.id.tv_xiangqing_neirongr_3_time);
		tv_xiangqing_neirongr_3_x = (TextView) findViewById(R.id.tv_xiangqing_neirongr_3_x);
		tv_xiangqing_neirongj_4 = (TextView) findViewById(R.id.tv_xiangqing_neirongj_4);
		tv_xiangqing_neirongs_5 = (TextView) findViewById(R.id.tv_xiangqing_neirongs_5);
		tv_xiangqing_neirongf_6 = (TextView) findViewById(R.id.tv_xiangqing_neirongf_6);
		tv_xiangqing_neirongw_7 = (TextView) findViewById(R.id.tv_xiangqing_neirongw_7);
		tv_xiangqing_neirongf_8 = (TextView) findViewById(R.id.tv_xiangqing_neirongf_8);
		tv_xiangqing_neirongj_9 = (TextView) findViewById(R.id.tv_xiangqing_neirongj_9);
		
		ll_xiangqing_neirongy_1 = (RelativeLayout) findViewById(R.id.ll_xiangqing_neirongy_1);
		ll_xiangqing_neirongt_2 = (RelativeLayout) findViewById(R.id.ll_xiangqing_neirongt_2);
		ll_xiangqing_neirongr_3 = (RelativeLayout) findViewById(R.id.ll_xiangqing_neirongr_3);
		ll_xiangqing_neirongj_4 = (RelativeLayout) findViewById(R.id.ll_xiangqing_neirongj_4);
		ll_xiangqing_neirongs_5 = (RelativeLayout) findViewById(R.id.ll_xiangqing_neirongs_5);
		ll_xiangqing_neirongf_6 = (RelativeLayout) findViewById(R.id.ll_xiangqing_neirongf_6);
		ll_xiangqing_neirongw_7 = (RelativeLayout) findViewById(R.id.ll_xiangqing_neirongw_7);
		ll_xiangqing_neirongf_8 = (LinearLayout) findViewById(R.id.ll_xiangqing_neirongf_8);
		
		ll_top_gone=(LinearLayout) findViewById(R.id.ll_top_gone);
		 tv_pname_a=(TextView) findViewById(R.id.tv_pname_a);
		tv_datafrom_a=(TextView) findViewById(R.id.tv_datafrom_a);
		tv_name_a=(TextView) findViewById(R.id.tv_name_a);
		tv_callect_chanpin=(TextView) findViewById(R.id.tv_callect_chanpin);
		tv_shichangjiage_s=(TextView) findViewById(R.id.tv_shichangjiage_s);
		tv_xiaoshoujiage=(TextView) findViewById(R.id.tv_xiaoshoujiage);
		
		
		b_yuding_cp=(Button) findViewById(R.id.b_yuding_cp);
		
		
		// The activity is the one listener for all three views; onClick tells them apart by
		// reference.
		top_return1.setOnClickListener(this);
		b_yuding_cp.setOnClickListener(this);
		tv_callect_chanpin.setOnClickListener(this);
	}
		/**
		 * time is Unix seconds, and sign is the MD5 of the string made of time, the MD5 of
		 * ParameterUtils.key, then uid; for example time 1234 and uid "42" hash "1234" + MD5(key)
		 * + "42". It is rerun before each request so the time and sign sent always match.
		 */
		private void initkey() {
		uid=appl.getLoaduser().getId();
		time=System.currentTimeMillis()/1000;
		sign=MD5.getMD5((time+MD5.getMD5(ParameterUtils.key)+uid));
		
	}

	public void uploaddata() {
		initkey();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// uid is read again from the loaded user here instead of from the field initkey just set;
		// both come from the same getter.
		params.add(new BasicNameValuePair("uid", appl.getLoaduser().getId()));
		params.add(new BasicNameValuePair("id", productsId));
		params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("time",time+""));
		// The reply arrives on handler, which only acts on messages whose what is 1.
		ChanPinInterface.chanPinInfomain(handler, params,
				ChanpinListInfoMainActivity.this);
	}
	/**
	 * setCompoundDrawables draws nothing for a drawable whose bounds are zero, so the bounds are
	 * set to the drawable's minimum size first; the icon goes to the left of the text.
	 */
	private void setDrawableLift(int drawpic,TextView textview){
		Drawable drawable= getResources().getDrawable(drawpic);//代表需要缩放的图片
		 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
		 textview.setCompoundDrawables(drawable, null, null, null);
	}
	private void uiset() {
		//信息
		String ticket_timelimit=odt.getTicket_timelimit();
		String ticket_date=odt.getTicket_date();
		String number=odt.getNumber();
		// The booking deadline and the date and number lines below it are filled only when
		// ticket_timelimit is present; otherwise the layout's own text stays.
		if(ticket_timelimit!=null){
			tv_xiangqing_neirongy_1.setText("最晚游玩当天"
					+ ticket_timelimit + "前可预订");
			tv_xiangqing_neirongy_1_x.setText(ticket_date+"\n"+number);
		}
		//退订规则
		String cancel_method=odt.getCancel_method();
		String refund_method=odt.getRefund_method();
		// Values "1" and "2" get their own fixed labels, and any other value, null included, gets
		// the third label; the refund text is shown in all three cases.
		if(cancel_method!=null&&cancel_method.equals("1")){
			tv_xiangqing_neirongt_2.setText("放心退");
			tv_xiangqing_neirongt_2x.setText(refund_method);
		}else if(cancel_method!=null&&cancel_method.equals("2")){
			tv_xiangqing_neirongt_2.setText("不退不改");
			tv_xiangqing_neirongt_2x.setText(refund_method);
		}else{
			tv_xiangqing_neirongt_2.setText("条件退");
			tv_xiangqing_neirongt_2x.setText(refund_method);
		}
		//取票信息
		String certificate_type=odt.getCertificate_type();
		String send_code_time_type=odt.getSend_code_time_type();
		String inter_method=odt.getInter_method();
		String ticket_get=odt.getTicket_get();
		// "0" or no value means there is no pickup text, so it is blanked rather than shown as a
		// literal 0 or "null".
		if(ticket_get==null||ticket_get.equals("0")){
			ticket_get="";
		}
		// Traced through both conditions, certificate_type "0" shows the electronic-ticket row,
		// "1" shows the physical-ticket row, and any other value, null included, hides the row;
		// the two ticket kinds differ only in label and icon.
		if((certificate_type==null&&send_code_time_type==null&&inter_method==null)||!("0".equals(certificate_type))){
			if((certificate_type==null&&send_code_time_type==null&&inter_method==null)||!("1".equals(certificate_type))){
				ll_xiangqing_neirongr_3.setVisibility(View.GONE);
			}else{	
			tv_xiangqing_neirongr_3.setText("实体票");
			setDrawableLift(R.drawable.icon_entityticket,tv_xiangqing_neirongr_3);
			tv_xiangqing_neirongr_3_time.setText(send_code_time_type);
			tv_xiangqing_neirongr_3_x.setText(inter_method+"\n"+ticket_get);}
		}else{	
		tv_xiangqing_neirongr_3.setText("电子票");
		setDrawableLift(R.drawable.icon_two_dimension_code,tv_xiangqing_neirongr_3);
		tv_xiangqing_neirongr_3_time.setText(send_code_time_type);
		tv_xiangqing_neirongr_3_x.setText(inter_method+"\n"+ticket_get);
		}
		//景点开放时间
		String time_open=odt.getTime_open();
		// This section and the next four share one rule: null, empty or the literal "false" hides
		// the whole row, and any other value is shown as it is.
		if(time_open!=null&&!time_open.equals("")&&!time_open.equals("false")){
			tv_xiangqing_neirongj_4.setText(time_open);
		}else{
			ll_xiangqing_neirongj_4.setVisibility(View.GONE);
		}
		//使用说明
		String ticket_valid=odt.getTicket_valid();
		if(ticket_valid!=null&&!ticket_valid.equals("")&&!ticket_valid.equals("false")){
			tv_xiangqing_neirongs_5.setText(ticket_valid);
		}else{
			ll_xiangqing_neirongs_5.setVisibility(View.GONE);	
		}
		//费用说明
		String price_info=odt.getPrice_info();
		if(price_info!=null&&!price_info.equals("")&&!price_info.equals("false")){
			tv_xiangqing_neirongf_6.setText(price_info);
		}else{
			ll_xiangqing_neirongf_6.setVisibility(View.GONE);
		}
		//温馨提示
		String other_intro=odt.getOther_intro();
		if(other_intro!=null&&!other_intro.equals("")&&!other_intro.equals("false")){
			tv_xiangqing_neirongw_7.setText(other_intro);
		}else{
			ll_xiangqing_neirongw_7.setVisibility(View.GONE);	
		}
		//返现规则
		String cash_back_rule=odt.getCash_back_rule();
		if(cash_back_rule!=null&&!cash_back_rule.equals("")&&!cash_back_rule.equals("false")){
			tv_xiangqing_neirongf_8.setText(cash_back_rule);
		}else{
			ll_xiangqing_neirongf_8.setVisibility(View.GONE);	
		}
		//建议销售价
		String advise_sell_price=odt.getAdvise_sell_price();
		// Unlike the sections above, an unusable suggested price leaves the row visible with the
		// layout's default text.
		if(advise_sell_price!=null&&!advise_sell_price.equals("")&&!advise_sell_price.equals("false")){
			tv_xiangqing_neirongj_9.setText("建议销售价：￥"+advise_sell_price);
		}
		
		String pname=odt.getPname();
		if(pname!=null){
			tv_pname_a.setText(pname);
		}
		String data_from=odt.getData_from();
		// data_from values "5" to "9" each show the badge with its own label and a matching line
		// of text; any other value, null included, hides the badge and clears the line.
		if(data_from!=null&&data_from.equals("5")){
			tv_datafrom_a.setVisibility(View.VISIBLE);
			tv_datafrom_a.setText("推荐");
			tv_name_a.setText("乐游官方推荐产品");
		}else if(data_from!=null&&data_from.equals("6")){
			tv_datafrom_a.setText("热门");
			tv_datafrom_a.setVisibility(View.VISIBLE);
			tv_name_a.setText("乐游热销产品");
		}else if(data_from!=null&&data_from.equals("7")){
			tv_datafrom_a.setText("认证");
			tv_datafrom_a.setVisibility(View.VISIBLE);
			tv_name_a.setText("乐游官方认证产品");
		}else if(data_from!=null&&data_from.equals("8")){
			tv_datafrom_a.setText("特供");
			tv_datafrom_a.setVisibility(View.VISIBLE);
			tv_name_a.setText("乐游官方特供产品");
		}else if(data_from!=null&&data_from.equals("9")){
			tv_datafrom_a.setText("独家");
			tv_datafrom_a.setVisibility(View.VISIBLE);
			tv_name_a.setText("乐游独家产品");
		}else{
			tv_datafrom_a.setVisibility(View.GONE);	
			tv_name_a.setText("");
		
		}
		String favorites=odt.getFavorites();
		// favorites "1" sets the remove label and icon; any other value sets the add label, and
		// onClick later compares against these exact strings.
		if(favorites!=null&&favorites.equals("1")){
			tv_callect_chanpin.setText("取消收藏");
			setDrawableLift(R.drawable.icon_collect_yes,tv_callect_chanpin);
		}else{
			tv_callect_chanpin.setText("收藏产品");
			setDrawableLift(R.drawable.icon_collect_no,tv_callect_chanpin);
		}
		String store_price=odt.getStore_price();
		if(store_price!=null){
			tv_shichangjiage_s.setText("门市价：￥"+store_price);
		}
	
		// The sale price shown comes from the Intent, not from the detail reply.
		if(zuidijiage!=null){
			tv_xiaoshoujiage.setText("￥"+zuidijiage);
		}

		String work_times=odt.getWork_times();
		
		String sell_price=odt.getSell_price();
		String vip_price=odt.getVip_price();
		
		
	}
	/**
	 * The reply Bundle carries "code", "wrongcode" and, on success, the bean under "data". Code
	 * "10000" reveals the top block and fills the screen; "f" shows wrongcode as the message; any
	 * other code is shown by looking wrongcode up in the application's error map. The progress
	 * dialog is stopped in all three cases.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String code=msg.getData().getString("code");
			String wrongcode=msg.getData().getString("wrongcode");
			if (msg.what == 1) {
				if(code.equals("10000")){
					ll_top_gone.setVisibility(View.VISIBLE);
				odt=(ChanPinListInfoMainBean) msg.getData().getSerializable("data");
				uiset();
				}else if(code.equals("f")){
				Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_LONG).show();	
				}else{
				Toast.makeText(getApplication(), appl.getWrongdis().get(wrongcode), Toast.LENGTH_LONG).show();							
				}
				MyDialogUtils.stop();
			}
			// Returning false lets the Handler's own handleMessage run too, which does nothing for
			// a plain Handler.
			return false;
		}
	});
	@Override
	public void onClick(View v) {
		if(v==top_return1){
			finish();
		}
		if(v==tv_callect_chanpin){
			// Both checks read the label, but it only changes when a reply arrives, so one tap
			// sends at most one request.
			if(tv_callect_chanpin.getText().toString().equals("收藏产品")){
				addCollect();
			}
			if(tv_callect_chanpin.getText().toString().equals("取消收藏")){
				cancelCallent(productsId);
			}
		}
		if(v==b_yuding_cp){
			// Booking passes the product name from odt and a fixed pickup-place label along with
			// the id and price.
			if(zuidijiage!=null){
	startActivity(new Intent(ChanpinListInfoMainActivity.this, OrderWriteActivity.class).
			putExtra("id", productsId).putExtra("zuidijiage", zuidijiage).putExtra("tv_guanggao", odt.getPname()).putExtra("qupiaodidian", "景点"));}
		
		}
		
	}
	/**
	 * Handles the reply to a remove-favorite request. On code "10000" it resets the toggle to the
	 * add label and icon. It reacts to every message, whatever its what value.
	 */
	Handler nhandler= new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String code=msg.getData().getString("code");
			String wrongcode=msg.getData().getString("wrongcode");
				if(code.equals("10000")){
					CollectBean c=new CollectBean();
					c=(CollectBean) msg.getData().getSerializable("collectBean");
					tv_callect_chanpin.setText("收藏产品");
					setDrawableLift(R.drawable.icon_collect_no,tv_callect_chanpin);
				
				}else if(code.equals("f")){
				Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_LONG).show();	
				}else{
				Toast.makeText(getApplication(), appl.getWrongdis().get(wrongcode), Toast.LENGTH_LONG).show();							
				}
				MyDialogUtils.stop();
			return false;
		}
	});
	/**
	 * Handles the reply to an add-favorite request. On code "10000" it switches the toggle to the
	 * remove label and icon. Errors are shown the same way as in handler.
	 */
	Handler yhandler=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String code=msg.getData().getString("code");
			String wrongcode=msg.getData().getString("wrongcode");
			if(code.equals("10000")){
				tv_callect_chanpin.setText("取消收藏");
				setDrawableLift(R.drawable.icon_collect_yes,tv_callect_chanpin);
			}else if(code.equals("f")){
				Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_LONG).show();	
				}else{
				Toast.makeText(getApplication(), appl.getWrongdis().get(wrongcode), Toast.LENGTH_LONG).show();							
				}
			MyDialogUtils.stop();
			return false;
		}
    });

	/**
	 * Sends the same signed fields as addCollect, with the given id as "pid"; uid comes from the
	 * field initkey sets, and the reply goes to nhandler.
	 */
	private void cancelCallent(String productId) {
		initkey();
		List<BasicNameValuePair> parama = new ArrayList<BasicNameValuePair>();
		parama.add(new BasicNameValuePair("uid", uid));
		parama.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		parama.add(new BasicNameValuePair("sign", sign));
		parama.add(new BasicNameValuePair("time", time + ""));
		parama.add(new BasicNameValuePair("pid", productId));
		RedPacketInterface.ncollect(nhandler, parama, ChanpinListInfoMainActivity.this);
	}
	/**
	 * Uses productsId as "pid"; the reply goes to yhandler.
	 */
	private void addCollect() {
		initkey();
		List<BasicNameValuePair> parama = new ArrayList<BasicNameValuePair>();
		parama.add(new BasicNameValuePair("uid", uid));
		parama.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		parama.add(new BasicNameValuePair("sign", sign));
		parama.add(new BasicNameValuePair("time", time + ""));
		parama.add(new BasicNameValuePair("pid", productsId));
		RedPacketInterface.ycollect(yhandler, parama, ChanpinListInfoMainActivity.this);
		
	}
	
}
