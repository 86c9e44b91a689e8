/*
 * Shows the logged-in user's orders in a pull-to-refresh list and reloads them whenever a filter,
 * search or time screen returns a result. Every load goes through getorders, which signs the
 * request with initkey, adds the filter pairs chosen by selectState and passes them, with the
 * handler, to OrderListInterface.orderlist. The reply arrives as a Message on handler, whose arg1
 * decides whether the list is replaced (0 and 2) or extended with the next page (1). The static
 * pageNo, loadType and selectState hold the shared query state, so each entry point sets them
 * before calling getorders. Tapping a row opens CaigouOrderOneInfoActivity with that order's
 * fields as extras.
 */
package com.lorvorio.lovezp.caigou_orderlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorio.lovezp.MyApplication;
import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.caigou_orderinfomation.CaigouOrderOneInfoActivity;
import com.lorvorio.lovezp.utils.MD5;
import com.lorvorio.lovezp.utils.MyDialogUtils;
import com.lorvorio.lovezp.utils.ParameterUtils;
import com.lorvorio.lovezp.viewhalper.ReFlashListView;
import com.lorvorio.lovezp.viewhalper.ReFlashListView.ILoadListener;
import com.lorvorio.lovezp.viewhalper.ReFlashListView.IReflashListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

@SuppressLint("CommitPrefEdits")
public class OrderListActivity extends Activity implements ILoadListener,
										IReflashListener, OnClickListener {
	/**
	 * Unix time in seconds, set by initkey; the same value goes into the signature and into the
	 * "time" parameter, so both describe one moment.
	 */
	private long nowtime;
	private LinearLayout shaixuan, time, price;
	private ImageView shaixuanimg, priceimg, timeimg;
	private TextView shaixuantxt, pricetxt, timetxt;
	private ReFlashListView mlistview;
	private LinearLayout ll_wudingdan;

	/**
	 * Backing list of the adapter; it is replaced whole on a first load or refresh and appended to
	 * when a further page arrives.
	 */
	private ArrayList<OrderListBean> NewsBeanList = new ArrayList<OrderListBean>();
	private OrderListAdapter myAdapter;
	private String sign;
	private String uid;
	/**
	 * Static, so these values survive from one instance of the activity to the next in the same
	 * process; onCreate resets them to page 1 with no filter.
	 */
	private static int pageNo = 1;
	/**
	 * Page size, sent as pageItemNo and also used as the append threshold in the handler.
	 */
	private static int pageItemNo = 10;
	/**
	 * 0 for a first or filtered load, 1 for the next page, 2 for pull-to-refresh, as set by
	 * onCreate and onActivityResult, onLoad and onReflash respectively.
	 */
	private static int loadType = 0;
	/**
	 * Picks which filter pairs getorders adds; 0 adds no status, date or search filter.
	 */
	private static int selectState = 0;
	private SharedPreferences share;

	private String nameStr, shoujiStr, dingdanStr, chanpinStr;

	List<BasicNameValuePair> parama;

	private MyApplication appl;


	Handler handler = new Handler(new Handler.Callback() {

		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			String code = msg.getData().getString("code");
			String wrongcode=msg.getData().getString("wrongcode");
			// The reply must carry a "code" string. "f" marks failure, and "wrongcode" holds the
			// text shown.
			if (code.equals("f")) {

				Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_LONG).show();
				mlistview.loadComplete();
				mlistview.reflashComplete();
				// MyDialogUtils.stop is called here only when arg1 is 0, matching the success path
				// where only case 0 calls it; load-more and refresh end through the list view's
				// complete calls alone.
				if (msg.arg1==0) {
					MyDialogUtils.stop();
				}

			} else {
				// The branch follows the loadType this request was sent with, carried in arg1.
				// The static loadType may already hold a later request's value.
				switch (msg.arg1) {
				case 0:
					// A fresh first page puts paging back at page 1, so the next onLoad asks for
					// page 2.
					pageNo = 1;
					NewsBeanList = (ArrayList<OrderListBean>) msg.getData()
							.getSerializable("orders");

					// A new adapter is built around the received list and attached, instead of the
					// old adapter being told about new data.
					myAdapter = new OrderListAdapter(OrderListActivity.this,
							NewsBeanList);
					// An empty first page shows the no-orders view over the emptied list.
					mlistview.setAdapter(myAdapter);
					if (NewsBeanList.size() < 1) {
						ll_wudingdan.setVisibility(View.VISIBLE);

					} else {
						ll_wudingdan.setVisibility(View.GONE);
					}
					mlistview.loadComplete();
					mlistview.reflashComplete();
					MyDialogUtils.stop();

					break;
				case 1:
					// Appends only when the list already holds at least pageItemNo - 1 items, 9
					// with a page size of 10; for example, a list of 10 takes the new page, while
					// a first page of 5 leaves the list as it is and just ends the loading states.
					if (NewsBeanList.size() >= (pageItemNo - 1)) {
						ArrayList<OrderListBean> BeanList = (ArrayList<OrderListBean>) msg
								.getData().getSerializable("orders");

						if (myAdapter != null) {
							// An empty page adds nothing; only the list view's loading and
							// refreshing states are ended.
							if (BeanList.size() < 1) {
								mlistview.loadComplete();
								mlistview.reflashComplete();

							} else {
								for (OrderListBean temp : BeanList) {
									NewsBeanList.add(temp);
								}
								// The received list is emptied once its items are copied into
								// NewsBeanList, and the adapter is handed the grown list through
								// onDateChange.
								BeanList.clear();
								ll_wudingdan.setVisibility(View.GONE);
								myAdapter.onDateChange(NewsBeanList);
								mlistview.loadComplete();
								mlistview.reflashComplete();
							}

						} else {
							mlistview.loadComplete();
							mlistview.reflashComplete();
						}

					} else {
						mlistview.loadComplete();
						mlistview.reflashComplete();

					}

					break;
				// Refresh replaces the whole list as case 0 does, but leaves pageNo as onReflash
				// set it and hides the no-orders view even when the new list is empty.
				case 2:
					NewsBeanList = (ArrayList<OrderListBean>) msg.getData()
							.getSerializable("orders");

					myAdapter = new OrderListAdapter(OrderListActivity.this,
							NewsBeanList);
					ll_wudingdan.setVisibility(View.GONE);
					mlistview.setAdapter(myAdapter);
					mlistview.reflashComplete();
					mlistview.loadComplete();

					break;
				}

			}

			// Returning false lets the Handler's own handleMessage run afterwards, which for a
			// plain Handler does nothing.
			return false;
		}
	});
	/**
	 * Filter values returned by the other screens; the two date ranges feed selectState 12 and 13,
	 * and order feeds 15.
	 */
	private String status_ticket = "";
	private String status_order = "";
	private String go_date_start = "";
	private String go_date_end = "";
	private String create_date_start = "";
	private String create_date_end = "";
	private String order = "";

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_main);
		appl = (MyApplication) getApplication();
		// The preferences file "jin_yuan" is emptied on every creation, and again in onClick
		// before the ShaiXuanWindowActivity and OrderSearchActivity screens open.
		share = getSharedPreferences("jin_yuan", Context.MODE_PRIVATE);
		share.edit().clear().commit();

		findview();
		// Resets the static query state an earlier instance may have left, before the first
		// request is sent.
		pageNo = 1;
		loadType = 0;
		selectState = 0;
		getorders();
	}

	private void findview() {
		shaixuan = (LinearLayout) findViewById(R.id.shaixuan);
		time = (LinearLayout) findViewById(R.id.shijian);
		price = (LinearLayout) findViewById(R.id.jiage);
		ll_wudingdan = (LinearLayout) findViewById(R.id.ll_wudingdan);
		shaixuanimg = (ImageView) findViewById(R.id.shaixuanimg);
		priceimg = (ImageView) findViewById(R.id.jiageimg);
		timeimg = (ImageView) findViewById(R.id.shijianimg);
		timetxt = (TextView) findViewById(R.id.shijiantxt);
		pricetxt = (TextView) findViewById(R.id.jiagetxt);
		shaixuantxt = (TextView) findViewById(R.id.shaixuantxt);
		mlistview = (ReFlashListView) findViewById(R.id.listview);
		mlistview.setDivider(null);
		mlistview.setInterface(this);
		mlistview.setInterface1(this);

		shaixuan.setOnClickListener(this);
		price.setOnClickListener(this);
		time.setOnClickListener(this);
		mlistview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				System.out.println("11111111111111" + position);
				int i = view.getBottom();
				System.out.println("lllllllssss" + i);
				// Position 0 is the header and size + 1 the footer of the list view
				if (NewsBeanList != null && NewsBeanList.size() != 0
						&& !(NewsBeanList.size() == 1 && NewsBeanList.get(0) == null)&&position!=0&&position!=(NewsBeanList.size()+1)) {
				
					// Row position n reads NewsBeanList.get(n - 1), so position 1 opens the first
					// order; the uid extra comes from the logged-in user, not from the order.
					startActivity(new Intent(OrderListActivity.this,
							CaigouOrderOneInfoActivity.class)
							.putExtra("OrderAttraction_name",
									NewsBeanList.get((position - 1))
											.getPname())
							.putExtra("Play_date",
									NewsBeanList.get((position - 1))
											.getGo_date())
							.putExtra("Player",
									NewsBeanList.get((position - 1))
											.getPlayer())
							.putExtra("orderid",
									NewsBeanList.get((position - 1))
											.getOrderid())
							.putExtra(
									"Order_time",
									NewsBeanList.get((position - 1))
											.getCreate_date())
							.putExtra(
									"OrderPhone",
									NewsBeanList.get((position - 1))
											.getPhone()).putExtra("uid", appl.getLoaduser().getId()).putExtra("status", NewsBeanList.get((position - 1)).getStatus()));

			}
		}});}

	/**
	 * Builds the order-list request from the current pageNo, loadType and selectState and passes
	 * it on; callers must set that state first, because the handler branches on it when the reply
	 * comes back.
	 */
	private void getorders() {
		// initkey must run first so that sign and nowtime belong to this request rather than to
		// the previous one.
		initkey();
		List<BasicNameValuePair> parame = new ArrayList<BasicNameValuePair>();
		parame.add(new BasicNameValuePair("uid", appl.getLoaduser().getId()));
		parame.add(new BasicNameValuePair("pageItemNo", pageItemNo + ""));
		parame.add(new BasicNameValuePair("pageNo", pageNo + ""));
		parame.add(new BasicNameValuePair("loadType", loadType + ""));
		parame.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		parame.add(new BasicNameValuePair("sign", sign));
		parame.add(new BasicNameValuePair("time", nowtime + ""));
		// Each case adds five pairs after the seven common ones, filling unused slots with
		// "f"="2"; case 15 adds six and default adds none. For status, selectState 1 to 5 send the
		// same number, 6 to 9 send one more (6 sends "7"), 10 sends "0" and 16 sends "6".
		switch (selectState) {
		case 0:
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));

			break;
		case 1:
			parame.add(new BasicNameValuePair("status", "1"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));

			break;
		case 2:
			parame.add(new BasicNameValuePair("status", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));

			break;
		case 3:
			parame.add(new BasicNameValuePair("status", "3"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));

			break;
		case 4:
			parame.add(new BasicNameValuePair("status", "4"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));

			break;
		case 5:
			parame.add(new BasicNameValuePair("status", "5"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));

			break;
		case 6:
			parame.add(new BasicNameValuePair("status", "7"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));

			break;
		case 7:
			parame.add(new BasicNameValuePair("status", "8"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));

			break;
		case 8:
			parame.add(new BasicNameValuePair("status", "9"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));

			break;
		case 9:
			parame.add(new BasicNameValuePair("status", "10"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));

			break;
		case 10:
			parame.add(new BasicNameValuePair("status", "0"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));

			break;
			
		case 11:
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));

			break;

		case 12:
			// Travel-date range stored by the resultCode 1 branch of onActivityResult.
			parame.add(new BasicNameValuePair("start_godate", go_date_start));
			parame.add(new BasicNameValuePair("end_godate", go_date_end));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));

			break;
		case 13:

			// Creation-date range stored by the resultCode 2 branch of onActivityResult.
			parame.add(new BasicNameValuePair("startday", create_date_start));
			parame.add(new BasicNameValuePair("endday", create_date_end));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));

			break;
		case 14:

			// Search strings from the OrderSearchActivity result; getStringExtra yields null for
			// any extra that result did not include.
			parame.add(new BasicNameValuePair("passenger_name", nameStr));
			parame.add(new BasicNameValuePair("passenger_phone", shoujiStr));
			parame.add(new BasicNameValuePair("orderid", dingdanStr));
			parame.add(new BasicNameValuePair("pname", chanpinStr));
			parame.add(new BasicNameValuePair("f", "2"));

			break;
		case 15:

			// Same search strings as case 14 plus the order value from OrderTimeSearchActivity;
			// onActivityResult turns null search strings into empty ones before choosing this
			// case.
			parame.add(new BasicNameValuePair("orderid", dingdanStr));
			parame.add(new BasicNameValuePair("passenger_name", nameStr));
			parame.add(new BasicNameValuePair("passenger_phone", shoujiStr));
			parame.add(new BasicNameValuePair("pname", chanpinStr));
			parame.add(new BasicNameValuePair("order", order));
			parame.add(new BasicNameValuePair("f", "2"));

			break;
			
		case 16:
			parame.add(new BasicNameValuePair("status", "6"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));
			parame.add(new BasicNameValuePair("f", "2"));

			break;
		default:
			break;
		}
		// The handler is passed along so that the reply reaches handleMessage, with arg1 selecting
		// the branch there.
		OrderListInterface.orderlist(handler, parame,OrderListActivity.this);
	}

	String codetype = "";

	/**
	 * The signature is the MD5 of the seconds timestamp, the MD5 of ParameterUtils.key and the uid
	 * joined as text; for example, time 100 and uid 42 hash the string "100" + MD5(key) + "42".
	 */
	private void initkey() {
		uid = appl.getLoaduser().getId();
		nowtime = System.currentTimeMillis() / 1000;
		sign = MD5.getMD5(nowtime + MD5.getMD5(ParameterUtils.key) + uid);
	}

	/**
	 * Each of the three tabs starts its own screen with a request code that onActivityResult
	 * matches (111 for ShaiXuanWindowActivity, 88 for OrderSearchActivity, 66 for
	 * OrderTimeSearchActivity), shows its own pressed icon with a white label and resets the other
	 * two tabs to the normal icon and a black label.
	 */
	@Override
	public void onClick(View v) {

		if (v == shaixuan) {
			share.edit().clear().commit();
			Intent intent = new Intent(this, ShaiXuanWindowActivity.class);
			startActivityForResult(intent, 111);
			timeimg.setImageResource(R.drawable.icon_rili_xia_nor);
			priceimg.setImageResource(R.drawable.icon_sousuo_nor);
			shaixuanimg.setImageResource(R.drawable.icon_shaixuan_press);

			timetxt.setTextColor(Color.BLACK);
			pricetxt.setTextColor(Color.BLACK);
			shaixuantxt.setTextColor(Color.WHITE);

		}

		if (v == price) {
			share.edit().clear().commit();
			Intent intent = new Intent(this, OrderSearchActivity.class);
			startActivityForResult(intent, 88);
			timeimg.setImageResource(R.drawable.icon_rili_xia_nor);
			priceimg.setImageResource(R.drawable.icon_sousuo_press);
			shaixuanimg.setImageResource(R.drawable.icon_shaixuan_nor);

			timetxt.setTextColor(Color.BLACK);
			pricetxt.setTextColor(Color.WHITE);
			shaixuantxt.setTextColor(Color.BLACK);

		}

		// Unlike the other two tabs, this one opens its screen without clearing the preferences.
		if (v == time) {
			Intent intent = new Intent(this, OrderTimeSearchActivity.class);
			startActivityForResult(intent, 66);
			timeimg.setImageResource(R.drawable.icon_rili_xia_press);
			priceimg.setImageResource(R.drawable.icon_sousuo_nor);
			shaixuanimg.setImageResource(R.drawable.icon_shaixuan_nor);

			timetxt.setTextColor(Color.WHITE);
			pricetxt.setTextColor(Color.BLACK);
			shaixuantxt.setTextColor(Color.BLACK);
		}
	}

	/**
	 * Maps each returned resultCode to a selectState and reloads from page 1 as a first load; a
	 * result with no matching code changes nothing. Every branch reads extras from data, so a
	 * matching result must carry an Intent. Under request 111, resultCodes 223 to 1123 in steps of
	 * 100 give selectState 1 to 10, 1223 gives 16, 123 gives 11, 1 gives 12 and 2 gives 13.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 111 && resultCode == 223) {
			status_ticket = data.getStringExtra("status_ticket");
			selectState = 1;
			loadType = 0;
			pageNo = 1;
			getorders();
		} else if (requestCode == 111 && resultCode == 323) {
			status_ticket = data.getStringExtra("status_ticket");
			selectState = 2;
			loadType = 0;
			pageNo = 1;
			getorders();
		} else if (requestCode == 111 && resultCode == 423) {
			status_ticket = data.getStringExtra("status_ticket");
			selectState = 3;
			loadType = 0;
			pageNo = 1;
			getorders();
		} else if (requestCode == 111 && resultCode == 523) {
			status_ticket = data.getStringExtra("status_ticket");
			selectState = 4;
			loadType = 0;
			pageNo = 1;
			getorders();
		} else if (requestCode == 111 && resultCode == 623) {
			status_order = data.getStringExtra("status_order");
			selectState = 5;
			loadType = 0;
			pageNo = 1;
			getorders();
		} else if (requestCode == 111 && resultCode == 723) {
			status_order = data.getStringExtra("status_order");
			selectState = 6;
			loadType = 0;
			pageNo = 1;
			getorders();
		} else if (requestCode == 111 && resultCode == 823) {
			status_order = data.getStringExtra("status_order");
			selectState = 7;
			loadType = 0;
			pageNo = 1;
			getorders();
		} else if (requestCode == 111 && resultCode == 923) {
			status_order = data.getStringExtra("status_order");
			selectState = 8;
			loadType = 0;
			pageNo = 1;
			getorders();
		} else if (requestCode == 111 && resultCode == 1023) {
			status_order = data.getStringExtra("status_order");
			selectState = 9;
			loadType = 0;
			pageNo = 1;
			getorders();
		} else if (requestCode == 111 && resultCode == 1123) {
			status_order = data.getStringExtra("status_order");
			selectState = 10;
			loadType = 0;
			pageNo = 1;
			getorders();
		}else if (requestCode == 111 && resultCode == 1223) {
			status_order = data.getStringExtra("status_order");
			selectState = 16;
			loadType = 0;
			pageNo = 1;
			getorders();
		} else if (requestCode == 111 && resultCode == 123) {
			selectState = 11;
			status_ticket = data.getStringExtra("status_ticket");
			loadType = 0;
			pageNo = 1;
			getorders();
		} else if (requestCode == 111 && resultCode == 1) {
			selectState = 12;
			loadType = 0;
			pageNo = 1;
			go_date_start = data.getStringExtra("go_date_start");
			go_date_end = data.getStringExtra("go_date_end");
			getorders();
		} else if (requestCode == 111 && resultCode == 2) {
			selectState = 13;
			loadType = 0;
			pageNo = 1;
			create_date_start = data.getStringExtra("create_date_start");
			create_date_end = data.getStringExtra("create_date_end");
			getorders();
		}
		// The search result fills the four search strings that selectState 14 sends.
		if (requestCode == 88 && resultCode == 8) {
			selectState = 14;
			loadType = 0;
			pageNo = 1;

			nameStr = data.getStringExtra("nameStr");
			shoujiStr = data.getStringExtra("shoujiStr");
			dingdanStr = data.getStringExtra("dingdanStr");
			chanpinStr = data.getStringExtra("chanpinStr");
			getorders();

		}
		// Strings left null by screens never used, or by missing extras, become empty, so case 15
		// sends earlier search fields as empty values rather than null.
		if (requestCode == 66 && resultCode == 6) {
			if (status_ticket == null) {
				status_ticket = "";
			}
			if (status_order == null) {
				status_order = "";
			}
			if (dingdanStr == null) {
				dingdanStr = "";
			}
			if (nameStr == null) {
				nameStr = "";
			}
			if (shoujiStr == null) {
				shoujiStr = "";
			}
			if (chanpinStr == null) {
				chanpinStr = "";
			}
			if (go_date_start == null) {
				go_date_start = "";
			}
			if (go_date_end == null) {
				go_date_end = "";
			}
			if (create_date_start == null) {
				create_date_start = "";
			}
			if (create_date_end == null) {
				create_date_end = "";
			}
			selectState = 15;
			loadType = 0;
			pageNo = 1;
			// The order value is read last, just before the request; it comes straight from the
			// result without a null check.
			order = data.getStringExtra("order");

			getorders();

		}

	}

	@Override
	public void onReflash() {
		/** 刷新操作 */
		// Reload the first page after a short delay
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Refresh reloads page 1 as loadType 2, which the handler's case 2 uses to replace
				// the list.
				loadType = 2;
				pageNo = 1;
				getorders();
				pageNo = 1;
			}
		}, 1000);
	}

	@Override
	public void onLoad() {
		/** 加载操作 */
		// Load the next page after a short delay
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// loadType 1 with pageNo raised before the request, so the next page is asked for
				// and the handler's case 1 appends it; for example, after the first page, pageNo
				// goes from 1 to 2.
				loadType = 1;
				pageNo++;
				getorders();
			}
		}, 1000);
	}

}
