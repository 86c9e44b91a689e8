/*
 * Runs the order-entry screen for one product, whose id arrives as the "id" intent extra. On
 * create, a signed request goes to ChanPinInterface.writeOrder, and `handler` receives the order
 * settings, the bookable dates and the red packets; it then sets up the labels, limits, total
 * price and visitor rows. The plus and minus controls keep the ticket count between `min_number`
 * and `max_number`, add or remove visitor rows, recompute the total from the unit price and
 * reapply any red packet discount. Dates and chosen red packets come back through
 * onActivityResult. The next-step button validates the rows in getData and starts
 * PayForOnLineActivity. `prace` is the shared payable total, and each discount path changes it in
 * place.
 */
package com.lorvorio.lovezp.caigou_orderwrite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorio.lovezp.MyApplication;
import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.caigou_canpin.ChanPinInterface;
import com.lorvorio.lovezp.caigou_rili.RiLiActivity;
import com.lorvorio.lovezp.caigou_user.CollectBean;
import com.lorvorio.lovezp.caigou_user.RedPacketActivity;
import com.lorvorio.lovezp.caigou_user.RedPacketBean;
import com.lorvorio.lovezp.caigou_user.RedPacketInterface;
import com.lorvorio.lovezp.caigou_viewhelp.BaseActivity;
import com.lorvorio.lovezp.caigou_viewhelp.IDCard;
import com.lorvorio.lovezp.utils.MD5;
import com.lorvorio.lovezp.utils.MyDialogUtils;
import com.lorvorio.lovezp.utils.ParameterUtils;
import com.lorvorio.lovezp.utils.SetDrawablePicture;
import com.lorvorio.lovezp.utils.SetListViewHeight;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

