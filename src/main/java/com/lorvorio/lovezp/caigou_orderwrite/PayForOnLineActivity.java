/*
 * Shows an order's payment screen and pays it either from the account balance with a pay password,
 * or by handing off to PayZhiFuBaoActivity or WeiXinPayActivity. On create it takes one of two
 * paths. It can create the order from intent extras through payOfLine, whose handler then fetches
 * that order's details by id. Or it fetches the details directly from an order id extra. handler22
 * stores the result in owb and uiSet22 fills the views. owb is the shared state every later pay
 * step reads its order id and total from, so the pay steps assume a detail response has already
 * filled it. Each request refreshes time and sign through initkey before building its parameters.
 */
package com.lorvorio.lovezp.caigou_orderwrite;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorio.lovezp.MyApplication;
import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.caigou_canpin.ChanPinInterface;
import com.lorvorio.lovezp.caigou_maincenter.AllCenterActivityCaiGouTwoOrder;
import com.lorvorio.lovezp.caigou_viewhelp.BaseActivity;
import com.lorvorio.lovezp.caigou_zhifubao.PayZhiFuBaoActivity;
import com.lorvorio.lovezp.utils.MD5;
import com.lorvorio.lovezp.utils.MyDialogUtils;
import com.lorvorio.lovezp.utils.ParameterUtils;
import com.lorvorio.lovezp.wxapi.WeiXinPayActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 在线支付的界面
 *
 */
