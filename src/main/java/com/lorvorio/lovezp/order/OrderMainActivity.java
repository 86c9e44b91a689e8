/*
 * Shows the signed-in user's orders as a paged list with pull-to-refresh and load-more, and
 * filter, search and sort screens. Every load goes through getorders. It signs the request, builds
 * twelve parameters from selectState and the filter fields, and hands them to
 * OrderInterface1.orderlist, which answers on handler. The handler ignores replies to replaced
 * requests. Otherwise loadType picks the action: 0 replaces the list after a first load or a new
 * filter, 1 appends the next page, 2 replaces it on refresh. pageNo, loadType and selectState are
 * static and shared by every instance, so onCreate resets them first.
 */
package com.lorvorio.lovezp.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorio.lovezp.MyApplication;
import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.orderinfo.OrderOneInfoActivity;
import com.lorvorio.lovezp.utils.MD5;
import com.lorvorio.lovezp.utils.MyDialogUtils;
import com.lorvorio.lovezp.utils.ParameterUtils;
import com.lorvorio.lovezp.viewhalper.ReFlashListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class OrderMainActivity extends Activity implements
		ReFlashListView.ILoadListener, ReFlashListView.IReflashListener,
		View.OnClickListener {

	private ReFlashListView mlistview;
	/**
	 * A 1-based page index. onLoad raises it before asking for the next page, and the handler
	 * lowers it again when that page brings nothing.
	 */
	private static int pageNo = 1;
	private static int pageItemNo = 10;
	/**
	 * 0 is a full load with the dialog, 1 appends a page, 2 is a refresh. The handler reads this
	 * when the reply arrives, not when the request is sent.
	 */
	private static int loadType = 0;
	/**
	 * Selects one of cases 0 to 12 in getorders. onActivityResult sets it from the result code of
	 * the screen that returned.
	 */
	private static int selectState = 0;

	private OrderAdapter myAdapter;
	/**
	 * Load types 0 and 2 replace this list and type 1 grows it. The item click reads it at
	 * position - 1.
	 */
	private ArrayList<OrderBean> NewsBeanList = new ArrayList<OrderBean>();

	private String sign;
	private long nowTime;
	private String nowUid;

	private LinearLayout shaixuan;
	private LinearLayout price;
	private LinearLayout time;

	private LinearLayout ll_wudingdan;

	private ImageView shaixuanimg;
	private ImageView priceimg;
	private ImageView timeimg;

	private TextView timetxt;
	private TextView pricetxt;
	private TextView shaixuantxt;

	/**
	 * Filter values filled in by onActivityResult. The sort result turns any null among them into
	 * "" before it reloads.
	 */
	private String status_ticket = "";
	private String status_order = "";
	private String go_date_start = "";
	private String go_date_end = "";
	private String create_date_start = "";
	private String create_date_end = "";
	private String order = "";

	private String nameStr;
	private String shoujiStr;
	private String dingdanStr;
	private String chanpinStr;

	String codetype = "";

	private MyApplication appl;

	/**
	 * Marks the latest request. The handler compares each reply's obj to this exact list object.
	 */
	List<BasicNameValuePair> parama;

	private SharedPreferences share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_main);
		appl = (MyApplication) getApplication();
		share = getSharedPreferences("jin_yuan", Context.MODE_PRIVATE);
		// Wipes the "jin_yuan" preferences each time the screen is created. The filter and search
		// buttons wipe them again before opening their screens.
		share.edit().clear().commit();
		findview();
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

		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("11111111111111" + position);
				int bottom = view.getBottom();
				System.out.println("lllllllssss" + bottom);
				// Clicks do nothing while the list is empty or holds one null entry. The && binds
				// tighter than ||, so the null check applies only when the size is 1.
				if (NewsBeanList == null || NewsBeanList.size() == 0
						|| NewsBeanList.size() == 1
						&& ((NewsBeanList.get(0) == null))) {

				} else {
					// position 0 is the header, size + 1 the footer
					if (position != 0
							&& position != NewsBeanList.size() + 1) {

						// The list view counts the header as position 0, so position 1 opens the
						// first order. Six fields of that order and the user id go to the detail
						// screen as extras.
						startActivity(new Intent(OrderMainActivity.this,
								OrderOneInfoActivity.class)
								.putExtra("OrderAttraction_name",
										NewsBeanList.get(position - 1)
												.getView())
								.putExtra("Play_date",
										NewsBeanList.get(position - 1)
												.getGo_date())
								.putExtra("Player",
										NewsBeanList.get(position - 1)
												.getPlayer())
								.putExtra("orderid",
										NewsBeanList.get(position - 1)
												.getOrderid())
								.putExtra("Order_time",
										NewsBeanList.get(position - 1)
												.getCreate_date())
								.putExtra("OrderPhone",
										NewsBeanList.get(position - 1)
												.getPhone())
								.putExtra("uid", appl.getLoaduser().getId()));
					}
				}

			}

		});
	}

	private void initkey() {
		nowUid = appl.getLoaduser().getId();
		// Time is in whole seconds. The same value is sent as "time" and signed, so both must come
		// from one call.
		nowTime = System.currentTimeMillis() / 1000;
		// The sign is MD5 of the time, then the MD5 of the app key, then the uid, joined in that
		// order.
		sign = MD5.getMD5(nowTime + MD5.getMD5(ParameterUtils.key) + nowUid);

	}

	private void getorders() {
		
		// Must run first so that sign and time belong to this request.
		initkey();
		// Kept in the field: the handler takes only the answer to this, the latest request.
		parama = new ArrayList<BasicNameValuePair>();
		// Order matters. OrderInterface1 reads index 3 as the load type, and the query is built in
		// list order.
		parama.add(new BasicNameValuePair("uid", appl.getLoaduser().getId()));
		parama.add(new BasicNameValuePair("pageItemNo", pageItemNo + ""));
		parama.add(new BasicNameValuePair("pageNo", pageNo + ""));
		parama.add(new BasicNameValuePair("loadType", loadType + ""));
		parama.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		parama.add(new BasicNameValuePair("sign", sign));
		parama.add(new BasicNameValuePair("time", nowTime + ""));

		// the request always carries 12 parameters; "f" entries pad the rest
		switch (selectState) {
		case 0:// 全部订单
			// Cases 0 and 8 send only padding, so both ask for the unfiltered list.
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			break;
		case 1:
			parama.add(new BasicNameValuePair("status_ticket", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			break;
		case 2:
			parama.add(new BasicNameValuePair("status_ticket", "3"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			break;
		case 3:
			parama.add(new BasicNameValuePair("status_ticket", "4"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			break;
		case 4:
			parama.add(new BasicNameValuePair("status_ticket", "1"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			break;
		case 5:
			parama.add(new BasicNameValuePair("status_order", "3"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			break;
		case 6:
			parama.add(new BasicNameValuePair("status_order", "4"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			break;
		case 7:
			parama.add(new BasicNameValuePair("status_order", "5"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			break;
		case 8:
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			break;
		case 9:// 根据游览时间查询
			parama.add(new BasicNameValuePair("go_date_start", go_date_start));
			parama.add(new BasicNameValuePair("go_date_end", go_date_end));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			break;
		case 10:// 根据下单时间
			parama.add(new BasicNameValuePair("create_date_start",
					create_date_start));
			parama.add(new BasicNameValuePair("create_date_end",
					create_date_end));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			parama.add(new BasicNameValuePair("f", "2"));
			break;
		case 11:
			parama.add(new BasicNameValuePair("psg_name", nameStr));
			parama.add(new BasicNameValuePair("psg_phone", shoujiStr));
			parama.add(new BasicNameValuePair("orderid", dingdanStr));
			parama.add(new BasicNameValuePair("pname", chanpinStr));
			parama.add(new BasicNameValuePair("f", "2"));
			break;
		case 12:
			// This case adds six entries for thirteen in all. orderlist reads indexes 0 to 11
			// only, so the trailing "f" is not sent.
			parama.add(new BasicNameValuePair("orderid", dingdanStr));
			parama.add(new BasicNameValuePair("psg_name", nameStr));
			parama.add(new BasicNameValuePair("psg_phone", shoujiStr));
			parama.add(new BasicNameValuePair("pname", chanpinStr));
			parama.add(new BasicNameValuePair("order", order));
			parama.add(new BasicNameValuePair("f", "2"));
			break;
		default:
			break;
		}

		OrderInterface1.orderlist(handler, parama, OrderMainActivity.this);

	}

	/**
	 * Created with the activity, so its callback runs on the main thread, where the views and
	 * fields can be touched. Returning false lets the Handler's own handleMessage run as well.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			String code = msg.getData().getString("code");
			String wrongcode = msg.getData().getString("wrongcode");
			// This compares references, not contents. Two requests with equal parameters are still
			// told apart.
			if (msg.obj != parama) {
				// The answer to a request that a newer one (a new filter, refresh or page)
				// replaced: it must not change the list that the newer one shows.
				mlistview.loadComplete();
				mlistview.reflashComplete();
			} else if (code.equals("f")) {
				Toast.makeText(getApplication(), wrongcode,
						Toast.LENGTH_LONG).show();
				mlistview.loadComplete();
				mlistview.reflashComplete();
				if (loadType == 0) {
					MyDialogUtils.stop();
				} else if (loadType == 1) {
					// The page was not shown: the next pull asks for it again.
					pageNo -= 1;
				}

			} else {
				switch (loadType) {
				case 0:

					// Confirms the first page after a full load, whichever filter asked for it.
					pageNo = 1;
					NewsBeanList = (ArrayList<OrderBean>) msg.getData()
							.getSerializable("orders");
					myAdapter = new OrderAdapter(
							OrderMainActivity.this, NewsBeanList);
					// An empty result shows the no-orders view over the emptied list.
					if (NewsBeanList.size() < 1) {
						ll_wudingdan.setVisibility(View.VISIBLE);

					} else {
						ll_wudingdan.setVisibility(View.GONE);
					}
					// The new adapter replaces the old one, so rows from the earlier filter vanish
					// even when the result is empty.
					mlistview.setAdapter(myAdapter);

					mlistview.loadComplete();
					// Stops the dialog that OrderInterface1 started for this load type.
					MyDialogUtils.stop();
					break;

				case 1:// 上拉加载

					// With pageItemNo 10 the limit is 9. A list of 8 or fewer rows is taken as the
					// last page, and the reply is dropped without being appended.
					if (NewsBeanList.size() < pageItemNo - 1) {
						mlistview.loadComplete();
						mlistview.reflashComplete();
						break;
					}
					ArrayList<OrderBean> BeanList = (ArrayList<OrderBean>) msg
							.getData().getSerializable("orders");
					// An empty page (or a server's error code), or no adapter from a first load,
					// ends loading without changing the list; the next pull asks for that page again.
					if (myAdapter == null || BeanList.size() < 1) {// 当不再有新数据的时候
						pageNo -= 1;
						mlistview.loadComplete();
						break;
					}
					// New rows are added after the existing ones in server order. The received
					// list is then cleared because its rows now live in NewsBeanList.
					for (OrderBean temp : BeanList) {
						NewsBeanList.add(temp);
					}
					BeanList.clear();

					// After a successful append the list has rows, so the no-orders view is
					// hidden.
					ll_wudingdan.setVisibility(View.GONE);
					myAdapter.onDateChange(NewsBeanList);// 更新数据
					mlistview.loadComplete();// 加载完毕
					break;

				case 2:

					// A refresh replaces the whole list; the no-orders view shows when it is empty.
					NewsBeanList = (ArrayList<OrderBean>) msg.getData()
							.getSerializable("orders");
					myAdapter = new OrderAdapter(
							OrderMainActivity.this, NewsBeanList);
					ll_wudingdan.setVisibility(NewsBeanList.size() < 1 ? View.VISIBLE : View.GONE);
					mlistview.setAdapter(myAdapter);
					mlistview.reflashComplete();
					break;
				default:
					break;

				}
			}
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		// Each of the three buttons opens its own screen: 111 for filter, 88 for search, 66 for
		// sort. It marks itself with a pressed icon and white text and resets the other two to
		// plain icons and black text. The sort button leaves the preferences as they are.
		if (v == shaixuan) {
			share.edit().clear().commit();
			Intent intent = new Intent(OrderMainActivity.this,
					ShaiXuanWindow.class);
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
			Intent intent = new Intent(OrderMainActivity.this,
					OrderSearch.class);
			startActivityForResult(intent, 88);
			timeimg.setImageResource(R.drawable.icon_rili_xia_nor);
			priceimg.setImageResource(R.drawable.icon_sousuo_press);
			shaixuanimg.setImageResource(R.drawable.icon_shaixuan_nor);
			timetxt.setTextColor(Color.BLACK);
			pricetxt.setTextColor(Color.WHITE);
			shaixuantxt.setTextColor(Color.BLACK);
		}
		if (v == time) {
			Intent intent = new Intent(OrderMainActivity.this,
					OrderTimeSearch.class);
			startActivityForResult(intent, 66);
			timeimg.setImageResource(R.drawable.icon_rili_xia_press);
			priceimg.setImageResource(R.drawable.icon_sousuo_nor);
			shaixuanimg.setImageResource(R.drawable.icon_shaixuan_nor);
			timetxt.setTextColor(Color.WHITE);
			pricetxt.setTextColor(Color.BLACK);
			shaixuantxt.setTextColor(Color.BLACK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Each result code from the filter screen maps to one selectState: 222, 333, 444 and 11
		// map to 1 to 4, and 33, 44 and 55 map to 5 to 7. Then 123 maps to 8, 1 to 9 and 2 to 10.
		// Every matching branch restarts at page 1 with load type 0. A result code not listed,
		// such as a plain back press, changes nothing. Each matching branch reads extras, so data
		// must not be null.
		if ((requestCode == 111) && (resultCode == 222)) {
			status_ticket = data.getStringExtra("status_ticket");
			selectState = 1;
			loadType = 0;
			pageNo = 1;

			getorders();
		} else if ((requestCode == 111) && (resultCode == 333)) {
			status_ticket = data.getStringExtra("status_ticket");
			selectState = 2;
			loadType = 0;
			pageNo = 1;

			getorders();
		} else if ((requestCode == 111) && (resultCode == 444)) {
			status_ticket = data.getStringExtra("status_ticket");
			selectState = 3;
			loadType = 0;
			pageNo = 1;

			getorders();
		} else if ((requestCode == 111) && (resultCode == 11)) {
			status_ticket = data.getStringExtra("status_ticket");
			selectState = 4;
			loadType = 0;
			pageNo = 1;

			getorders();
		} else if ((requestCode == 111) && (resultCode == 33)) {
			status_order = data.getStringExtra("status_order");
			selectState = 5;
			loadType = 0;
			pageNo = 1;

			getorders();
		} else if ((requestCode == 111) && (resultCode == 44)) {
			status_order = data.getStringExtra("status_order");
			selectState = 6;
			loadType = 0;
			pageNo = 1;

			getorders();
		} else if ((requestCode == 111) && (resultCode == 55)) {
			status_order = data.getStringExtra("status_order");
			selectState = 7;
			loadType = 0;
			pageNo = 1;

			getorders();
		} else if (requestCode == 111 && resultCode == 123) {
			selectState = 8;
			status_ticket = data.getStringExtra("status_ticket");
			loadType = 0;
			pageNo = 1;

			getorders();
		}

		else if (requestCode == 111 && resultCode == 1) {// 旅途时间

			selectState = 9;
			loadType = 0;
			pageNo = 1;
			go_date_start = data.getStringExtra("go_date_start");
			go_date_end = data.getStringExtra("go_date_end");
			getorders();
		} else if (requestCode == 111 && resultCode == 2) {// 下单时间

			selectState = 10;
			loadType = 0;
			pageNo = 1;

			create_date_start = data.getStringExtra("create_date_start");
			create_date_end = data.getStringExtra("create_date_end");
			getorders();
		}
		// A search result switches to case 11 and keeps its four strings for later loads.
		if (requestCode == 88 && resultCode == 8) {// 搜索
			selectState = 11;
			loadType = 0;
			pageNo = 1;

			nameStr = data.getStringExtra("nameStr");
			shoujiStr = data.getStringExtra("shoujiStr");
			dingdanStr = data.getStringExtra("dingdanStr");
			chanpinStr = data.getStringExtra("chanpinStr");
			getorders();
		}
		if (requestCode == 66 && resultCode == 6) {// 排序

			// getStringExtra gives null for a missing extra. String joining in orderlist would
			// otherwise send the text "null", so every filter value becomes "" before case 12
			// runs.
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

			selectState = 12;
			loadType = 0;
			pageNo = 1;

			// The sort key is read after the null checks above, so a missing "order" extra is
			// still sent as null.
			order = data.getStringExtra("order");
			getorders();
		}
	}

	@Override
	public void onReflash() {
		// Waits one second on the main thread before asking. Load type 2 must be set first,
		// because getorders puts it in the request and the handler reads it with the reply.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadType = 2;
				pageNo = 1;
				getorders();
				pageNo = 1;
			}
		}, 1000);

	}

	@Override
	public void onLoad() {
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadType = 1;

				// Example: a list showing pages 1 and 2 asks for page 3. If page 3 comes back
				// empty, the handler returns pageNo to 2 so the next pull tries page 3 again.
				pageNo += 1;

				getorders();
			}
		}, 1000);

	}
}