// 订单填写页面
public class OrderWriteActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Visitor rows that back the list adapter; getWriteData replaces this list with a new one
	 * rebuilt from the typed text.
	 */
	private List<LvOrderWriteBean> mList;

	private ListView lvOrderWrite;

	/**
	 * Helper that sets the collect label's left icon and writes the red packet amount into the
	 * "yes" radio button.
	 */
	private SetDrawablePicture adp;
	private Button b_xiayibu;
	private TextView tv_top_item;
	private TextView tv_dingdanxiangqing, tv_more_prodect,tv_guanggao111;
	private LinearLayout top_return1;
	private TextView tv_zongjia, tv_zongjia1, tv_callect_chanpinw,
			tv_youwan_date;
	private EditText et_youwanren_name, et_youwanren_phone,
			et_youwanren_idcard, et_bzcontext, et_other_orderid;

	/**
	 * Values of the row most recently read in getData; within one row, the phone and id checks
	 * reuse `name`.
	 */
	private String name = "", phone = "", idcard = "";
	private String go_data, youwanDate;
	private MyApplication appl;

	private SetListViewHeight slh = new SetListViewHeight();
	private RelativeLayout ll_editTextFocus;// 控制界面默认所获取的焦点

	private TextView tv_get_resautNum, tv_subtract, tv_num_order,
			tv_select_redbag;
	/**
	 * Copied from `owb`; passed to every new adapter and used by getData to decide which fields
	 * each row must have.
	 */
	private String inter_method, credentials, is_phone_num, is_realname,
			credentials_num;
	/**
	 * Ticket count; uiset resets it to `min_number` once data arrives.
	 */
	private int resautNum = 1;// 默认订单个数
	/**
	 * Payable total after any red packet discount, kept at one decimal place; `unitPrice` is the
	 * parsed sell_price.
	 */
	private double prace;
	private double unitPrice;
	private LvOrderWriteAdapter adapter;
	private List<LvOrderWriteBean> writeData;
	private RadioGroup rg_select_redbag;
	private RadioButton rb_select_yes, rb_select_no;
	/**
	 * Both are replaced by the handler with server data; `daily` feeds the date picker.
	 */
	private OrderWriteBean owb = new OrderWriteBean();
	private ArrayList<OrderWriteBean> daily = new ArrayList<OrderWriteBean>();
	/**
	 * Colon-terminated joins of the valid fields, e.g. names A and B give "A:B:", sent as intent
	 * extras.
	 */
	private String alldataName;
	private String alldataPhone;
	private String alldataIdcard;
	/**
	 * Set together by initkey just before each request; `time` is in seconds.
	 */
	private long time;
	private String uid;
	private String sign;
	private LinearLayout ll_other_order, ll_redbag_gone;
	/**
	 * Id of the applied red packet, or "" after uselessRedbag; sent as the "redbag" extra.
	 */
	private String mRedbag;
	private List<String> mListName;
	private List<String> mListPhone;
	private List<String> mListIdCard;
	LvOrderWriteBean lowb;
	private LinearLayout ll_GONE_or_V;
	/**
	 * Red packets from the server; when the user has not picked one, the first entry is used as
	 * the default.
	 */
	ArrayList<RedPacketBean> redPacketBean = new ArrayList<RedPacketBean>();
	private String idCardValidate;
	/**
	 * Defaults until uiset overwrites them with the product's purchase limits.
	 */
	private int min_number = 1, max_number = 99;

	/**
	 * 获取订单数据的接口回调
	 */
	Handler handler = new Handler(new Handler.Callback() {

		// Receives the writeOrder result; only messages with what == 1 change the screen.
		@Override
		public boolean handleMessage(Message msg) {
			String code = msg.getData().getString("code");
			String wrongcode = msg.getData().getString("wrongcode");
			if (msg.what == 1) {

				// On code 10000 the payload is loaded, and the order matters: uiset sets
				// `min_number`, inintNum then recomputes `prace` from the unit price, replacing
				// what uiset left, and initListviewItem adds `min_number` rows.
				if (code.equals("10000")) {

					owb = (OrderWriteBean) msg.getData().getSerializable("data");
					daily = (ArrayList<OrderWriteBean>) msg.getData()
							.getSerializable("daily");
					redPacketBean = (ArrayList<RedPacketBean>) msg.getData()
							.getSerializable("redPacketBean");
					uiset();
					inintNum();

					initListviewItem();
				} else if (code.equals("f")) {
					Toast.makeText(getApplication(), wrongcode,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplication(),
							appl.getWrongdis().get(wrongcode),
							Toast.LENGTH_SHORT).show();
				}
			}
			// Runs for every message, so the loading dialog closes on success and failure alike.
			MyDialogUtils.stop();
			return false;
		}
	});

	/**
	 * Product id, read from the intent in findView before getRiLi sends it.
	 */
	private String id = "";// 商品ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_write);
		appl = (MyApplication) getApplication();
		mList = new ArrayList<LvOrderWriteBean>();
		adp = new SetDrawablePicture();
		findView();
		// The container takes focus so that no EditText is focused when the screen opens.
		ll_editTextFocus = (RelativeLayout) findViewById(R.id.ll_editTextFocus11);
		// 让容器可获取焦点
		ll_editTextFocus.setFocusable(true);
		ll_editTextFocus.setFocusableInTouchMode(true);
		// 获取焦点
		ll_editTextFocus.requestFocus();
		// 加载数据

		getRiLi();
	}

	/********************数据获取以及设置\\\\\\\\\\\\\ */
	// 控件的定义
	private void findView() {
	// Hidden until uiset makes it visible, so the form is not shown before data arrives.
	ll_GONE_or_V = (LinearLayout) findViewById(R.id.ll_GONE_or_V);
	ll_GONE_or_V.setVisibility(View.GONE);
		lvOrderWrite = (ListView) findViewById(R.id.lv_order_write);
		

		tv_top_item = (TextView) findViewById(R.id.top_title_bar);
		tv_top_item.setText("订单填写");
		tv_dingdanxiangqing = (TextView) findViewById(R.id.tv_dingdanxiangqing_bar);

		top_return1 = (LinearLayout) findViewById(R.id.top_return1);
		tv_dingdanxiangqing.setText("返 回");
		// Read here so it is set before getRiLi runs in onCreate.
		id = getIntent().getStringExtra("id");

		// 数量，价格，订单
		tv_plass = (TextView) findViewById(R.id.tv_plass);
		tv_subtract = (TextView) findViewById(R.id.tv_subtract);
		tv_get_resautNum = (TextView) findViewById(R.id.tv_get_resaut);
		b_xiayibu = (Button) findViewById(R.id.b_xiayibu);
		tv_youwan_date = (TextView) findViewById(R.id.tv_youwan_date);// 游玩日期
		tv_zongjia = (TextView) findViewById(R.id.tv_zongjia);// 总价
		tv_zongjia1 = (TextView) findViewById(R.id.tv_zongjia1);// 总价
		tv_num_order = (TextView) findViewById(R.id.tv_num_order);
		et_bzcontext = (EditText) findViewById(R.id.et_bzcontext);
		et_other_orderid = (EditText) findViewById(R.id.et_other_orderid);
		ll_other_order = (LinearLayout) findViewById(R.id.ll_other_order);
		tv_guanggao111=(TextView) findViewById(R.id.tv_guanggao111);
		// 设置红包
		rg_select_redbag = (RadioGroup) findViewById(R.id.rg_select_redbag);
		rb_select_yes = (RadioButton) findViewById(R.id.rb_select_yes);
		rb_select_no = (RadioButton) findViewById(R.id.rb_select_no);
		tv_select_redbag = (TextView) findViewById(R.id.tv_select_redbag);

		tv_callect_chanpinw = (TextView) findViewById(R.id.tv_callect_chanpinw);
		tv_more_prodect = (TextView) findViewById(R.id.tv_more_prodect);
		ll_redbag_gone = (LinearLayout) findViewById(R.id.ll_redbag_gone);
		
		//对控件设置单击监听
		tv_plass.setOnClickListener(this);
		tv_subtract.setOnClickListener(this);
		tv_youwan_date.setOnClickListener(this);
		b_xiayibu.setOnClickListener(this);
		top_return1.setOnClickListener(this);
		tv_select_redbag.setOnClickListener(this);
		tv_callect_chanpinw.setOnClickListener(this);
		tv_more_prodect.setOnClickListener(this);

		// "Yes" applies the packet picked in RedPacketActivity (`money`/`redid`), or the first
		// list entry if none was picked; "no" adds the same amount back. Example: a total of 100.0
		// with a 10 packet shows 90.0 on yes and 100.0 again on no.
		rg_select_redbag
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.rb_select_yes) {
							if (money == null) {
								if (redPacketBean != null
										&& !redPacketBean.isEmpty()) {
									useRedbag(redPacketBean.get(0).getMoney(),
											redPacketBean.get(0).getId());
								} else {
									// Without packets the total is shown unchanged.
									tv_zongjia1.setText(prace + "");
								}
							} else {

								useRedbag(money, redid);
							}

						}

						if (checkedId == R.id.rb_select_no) {
							if (money == null) {
								if (redPacketBean != null
										&& !redPacketBean.isEmpty()) {
									// The "" id is ignored; uselessRedbag always clears `mRedbag`.
									uselessRedbag(redPacketBean.get(0)
											.getMoney(), "");
								} else {
									tv_zongjia1.setText(prace + "");
								}
							} else {
								uselessRedbag(money, "");
							}
						}

					}
				});
	}

	/**
	 * 使用红包
	 */
	private void useRedbag(String money, String redbag) {
		// Throws NumberFormatException if money is not numeric. Each call subtracts again, so
		// callers must pass a `prace` that has no packet applied yet; the click handlers keep this
		// by recomputing `prace` from the unit price first.
		double redprice = Double.parseDouble(money);
		adp.getRBMoneyType(rb_select_yes, money);
		rb_select_yes.append("元红包");
		prace -= redprice;
		mRedbag = redbag;
		// 精度
		BigDecimal b = new BigDecimal(prace);
		// BigDecimal rounds half-up to one decimal, e.g. 179.7 - 5.5 gives 174.2 even if the
		// double subtraction leaves a long binary tail.
		prace = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		tv_zongjia1.setText(prace + "");
	}

	/**
	 * Undoes useRedbag by adding the amount back; the redbag parameter is not used.
	 */
	private void uselessRedbag(String money, String redbag) {
		double redprice = Double.parseDouble(money);
		mRedbag = "";
		prace += redprice;
		// 精度
		BigDecimal b = new BigDecimal(prace);
		prace = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		tv_zongjia1.setText(prace + "");
	}

	/**
	 * 对listview的item进行操作
	 */
	private void initListviewItem() {
		// Copies the field rules from `owb` so the adapter knows which inputs each row shows.
		inter_method = owb.getInter_method();
		credentials = owb.getCredentials();
		is_phone_num = owb.getIs_phone_num();
		is_realname = owb.getIs_realname();
		credentials_num = owb.getCredentials_num();
		// One bean instance is added `min_number` times, so with a minimum of 2 both rows refer to
		// the same object.
		lowb = new LvOrderWriteBean();
		for (int i = 0; i < min_number; i++) {
			mList.add(lowb);
		}
		setAdapterview(mList);
	}

	/**
	 * 增加item
	 */
	private void addListViewItem() {
		inter_method = owb.getInter_method();
		credentials = owb.getCredentials();
		is_phone_num = owb.getIs_phone_num();
		is_realname = owb.getIs_realname();
		credentials_num = owb.getCredentials_num();
		// Snapshots the typed text first, so the rebuilt adapter keeps what the user entered, then
		// appends one blank row.
		writeData = getWriteData();
		lowb = new LvOrderWriteBean();
		writeData.add(lowb);

		setAdapterview(writeData);
	}

	/**
	 * 
	 * 减少item
	 */
	private void removeListViewTtem() {
		// The list never drops below one row.
		if (mList.size() <= 1) {
		} else {
			// getWriteData reassigns `mList`, so `mList.size() - 1` indexes the last row of the
			// new snapshot.
			writeData = getWriteData();
			writeData.remove(mList.size() - 1);
			// Same rebuild as setAdapterview, using the shortened list.
			adapter = new LvOrderWriteAdapter(OrderWriteActivity.this,
					writeData, min_number, inter_method, credentials,
					credentials_num, is_phone_num, is_realname);
			slh = new SetListViewHeight();
			lvOrderWrite.setAdapter(adapter);
			slh.setListViewHeight(lvOrderWrite);
		}

	}

	/**
	 * 获取填写的数据
	 */
	private List<LvOrderWriteBean> getWriteData() {
		// getChildAt only reaches rows that have views, so the list is rebuilt only when every row
		// is on screen; otherwise the old `mList` is returned as is.
		if (lvOrderWrite.getCount() == lvOrderWrite.getChildCount()) {
			mList = new ArrayList<LvOrderWriteBean>();
			for (int i = 0; i < lvOrderWrite.getCount(); i++) {
				LinearLayout childAt = (LinearLayout) lvOrderWrite.getChildAt(i);
				et_youwanren_name = (EditText) childAt
						.findViewById(R.id.et_youwanren_name);
				et_youwanren_phone = (EditText) childAt
						.findViewById(R.id.et_youwanren_phone);
				et_youwanren_idcard = (EditText) childAt
						.findViewById(R.id.et_youwanren_idcard);

				lowb = new LvOrderWriteBean();
				String writeName = et_youwanren_name.getText().toString();
				String writePhone = et_youwanren_phone.getText().toString();
				String writeIdcard = et_youwanren_idcard.getText().toString();
				// The id-card field text is stored through setPsg_card_type.
				lowb.setPsg_card_type(writeIdcard);
				lowb.setPsg_name(writeName);
				lowb.setPsg_phone(writePhone);
				mList.add(lowb);
			}
		}

		return mList;
	}

	/**
	 * 设置adapter和listview的重写
	 */

	private void setAdapterview(List<LvOrderWriteBean> writeData) {
		// A new adapter is built on each change, so the current rule fields and `min_number`
		// always reach it; the height helper runs after setAdapter so it sees the new rows.
		adapter = new LvOrderWriteAdapter(this, writeData, min_number,
				inter_method, credentials, credentials_num, is_phone_num,
				is_realname);
		slh = new SetListViewHeight();
		lvOrderWrite.setAdapter(adapter);
		slh.setListViewHeight(lvOrderWrite);

	}

	/**
	 * 接口完毕之后的页面设置
	 */
	private void uiset() {
		ll_GONE_or_V.setVisibility(View.VISIBLE);
		// The label text chosen here is what onClick checks to decide between collecting and
		// cancelling.
		if (owb.getFavorites().equals("1")) {
			tv_callect_chanpinw.setText("取消收藏");
			adp.setDrawableLift(R.drawable.icon_collect_yes,
					tv_callect_chanpinw, getResources());
		} else {
			tv_callect_chanpinw.setText("收藏产品");
			adp.setDrawableLift(R.drawable.icon_collect_no, tv_callect_chanpinw,
					getResources());
		}

		String is_ota = appl.getLoaduser().getIs_ota();

		// Throws if is_ota is not an integer; any value of 1 or more shows the third-party order
		// number field.
		if (Integer.parseInt(is_ota) >= 1) {
			ll_other_order.setVisibility(View.VISIBLE);
		} else {
			ll_other_order.setVisibility(View.GONE);
		}
		/**
		 * 限购属性的设置
		 */
		min_number = Integer.parseInt(owb.getMin_number().toString());
		max_number = Integer.parseInt(owb.getMax_number());
		resautNum=min_number;
		tv_guanggao111.setText(getIntent().getStringExtra("tv_guanggao"));
		
		// The first packet is applied by default; with none, the whole red packet section is
		// hidden.
		if (redPacketBean != null && !redPacketBean.isEmpty()) {
			
			useRedbag(redPacketBean.get(0).getMoney(), redPacketBean.get(0)
					.getId());
		}else{
			tv_zongjia1.setText(prace + "");
			ll_redbag_gone.setVisibility(View.GONE);
		}

	}

	private void initkey() {
		// sign = MD5(time + MD5(key) + uid). It is rebuilt before every request so that time and
		// sign always match.
		uid = appl.getLoaduser().getId();

		time = System.currentTimeMillis() / 1000;
		sign = MD5.getMD5(time + MD5.getMD5(ParameterUtils.key) + uid);
	}

	/**
	 * 获取订单填写页面的接口
	 */
	private void getRiLi() {
		// The response arrives asynchronously in `handler`.
		initkey();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", appl.getLoaduser().getId()));
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("time", time + ""));
		ChanPinInterface.writeOrder(handler, params, this);
	}

	private void inintNum() {
		is_phone_num = owb.getIs_phone_num();
		is_realname = owb.getIs_realname();
		getIntent().getStringExtra("zuidijiage");

		// Throws if sell_price is not numeric. Example: a price of 45.5 with a minimum of 2 gives
		// 91.0.
		String sell_price = owb.getSell_price();
		unitPrice = Double.parseDouble(sell_price);

		prace = unitPrice * min_number;// 单价和数量的乘积
		// 精度
		BigDecimal b = new BigDecimal(prace);
		prace = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

		// `tv_zongjia` shows the undiscounted total; `tv_zongjia1` shows the total after any
		// packet.
		tv_zongjia.setText("" + prace);
		// The discount is reapplied only when the "yes" radio is checked.
		if (rb_select_yes.isChecked()) {

			if (money == null) {
				if (redPacketBean != null && !redPacketBean.isEmpty()) {
					useRedbag(redPacketBean.get(0).getMoney(),
							redPacketBean.get(0).getId());
				} else {
					tv_zongjia1.setText(prace + "");
				}
			} else {
				useRedbag(money, redid);
			}
		}

		// Both count displays start at the minimum, matching `resautNum` from uiset.
		tv_num_order.setText("" + min_number);
		tv_get_resautNum.setText("" + min_number);

	}

	// 取消收藏的接口
	private void cancelCallent(String productsId) {
		// The server reply is handled by `nhandler`.
		initkey();
		List<BasicNameValuePair> parama = new ArrayList<BasicNameValuePair>();
		parama.add(new BasicNameValuePair("uid", uid));
		parama.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		parama.add(new BasicNameValuePair("sign", sign));
		parama.add(new BasicNameValuePair("time", time + ""));
		parama.add(new BasicNameValuePair("pid", productsId));
		RedPacketInterface.ncollect(nhandler, parama, this);
	}

	// 收藏的接口
	private void addCollect() {
		// Collects the current product `id`; the reply is handled by `yhandler`.
		initkey();
		List<BasicNameValuePair> parama = new ArrayList<BasicNameValuePair>();
		parama.add(new BasicNameValuePair("uid", uid));
		parama.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		parama.add(new BasicNameValuePair("sign", sign));
		parama.add(new BasicNameValuePair("time", time + ""));
		parama.add(new BasicNameValuePair("pid", id));
		RedPacketInterface.ycollect(yhandler, parama, this);
	}

	private TextView tv_plass;

	/**
	 * 组件的单击监听事件
	 */
	@Override
	public void onClick(View v) {
		// The label changes only in the async callbacks, so within one click at most one of the
		// two checks below matches.
		if (v == tv_callect_chanpinw) {
			if (tv_callect_chanpinw.getText().toString().equals("收藏产品")) {
				addCollect();
			}
			if (tv_callect_chanpinw.getText().toString().equals("取消收藏")) {
				cancelCallent(id);
			}
		}
		// The packet list goes to RedPacketActivity; its choice comes back in onActivityResult
		// under 12345.
		if (v == tv_select_redbag) {
			Intent intent = new Intent(OrderWriteActivity.this,
					RedPacketActivity.class).putExtra("redPacketBean",
					redPacketBean).putExtra("tag", "OrderWriteActivity");
			startActivityForResult(intent, 12345);
		}
		if (v == tv_plass) {
			go_data = tv_youwan_date.getText().toString();
			
			// A visit date must be chosen before the count can grow; the field still holds the
			// prompt text until then.
			if (go_data.equals("请选择游玩日期")) {
				Toast.makeText(OrderWriteActivity.this, "请选择游玩日期", Toast.LENGTH_LONG).show();
				return;
			}else {
				
				// The count is raised first, then checked against min..max inclusive. Example: min
				// 1, max 5, count 5 becomes 6, fails the check, is set back to 5 and the limit
				// toast is shown.
				resautNum++;
				if (resautNum > min_number - 1 && resautNum < max_number + 1) {
					
					addListViewItem();
					tv_get_resautNum.setText(resautNum+"");
					tv_num_order.setText(resautNum+"");
					// The total is recomputed from the unit price, which drops any earlier
					// discount, and the packet is then applied once more.
					prace = resautNum * unitPrice;
					BigDecimal b = new BigDecimal(prace);
					prace = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
					tv_zongjia.setText(prace + "");
					tv_zongjia1.setText(prace + "");
					if (rb_select_yes.isChecked()) {
						if (money == null) {
							if (redPacketBean != null && !redPacketBean.isEmpty()) {
								useRedbag(redPacketBean.get(0).getMoney(), redPacketBean.get(0).getId());
							} else {
								tv_zongjia1.setText(prace + "");
							}
						} else {
							useRedbag(money, redid);
						}
					}
				}else {
					resautNum=max_number;
					Toast.makeText(getApplication(), "购买票数已达到上限", Toast.LENGTH_SHORT).show();
				}

			}
		}

		if (v == tv_subtract) {
			// The decrement happens only from a count within range; if it falls below the minimum
			// (e.g. min 1, count 1 gives 0), it is restored to the minimum and no row is removed.
			if (resautNum > min_number - 1 && resautNum < max_number + 1) {
				resautNum--;
				if (resautNum > min_number - 1 && resautNum < max_number + 1) {
					
					removeListViewTtem();
					tv_get_resautNum.setText(resautNum+"");
					tv_num_order.setText(resautNum+"");
					prace = resautNum * unitPrice;
					BigDecimal b = new BigDecimal(prace);
					prace = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
					tv_zongjia.setText(prace + "");
					tv_zongjia1.setText(prace + "");
					if (rb_select_yes.isChecked()) {
						if (money == null) {
							if (redPacketBean != null && !redPacketBean.isEmpty()) {
								useRedbag(redPacketBean.get(0).getMoney(), redPacketBean.get(0).getId());
							} else {
								tv_zongjia1.setText(prace + "");
							}
						} else {
							useRedbag(money, redid);
						}
					}
				} else {
					resautNum = min_number;
				}

			}
		}
		
		if (v == tv_youwan_date) {
			// The picker needs at least one date; it gets the list, the first date and the count,
			// and returns under request code 71.
			if (daily == null || daily.isEmpty()) {
				Toast.makeText(getApplication(), "没有可选日期", Toast.LENGTH_SHORT).show();
			}else{
				MyDialogUtils.start(this);
				Intent intent = new Intent(OrderWriteActivity.this,
						RiLiActivity.class).putExtra("daily", daily)
						.putExtra("numberToString", daily.get(0).getDate()).putExtra("numberToString1", daily.size());
				startActivityForResult(intent, 71);
			}
		}

		if (v == b_xiayibu) {

			System.out.println("inter_method:" + inter_method);
			System.out.println("credentials:" + credentials);
			System.out.println("is_phone_num:" + is_phone_num);
			System.out.println("is_realname:" + is_realname);
			System.out.println("credentials_num:" + credentials_num);

			String bzcontext = et_bzcontext.getText().toString();
			String other_orderid = et_other_orderid.getText().toString();

			// The ticket count is read from the display that plus and minus keep in sync.
			String people_count = tv_num_order.getText().toString();// 购买的票数

			go_data = tv_youwan_date.getText().toString();
			if (go_data.equals("请选择游玩日期")) {
				Toast.makeText(this, "请选择游玩日期", Toast.LENGTH_LONG).show();
				return;
			} else {
				// getData shows its own toast on failure, so nothing else happens here when it
				// returns "no".
				if (getData().equals("ok")) {
					startActivity(new Intent(OrderWriteActivity.this,
							PayForOnLineActivity.class)
							.putExtra("go_data", go_data)
							.putExtra("people_count", people_count)
							.putExtra("psg_name", alldataName)
							.putExtra("psg_phone", alldataPhone)
							.putExtra("psg_card_value", alldataIdcard)
							// 身份证号码
							.putExtra("pid", id)// 商品的id
							.putExtra("zongjia", tv_zongjia1.getText())// 支付总价
							.putExtra("tv_guanggao", tv_guanggao111.getText())
							.putExtra("bzcontext", bzcontext)// 备注
							.putExtra("other_orderid", other_orderid)
							// 第三方票务订单编号
							.putExtra("redbag", mRedbag)
							.putExtra(
									"qupiaodidian",
									getIntent().getStringExtra("qupiaodidian")));
				}
			}
		}

		if (v == top_return1) {
			finish();

		}
	}

	/**
	 * 判断填写的数据是否有效
	 * 
	 * @return
	 */
	private String getData() {

		// Checks the collected names, phones and id numbers for duplicates once every row has
		// passed.
		RepeatOfList repeatOfList = new RepeatOfList();

		mListName = new ArrayList<String>();
		mListPhone = new ArrayList<String>();
		mListIdCard = new ArrayList<String>();

		// Each flag holds "ok" or "no" for the last row checked. Any failure breaks the loop, so
		// all three stay "ok" only if no row failed. With no rows they stay "" and the method
		// returns "no".
		String nameOk = "";
		String phoneOk = "";
		String idcardOk = "";

		alldataName = "";
		alldataPhone = "";
		alldataIdcard = "";

		@SuppressWarnings("unused")
		double oknum;

		IDCard idCardValidator = new IDCard();

		// Only rows that currently have views are validated.
		for (int i = 0; i < lvOrderWrite.getChildCount(); i++) {
			LinearLayout childAt = (LinearLayout) lvOrderWrite.getChildAt(i);
			et_youwanren_name = (EditText) childAt
					.findViewById(R.id.et_youwanren_name);
			et_youwanren_phone = (EditText) childAt
					.findViewById(R.id.et_youwanren_phone);
			et_youwanren_idcard = (EditText) childAt
					.findViewById(R.id.et_youwanren_idcard);

			// With is_realname "0" only the first row must have a name here; the names of later
			// rows are collected in the credential branches below.
			if (is_realname.equals("0")) {

				name = et_youwanren_name.getText().toString();// 获取名字
				if (i == 0) {
					if (!(name.equals("")) && name != null) {
						// 输入ok时存储购买者信息
						alldataName = alldataName + name + ":";
						mListName.add(name);
						nameOk = "ok";
					} else {
						Toast.makeText(getApplication(), "请正确填写姓名",
								Toast.LENGTH_SHORT).show();
						nameOk = "no";
						break;
					}
				}
			} else {
				name = et_youwanren_name.getText().toString();// 获取名字
				if (!(name.equals("")) && name != null) {
					// 输入ok时存储购买者信息
					alldataName = alldataName + name + ":";
					mListName.add(name);
					nameOk = "ok";
				} else {
					Toast.makeText(getApplication(), "请正确填写姓名",
							Toast.LENGTH_SHORT).show();
					nameOk = "no";
					break;
				}
			}

			// With is_phone_num "0" only the first row's phone is checked. Otherwise every row
			// must match 1, then one of 3/4/5/7/8, then nine digits: 13812345678 passes,
			// 12812345678 fails.
			if (is_phone_num.equals("0")) {
				phone = et_youwanren_phone.getText().toString();// 获取电话
				if (i == 0) {
					if (phone.length() == 11
							&& phone.matches("[1][34578]\\d{9}")) {
						alldataPhone = alldataPhone + phone + ":";
						mListPhone.add(phone);
						phoneOk = "ok";
					} else {
						Toast.makeText(getApplication(), "请正确填写电话号码",
								Toast.LENGTH_SHORT).show();
						phoneOk = "no";
						break;
					}
				}
			} else {
				phone = et_youwanren_phone.getText().toString();// 获取电话
				if (phone.length() == 11 && phone.matches("[1][34578]\\d{9}")) {
					alldataPhone = alldataPhone + phone + ":";
					mListPhone.add(phone);
					phoneOk = "ok";
					// In this branch the name is checked again, after the phone.
					if (!(name.equals("")) && name != null) {
						nameOk = "ok";
					} else {
						Toast.makeText(getApplication(), "请正确填写姓名",
								Toast.LENGTH_SHORT).show();
						nameOk = "no";
						break;
					}
				} else {
					Toast.makeText(getApplication(), "请正确填写电话号码",
							Toast.LENGTH_SHORT).show();
					phoneOk = "no";
					break;
				}
			}

			// With credentials "1" every row needs a valid id number; IDCardValidate returns ""
			// for valid input and otherwise a message that is shown.
			if (credentials.equals("1")) {

				idcard = et_youwanren_idcard.getText().toString();
				idCardValidate = idCardValidator.IDCardValidate(idcard);
				if (idCardValidate.equals("")) {
					alldataIdcard = alldataIdcard + idcard + ":";
					mListIdCard.add(idcard);
					idcardOk = "ok";

					// For rows after the first, this adds the names that the is_realname "0"
					// branch skipped.
					if (is_realname.equals("0")) {
						if (!(name.equals("")) && name != null) {
							// 输入ok时存储购买者信息
							if (i > 0) {
								alldataName = alldataName + name + ":";
								mListName.add(name);
							}
							nameOk = "ok";
						} else {
							Toast.makeText(getApplication(), "请正确填写姓名",
									Toast.LENGTH_SHORT).show();
							nameOk = "no";
							break;
						}
					} else {
						if (!(name.equals("")) && name != null) {
							nameOk = "ok";
						} else {
							Toast.makeText(getApplication(), "请正确填写姓名",
									Toast.LENGTH_SHORT).show();
							nameOk = "no";
							break;
						}
					}

				} else {
					Toast.makeText(getApplication(), idCardValidate,
							Toast.LENGTH_SHORT).show();
					idcardOk = "no";
					break;
				}
			} else if (credentials.equals("2")) {

				idcard = et_youwanren_idcard.getText().toString();
				idCardValidate = idCardValidator.IDCardValidate(idcard);

				if (i == 0) {
					if (idCardValidate.equals("")) {
						alldataIdcard = alldataIdcard + idcard + ":";
						mListIdCard.add(idcard);
						idcardOk = "ok";

					} else {
						Toast.makeText(getApplication(), idCardValidate,
								Toast.LENGTH_SHORT).show();
						idcardOk = "no";
						break;
					}
				}
			} else if (credentials.equals("3")) {

				idcard = et_youwanren_idcard.getText().toString();
				idCardValidate = idCardValidator.IDCardValidate(idcard);
				// With credentials "3" one id is needed per credentials_num visitors. Rows where i
				// / credentials_num is a whole number are validated. Example: credentials_num 3
				// checks rows 0, 3 and 6; rows 1 and 2 just set "ok".
				double credentialsNum = Double.parseDouble(credentials_num);
				oknum = i / credentialsNum;

				if (i == 0) {
					if (idCardValidate.equals("")) {
						alldataIdcard = alldataIdcard + idcard + ":";
						mListIdCard.add(idcard);
						idcardOk = "ok";

					} else {
						Toast.makeText(getApplication(), idCardValidate,
								Toast.LENGTH_SHORT).show();
						idcardOk = "no";
						break;
					}
				} else {
					// 每credentials_num人需要一个证件
					if (oknum % 1 == 0) {
						System.out.println(oknum % 1);
						if (idCardValidate.equals("")) {
							alldataIdcard = alldataIdcard + idcard + ":";
							mListIdCard.add(idcard);
							idcardOk = "ok";

							if (is_realname.equals("0")) {
								if (!(name.equals("")) && name != null) {
									// 输入ok时存储购买者信息
									if (i > 0) {
										alldataName = alldataName + name + ":";
										mListName.add(name);
									}
									nameOk = "ok";
								} else {
									Toast.makeText(getApplication(),
											"请正确填写姓名", Toast.LENGTH_SHORT)
											.show();
									nameOk = "no";
									break;
								}
							} else {
								if (!(name.equals("")) && name != null) {
									nameOk = "ok";
								} else {
									Toast.makeText(getApplication(),
											"请正确填写姓名", Toast.LENGTH_SHORT)
											.show();
									nameOk = "no";
									break;
								}
							}

						} else {
							Toast.makeText(getApplication(), idCardValidate,
									Toast.LENGTH_SHORT).show();
							idcardOk = "no";
							break;
						}
					} else {

						idcardOk = "ok";
					}
				}
			} else if (credentials.equals("0")) {
				idcardOk = "ok";
			}
		}

		System.out.println("alldataName:" + alldataName);
		System.out.println("alldataPhone:" + alldataPhone);
		System.out.println("alldataIdcard:" + alldataIdcard);
		System.out.println("nameOk:" + nameOk);
		System.out.println("phoneOk:" + phoneOk);
		System.out.println("idcardOk:" + idcardOk);

		// Duplicate checks run in the order name, phone, id card; each returns "ok" or a message,
		// and only the first failing message is shown.
		if (nameOk.equals("ok") && phoneOk.equals("ok")
				&& idcardOk.equals("ok")) {

			String repeatOfName = repeatOfList.getRepeatOfName(mListName);

			String repeatOfPhone = repeatOfList.getRepeatOfPhone(mListPhone);
			String repeatOfIdCard = repeatOfList.getRepeatOfIdCard(mListIdCard);

			if (repeatOfName.equals("ok")) {

				if (repeatOfPhone.equals("ok")) {
					if (repeatOfIdCard.equals("ok")) {
						return "ok";
					} else {
						Toast.makeText(getApplication(), repeatOfIdCard,
								Toast.LENGTH_SHORT).show();
						return "no";
					}
				} else {
					Toast.makeText(getApplication(), repeatOfPhone,
							Toast.LENGTH_SHORT).show();
					return "no";
				}
			} else {
				Toast.makeText(getApplication(), repeatOfName,
						Toast.LENGTH_SHORT).show();
				return "no";
			}

		} else {
			return "no";
		}
	}

	// 取消收藏的回调
	Handler nhandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Reply to cancelCallent; on 10000 the label returns to the collect text, so the next
			// click calls addCollect.
			String code = msg.getData().getString("code");
			String wrongcode = msg.getData().getString("wrongcode");
			if (code.equals("10000")) {
				CollectBean collectBean = new CollectBean();
				collectBean = (CollectBean) msg.getData().getSerializable(
						"collectBean");

				tv_callect_chanpinw.setText("收藏产品");
				adp.setDrawableLift(R.drawable.icon_collect_no,
						tv_callect_chanpinw, getResources());

			} else if (code.equals("f")) {
				Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(getApplication(),
						appl.getWrongdis().get(wrongcode), Toast.LENGTH_LONG)
						.show();
			}
			// Closes the loading dialog whatever the result.
			MyDialogUtils.stop();
			return false;
		}
	});
	// 收藏的回调
	Handler yhandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String code = msg.getData().getString("code");
			String wrongcode = msg.getData().getString("wrongcode");
			// Reply to addCollect; on 10000 the label switches to the cancel text, so the next
			// click calls cancelCallent.
			if (code.equals("10000")) {

				tv_callect_chanpinw.setText("取消收藏");
				adp.setDrawableLift(R.drawable.icon_collect_yes,
						tv_callect_chanpinw, getResources());
			} else if (code.equals("f")) {
				Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(getApplication(),
						appl.getWrongdis().get(wrongcode), Toast.LENGTH_LONG)
						.show();
			}

			MyDialogUtils.stop();
			return false;
		}
	});
	/**
	 * Last packet picked in RedPacketActivity; both stay null until then, which makes the other
	 * code paths fall back to the first list entry.
	 */
	private String redid;
	private String money;

	// 接受日期和红包选择的返回数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A date returned from the picker replaces the prompt text, which unlocks the plus button
		// and the next step.
		if (requestCode == 71 && resultCode == 17) {
			youwanDate = data.getStringExtra("datexx");
			tv_youwan_date.setText(youwanDate);
		}

		// A picked packet is stored only while "yes" is checked.
		if (requestCode == 12345 && resultCode == 12345) {

			if (rb_select_yes.isChecked()) {
				redid = data.getStringExtra("id");
				
				// The old discount is first removed using the old amount, or the first entry's
				// amount if none was picked yet, and then the new one is applied. Example: a total
				// of 90.0 with a 10 packet, switched to a 20 packet, becomes 100.0 and then 80.0.
				if (money == null) {
					uselessRedbag(redPacketBean.get(0).getMoney(), redPacketBean.get(0).getId());
				}else{
					uselessRedbag(money,redid);
				}
				
				// The new amount is saved before useRedbag, so later recomputations apply this
				// packet.
				money = data.getStringExtra("money");
				adp.getRBMoneyType(rb_select_yes, money);
				rb_select_yes.append("元红包");
				useRedbag(money, redid);
				
			}
		}

	}

}