public class PayForOnLineActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_top_item;
	private TextView tv_chanping_name;
	private TextView tv_qupiaoadd;
	private TextView tv_zhanghuyee;
	private TextView tv_dingdan_id;
	private TextView tv_go_data;
	private TextView tv_people_count;
	private TextView tv_zonge;
	private TextView tv_zonge2;
	private EditText et_pay_password;
	private TextView tv_dingdanxiangqing;
	private LinearLayout top_return1;
	private Button b_lijizhifu;
	private MyApplication appl;
	private LinearLayout ll_dingdanxiangqing_butt;
	private LinearLayout ll_dingdanxiangqing;
	private LinearLayout ll_gone_visit;
	/**
	 * Starts empty and is replaced by the bean from each successful response; the pay methods and
	 * handler2 read the order id, total, name and count from whatever it holds last.
	 */
	private OrderWriteBean owb = new OrderWriteBean();
	/**
	 * Toggle for the order-detail panel: 1 means hidden, so the next tap shows it, and 2 means
	 * shown.
	 */
	private int typeGone = 1;
	private String go_data;
	private String people_count;
	private String psg_name;
	private String psg_phone;
	private String psg_card_value;
	private TextView tv_kuaijie_butt;
	private LinearLayout ll_kuaijie;
	private long time;
	private String sign;
	private String uid;
	/**
	 * 1 when the balance radio button is chosen, 2 for either other button; onClick uses it to
	 * pick the payment path.
	 */
	private int selectType;
	private RadioButton rb_yve;
	private RadioButton rb_zhifubao;
	private RadioButton rb_weixin;
	/**
	 * Mirrors of the three radio buttons, refreshed on each check change; handler2 reads them to
	 * decide which pay screen to open, and PayingOfZhiFuBao reads them to set pay_type.
	 */
	private boolean yveChecked;
	private boolean zhifubaoChecked;
	private boolean weixinChecked;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payfor_online);
		appl = (MyApplication) getApplication();
		findView();
		selectType=1;
		// The launching intent's flags decide the entry path: a value of 38 means an existing
		// order whose id is in the "id" extra, and anything else means a new order built from the
		// extras read in getPayOfLine.
		if (getIntent().getFlags() ==38) { 
			getPayOfLineDouble();
		} else {
			getPayOfLine();
		}
		// Balance is the default choice, so the flags start in that state before any change event
		// fires.
		yveChecked = true;
		zhifubaoChecked = false;
		weixinChecked = false;
		rb_yve=(RadioButton)findViewById(R.id.rb_yve);
		SpannableString sp = new SpannableString("(推荐)");
		// The span range 0 to 4 covers all four characters of "(推荐)", shrinking the tag to 70%
		// size and tinting it before it is appended to the balance label.
		sp.setSpan(new RelativeSizeSpan(0.7f), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);      
		rb_yve.setText("余额支付    ");
		rb_yve.append(sp);
		rb_zhifubao=(RadioButton) findViewById(R.id.rb_zhifubao);
		rb_weixin=(RadioButton)findViewById(R.id.rb_weixin);
		// The other two methods stay hidden until tv_kuaijie_butt is tapped in onClick.
		rb_zhifubao.setVisibility(View.GONE);
		rb_weixin.setVisibility(View.GONE);
		RadioGroup group=(RadioGroup)findViewById(R.id.rg_zhifu);  
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {  
            @Override  
            public void onCheckedChanged(RadioGroup group, int checkedId) { 
            	// All three flags are re-read from the buttons rather than derived from checkedId,
            	// so they always match the group's current state.
            	yveChecked = rb_yve.isChecked();
				zhifubaoChecked = rb_zhifubao.isChecked();
				weixinChecked = rb_weixin.isChecked();
				 if(checkedId == R.id.rb_yve){  
	           	  // Choosing balance collapses the extra-methods panel and hides its toggle;
	           	  // choosing anything else leaves them as they are.
	           	  ll_kuaijie.setVisibility(View.GONE);
	           	  tv_kuaijie_butt.setVisibility(View.GONE);
	           	selectType=1;
	             }else{ 
	            	 selectType=2;
	             }  
	                
            }     
		});   
				
	}
	//初始化加密值
	private void initkey() {
		// Builds the request signature from the current user id and the time in whole seconds:
		// sign is the MD5 of the concatenated string of time, the MD5 of ParameterUtils.key, and
		// uid. For example, at 12345678 ms the time part is 12345. Every request calls this first
		// so its time and sign fields match.
		uid = appl.getLoaduser().getId();
		time = System.currentTimeMillis()/1000;
		 sign = MD5.getMD5(time+MD5.getMD5(ParameterUtils.key)+uid);
	}
	private void getPayOfLineDouble() {
		//初始化加密值
		initkey();
		// Fetches details for an existing order; the id comes straight from the intent, while uid
		// is read again from the logged-in user.
		String orderid=getIntent().getStringExtra("id");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", appl.getLoaduser().getId()));
		params.add(new BasicNameValuePair("id", orderid));
		params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("time", time+""));
		ChanPinInterface.payOfLine22(handler22,params,this);
	}
	/**
	 * Same detail request as getPayOfLineDouble, but the order id comes from the creation
	 * response; both answer into handler22.
	 */
	private void getPayOfOrderNum(String orderid) {
		//初始化加密值
				initkey();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", appl.getLoaduser().getId()));
		params.add(new BasicNameValuePair("id", orderid));
		params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("time", time+""));
		ChanPinInterface.payOfLine22(handler22,params,this);
	}

	//初始化控件
	private void findView() {
		// Resets the detail-panel toggle so the first tap on ll_dingdanxiangqing_butt shows the
		// panel.
		typeGone = 1;
		tv_top_item = (TextView) findViewById(R.id.top_title_bar);
		tv_top_item.setText("在线支付");
		tv_dingdanxiangqing = (TextView) findViewById(R.id.tv_dingdanxiangqing_bar);
		top_return1 = (LinearLayout) findViewById(R.id.top_return1);
		tv_dingdanxiangqing.setText("返回");
		tv_dingdan_id = (TextView) findViewById(R.id.tv_dingdan_id);
		tv_go_data = (TextView) findViewById(R.id.tv_go_data);
		tv_people_count = (TextView) findViewById(R.id.tv_people_count);
		tv_zonge = (TextView) findViewById(R.id.tv_zonge);
		tv_zonge2 = (TextView) findViewById(R.id.tv_zonge2);
		tv_chanping_name = (TextView) findViewById(R.id.tv_chanping_name);
		tv_qupiaoadd = (TextView) findViewById(R.id.tv_qupiaoadd);
		tv_zhanghuyee = (TextView) findViewById(R.id.tv_zhanghuyee);
		b_lijizhifu = (Button) findViewById(R.id.b_lijizhifu);
		et_pay_password = (EditText) findViewById(R.id.et_pay_password);

		ll_dingdanxiangqing_butt = (LinearLayout) findViewById(R.id.ll_dingdanxiangqing_butt);
		ll_dingdanxiangqing = (LinearLayout) findViewById(R.id.ll_dingdanxiangqing);
		tv_kuaijie_butt = (TextView) findViewById(R.id.tv_kuaijie_butt);
		ll_kuaijie = (LinearLayout) findViewById(R.id.ll_kuaijie);

		ll_gone_visit = (LinearLayout) findViewById(R.id.ll_gone_visit);
		// The payment content stays hidden until a successful response arrives in one of the
		// handlers.
		ll_gone_visit.setVisibility(View.GONE);

		b_lijizhifu.setOnClickListener(this);
		ll_dingdanxiangqing_butt.setOnClickListener(this);
		tv_kuaijie_butt.setOnClickListener(this);
		top_return1.setOnClickListener(this);
	}
	private void uiSet22() {
		// Copies the fetched order into the views; the same total goes to both tv_zonge and
		// tv_zonge2.
		String zongjia = owb.getTotalmoney();
		tv_chanping_name.setText(owb.getPname());
		tv_qupiaoadd.setText(owb.getTicket_get());
		tv_dingdan_id.setText(owb.getOrderid().toString());
		String money_pay = owb.getMoney_pay();
		// A missing balance or the literal string "false" shows as 0.00 with no currency sign; any
		// other value is shown after ￥, so "12.50" becomes ￥12.50.
		if(money_pay==null||"false".equals(money_pay)){
		   tv_zhanghuyee.setText("0.00");
		}else{
			tv_zhanghuyee.setText("￥" + money_pay);
		}
		tv_go_data.setText(owb.getGodate());
		tv_people_count.setText(owb.getNum());
		tv_zonge.setText(zongjia);
		tv_zonge2.setText(zongjia);
		
	}
	//获取接口信息
	private void getPayOfLine() { 
		// Passenger and trip values are kept in fields; people_count is later reused by handler2
		// as the fallback count.
		go_data = getIntent().getStringExtra("go_data");
		people_count = getIntent().getStringExtra("people_count");
		psg_name = getIntent().getStringExtra("psg_name");
		psg_phone = getIntent().getStringExtra("psg_phone");
		psg_card_value = getIntent().getStringExtra("psg_card_value");
		String pid=getIntent().getStringExtra("pid");
		String redbag=getIntent().getStringExtra("redbag");
		String bzcontext=getIntent().getStringExtra("bzcontext");
		String other_orderid = getIntent().getStringExtra("other_orderid");
		
		//初始化加密值
		initkey();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", appl.getLoaduser().getId()));
		params.add(new BasicNameValuePair("pid", pid));
		params.add(new BasicNameValuePair("go_date", go_data));
		params.add(new BasicNameValuePair("people_count", people_count));
		params.add(new BasicNameValuePair("other_orderid", ""));
		params.add(new BasicNameValuePair("bzcontext", ""));
		params.add(new BasicNameValuePair("psg_name", psg_name));
		params.add(new BasicNameValuePair("psg_phone", psg_phone));
		params.add(new BasicNameValuePair("psg_card_value", psg_card_value));
		params.add(new BasicNameValuePair("bzcontext", bzcontext));
		params.add(new BasicNameValuePair("other_orderid", other_orderid));
		params.add(new BasicNameValuePair("redbag", redbag));
		params.add(new BasicNameValuePair("aitype", "4"));
		params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("time", time+""));
		// The creation response arrives in handler, which then chains to the detail request.
		ChanPinInterface.payOfLine(handler,params,this);

	}
	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			// Every handler stops the progress dialog first, whatever the outcome.
			String code = msg.getData().getString("code"); // 返回信息码
			String wrongcode = msg.getData().getString("wrongcode");
			String error_msg = msg.getData().getString("error_msg");
			MyDialogUtils.stop();
			// Only messages whose what equals 1 are acted on; any other value just closes the
			// dialog.
			if (msg.what == 1) {
				// On success the created order is stored and its details are requested at once, so
				// uiSet22 runs only after the second response.
				if (code.equals("10000")) { // 请求成功
				    owb=(OrderWriteBean) msg.getData().getSerializable("data");	
				    ll_gone_visit.setVisibility(View.VISIBLE);
				    getPayOfOrderNum(owb.getOrderid().toString());
				} else if (code.equals("20005")) {
					Toast.makeText(getApplication(), error_msg, Toast.LENGTH_LONG).show();
					finish();
				} else if (code.equals("f")) {
					Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplication(),
							appl.getWrongdis().get(wrongcode), Toast.LENGTH_LONG).show();
				}
			}

			return false;
		}
	});
	private Handler handler22 = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			String code = msg.getData().getString("code"); // 返回信息码
			String wrongcode = msg.getData().getString("wrongcode");
			MyDialogUtils.stop();
			if (msg.what == 1) {
				if (code.equals("10000")) { // 请求成功
					// The detail response replaces owb, which the pay button then relies on for
					// the order id and total.
					owb=(OrderWriteBean) msg.getData().getSerializable("data");
					ll_gone_visit.setVisibility(View.VISIBLE);
					uiSet22();
				}  else if (code.equals("f")) {
					Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplication(),
							appl.getWrongdis().get(wrongcode), Toast.LENGTH_LONG).show();
				}
			}

			return false;
		}
	});
	/**
	 * Always empty here; handler2 sends it as the product name when the order has neither a name
	 * nor a count.
	 */
	private String guanggao = "";
	public void onClick(View v) {
		if (v == top_return1) {
			finish();
		}
		// Balance pay needs a non-empty password, so with selectType 1 and an empty password
		// nothing happens. The other methods skip the password and start the online-pay request
		// with the order total.
		if (v == b_lijizhifu) {
			String pay_password=et_pay_password.getText().toString();
			if(selectType==1 && !(pay_password.equals(null)) && !(pay_password.equals("")))
		    {	
				PayingOfLine();
			}else if(selectType==2){
				String id=owb.getOrderid().toString();
				String zongjia=owb.getTotalmoney();
				PayingOfZhiFuBao(zongjia,id);
			}
			
		}
		if (v == ll_dingdanxiangqing_butt) {
			// Flips the detail panel between shown and hidden, using typeGone as the current
			// state.
			if (typeGone == 1) {
				ll_dingdanxiangqing.setVisibility(View.VISIBLE);
				typeGone = 2;
			} else if (typeGone == 2) {
				ll_dingdanxiangqing.setVisibility(View.GONE);
				typeGone = 1;
			}

		}
		// Reveals the extra-method panel and both extra radio buttons, and hides the button that
		// revealed them.
		if (v == tv_kuaijie_butt) {
			ll_kuaijie.setVisibility(View.VISIBLE);
			tv_kuaijie_butt.setVisibility(View.GONE);
			
			rb_zhifubao.setVisibility(View.VISIBLE);
			rb_weixin.setVisibility(View.VISIBLE);
		}
	}
	@SuppressLint("SimpleDateFormat") private void PayingOfZhiFuBao(String zongjia,String id) {
		// The formatted current time is only printed; it is not sent with the request.
		SimpleDateFormat     formatter    =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");       
        Date curDate    =   new Date(System.currentTimeMillis());//获取当前时间        
        String     str    =     formatter.format(curDate);       
        System.out.println(str);
		String pay_type;
		// pay_type 1 is sent when the rb_zhifubao option is checked, and 2 otherwise.
		if(zhifubaoChecked){
			pay_type="1";
		}else{
			pay_type = "2";
		}
		//初始化加密值
		initkey();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", appl.getLoaduser().getId())); 
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("money", zongjia));
		params.add(new BasicNameValuePair("pay_type", pay_type));
		params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("time", time+""));
		// The result comes back in handler2.
		ChanPinInterface.doalipay(handler2,params,this);
	}
	Handler handler2 = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			String code = msg.getData().getString("code"); // 返回信息码
			String idCode = msg.getData().getString("idCode");
			String wrongcode = msg.getData().getString("wrongcode");
			MyDialogUtils.stop();
			// Unlike the other handlers, this one does not check msg.what.
			if (code.equals("10000")) {// 跳到支付页面
				String zongjia=owb.getTotalmoney();
				String id=owb.getOrderid().toString();
				// The id passed on combines the server's idCode with the order id; for example,
				// idCode 7 and order 123 give order_7_123.
				String riZhiId="order_"+idCode+"_"+id;
				System.out.println(riZhiId);
				ll_gone_visit.setVisibility(View.VISIBLE);
				if(zhifubaoChecked){//跳到支付宝
					// When the order has a name or a count, both come from owb. Only when both are
					// null or empty does it fall back to guanggao and people_count, and
					// people_count is null on the order-id entry path because only getPayOfLine
					// sets it.
					if((owb.getPname()!=null && !owb.getPname().equals("")) || (owb.getNum()!=null && !owb.getNum().equals(""))){
						startActivity(new Intent(PayForOnLineActivity.this,PayZhiFuBaoActivity.class).putExtra("id", riZhiId).putExtra("zongjia", zongjia).putExtra("pname", owb.getPname()).putExtra("num", owb.getNum()));
					}else{
						startActivity(new Intent(PayForOnLineActivity.this,PayZhiFuBaoActivity.class).putExtra("id", riZhiId).putExtra("zongjia", zongjia).putExtra("pname", guanggao).putExtra("num", people_count));
					}
				}else if(weixinChecked){
					if((owb.getPname()!=null && !owb.getPname().equals("")) || (owb.getNum()!=null && !owb.getNum().equals(""))){
						startActivity(new Intent(PayForOnLineActivity.this,WeiXinPayActivity.class).putExtra("id", riZhiId).putExtra("zongjia", zongjia).putExtra("pname", owb.getPname()).putExtra("num", owb.getNum()));
					}else{
						startActivity(new Intent(PayForOnLineActivity.this,WeiXinPayActivity.class).putExtra("id", riZhiId).putExtra("zongjia", zongjia).putExtra("pname", guanggao).putExtra("num", people_count));
				}
				}
			}  else if (code.equals("f")) {
				Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplication(),
						appl.getWrongdis().get(wrongcode), Toast.LENGTH_LONG).show();
			}

			return false;
		}
	});
	/**
	 * Reads the password again and sends the request only when it is non-empty and the order id is
	 * set; initkey runs even when nothing is sent.
	 */
	private void PayingOfLine() {
		String pay_password=et_pay_password.getText().toString();
		String id=owb.getOrderid().toString();
		//初始化加密值
		initkey();
		if (pay_password!=null && !pay_password.equals("") && id!=null) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("uid", appl.getLoaduser().getId()));
			params.add(new BasicNameValuePair("id", id));
			params.add(new BasicNameValuePair("password", pay_password));
			params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
			params.add(new BasicNameValuePair("sign", sign));
			params.add(new BasicNameValuePair("time", time+""));
			ChanPinInterface.payingOfLine(handler1,params,this);
		}
	}
	Handler handler1 = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			String code = msg.getData().getString("code"); // 返回信息码
			String wrongcode = msg.getData().getString("wrongcode");
			MyDialogUtils.stop();
			if (msg.what == 1) {
				// A successful balance payment opens AllCenterActivityCaiGouTwoOrder and closes
				// this screen, so going back does not return to the paid order.
				if (code.equals("10000")) { // 支付成功
					ll_gone_visit.setVisibility(View.VISIBLE);
					Toast.makeText(PayForOnLineActivity.this, "支付成功", Toast.LENGTH_LONG).show();
					startActivity(new Intent(PayForOnLineActivity.this,AllCenterActivityCaiGouTwoOrder.class));
					finish();
				} else if (code.equals("f")) {
					Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplication(),
							appl.getWrongdis().get(wrongcode), Toast.LENGTH_LONG).show();
				}
			}
			return false;
		}
	});

}
