/*
 * Shows the signed-in user's account balance, refund amount and a paged list of consumption or
 * refund records, switching between the two with the tv_xiaofei and tv_tuikuan tabs. Every request
 * goes through getCaiWu, which signs the static paging state (pageNo, order, loadType) and hands
 * it to ManageOfMoneyInterface.orderlist. The reply comes back on handler, which updates both
 * amounts and then, by the loadType echoed in arg1, replaces or extends BeanList. Pull-to-refresh
 * and load-more from ReFlashListView reach getCaiWu through onReflash and onLoad after a
 * one-second delay. The paging fields must be set before getCaiWu is called, because it reads them
 * when building the parameters.
 */
package com.lorvorio.lovezp.caigou_moneymanage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorio.lovezp.MyApplication;
import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.utils.MD5;
import com.lorvorio.lovezp.utils.MyDialogUtils;
import com.lorvorio.lovezp.utils.ParameterUtils;
import com.lorvorio.lovezp.viewhalper.ReFlashListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 余额Activity
 */
public class ManageOfMoneyActivity extends Activity implements ReFlashListView.ILoadListener,
		ReFlashListView.IReflashListener, View.OnClickListener {
	/**
	 * Static, so it is shared by every instance. 0 is the first request (progress dialog shown,
	 * list replaced), 1 is load-more (page appended) and 2 is pull-to-refresh (list replaced). The
	 * handler reads the value the request was sent with, which the reply carries in arg1.
	 */
	private static int loadType = 0;
	/**
	 * Rebuilt on a first load and on a refresh; on load-more the same adapter is told about the
	 * appended rows.
	 */
	ManageOfMoneyAdapter myAdapter;

	/**
	 * Handed to the adapter by reference, so rows appended here on load-more reach the adapter; a
	 * first load or a refresh replaces it with the reply's list.
	 */
	private ArrayList<ManageOfMoneyBean> BeanList = new ArrayList<ManageOfMoneyBean>();

	ReFlashListView mlistview;

	TextView tv_xiaofei, tv_tuikuan, tv_zhanghu_ye, tv_tuikuan_ye;
	LinearLayout ll_background_change;

	/**
	 * Empty-state view, shown instead of the list when a first load returns no rows.
	 */
	LinearLayout ll_wudingdan1;

	private static int selectState = 0;

	TextView top_item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_money);
		appl = (MyApplication) getApplication();

		findView();
		// Opens on the consumption list (order 1), first page, as a first load.
		order = 1;
		pageNo = 1;
		loadType = 0;
		getCaiWu();
	}

	private void findView() {
		top_item = (TextView) findViewById(R.id.tv_top_bar_title);
		top_item.setText("财务管理");

		tv_xiaofei = (TextView) findViewById(R.id.tv_xiaofei);
		tv_tuikuan = (TextView) findViewById(R.id.tv_tuikuan);

		tv_zhanghu_ye = (TextView) findViewById(R.id.tv_zhanghu_ye);
		tv_tuikuan_ye = (TextView) findViewById(R.id.tv_tuikuan_ye);

		ll_wudingdan1 = (LinearLayout) findViewById(R.id.ll_wudingdan1);
		mlistview = (ReFlashListView) findViewById(R.id.listview_caiwu);
		mlistview.setDivider(null);

		// Registers this activity as both listeners, so ReFlashListView calls onLoad and
		// onReflash.
		mlistview.setInterface(this);
		mlistview.setInterface1(this);

		tv_xiaofei.setOnClickListener(this);
		tv_tuikuan.setOnClickListener(this);

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Both tabs reset to page 1 with loadType 0, so the reply replaces the list and the
		// progress dialog is shown; only order differs, 1 for consumption and 3 for refunds.
		if (v == tv_xiaofei) {
			tv_xiaofei
					.setBackgroundResource(R.drawable.bg_edittext_normal_yell);
			tv_tuikuan
					.setBackgroundResource(R.drawable.bg_edittext_normal_lley);
			pageNo = 1;
			order = 1;
			loadType = 0;
			getCaiWu();
			loadType = 0;
		}
		if (v == tv_tuikuan) {
			tv_xiaofei
					.setBackgroundResource(R.drawable.bg_edittext_normal_lley1);
			tv_tuikuan
					.setBackgroundResource(R.drawable.bg_edittext_normal_yell1);

			order = 3;
			pageNo = 1;

			loadType = 0;
			getCaiWu();
			loadType = 0;
		}

	}

	/**
	 * 更新Activity里的界面
	 */
	private void upDataUi(String money_pay, String money_refund) {

		// The server may send "false" instead of an amount; both that and null are shown as 0.00.
		if (money_pay == null || "false".equals(money_pay)) {
			tv_zhanghu_ye.setText("账户余额：" + "0.00");
		} else {
			tv_zhanghu_ye.setText("账户余额：" + money_pay);
		}

		if (money_refund == null || "false".equals(money_refund)) {
			tv_tuikuan_ye.setText("退款金额：" + "0.00");
		} else {
			tv_tuikuan_ye.setText("退款金额：" + money_refund);
		}

	}

	private MyApplication appl;
	private String sign;
	private String nowUid;
	private long time;

	/**
	 * 初始化时间戳
	 */
	private void initkey() {
		// sign is the MD5 of the time in seconds, the MD5 of ParameterUtils.key and the user id,
		// concatenated in that order; the same time is sent as "time", so both are refreshed
		// together before every request.
		nowUid = appl.getLoaduser().getId();
		time = System.currentTimeMillis() / 1000;
		sign = MD5.getMD5(time + MD5.getMD5(ParameterUtils.key) + nowUid);
	}

	private static int pageNo = 1;
	/**
	 * Page size sent to the server; load-more also compares the list length against it.
	 */
	private static int pageItemNo = 10;
	private static int order = 1;// 1消费3退款

	/**
	 * Created as a field on the UI thread, so replies sent from the worker thread in
	 * ManageOfMoneyInterface are handled there and may touch views.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String code = msg.getData().getString("code");
			String wrongcode = msg.getData().getString("wrongcode");
			String money_pay = msg.getData().getString("money_pay");
			String money_refund = msg.getData().getString("money_refund");
			upDataUi(money_pay, money_refund);
			// Only "f" (a reply without "code", or one that failed to parse) takes this branch.
			// Both list callbacks are completed so the list's loading state ends, and the dialog
			// is closed only for a first load, the one case that opened it.
			if (code.equals("f")) {
				Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_LONG)
						.show();
				mlistview.loadComplete();
				mlistview.reflashComplete();
				if (msg.arg1 == 0) {
					MyDialogUtils.stop();
				}
				return false;
			}

			switch (msg.arg1) {

			// 请求订单
			case 0:
				pageNo = 1;

				BeanList = (ArrayList<ManageOfMoneyBean>) msg.getData()
						.getSerializable("orders");
				myAdapter = new ManageOfMoneyAdapter(
						ManageOfMoneyActivity.this, BeanList);

				// An empty first page swaps the list for the empty-state view.
				if (BeanList.size() < 1) {
					ll_wudingdan1.setVisibility(View.VISIBLE);
					mlistview.setAdapter(myAdapter);
					mlistview.setVisibility(View.GONE);

				} else {

					mlistview.setVisibility(View.VISIBLE);
					ll_wudingdan1.setVisibility(View.GONE);
					mlistview.setAdapter(myAdapter);
				}

				mlistview.loadComplete();
				mlistview.reflashComplete();
				MyDialogUtils.stop();
				break;

			// 加载全部订单
			case 1:
				// Load-more is ignored while the list holds fewer than pageItemNo - 1 rows: with
				// 10 per page, a list of 8 stops here and the reply is dropped, while 9 or more
				// goes on to append.
				if (BeanList.size() < pageItemNo - 1) {
					mlistview.loadComplete();
					mlistview.reflashComplete();
					break;
				} else {

					ArrayList<ManageOfMoneyBean> nextPage = (ArrayList<ManageOfMoneyBean>) msg
							.getData().getSerializable("orders");

					// Rows are copied into BeanList, the list the adapter already holds, and
					// onDateChange then redraws it.
					if (myAdapter != null && nextPage.size() >= 1) {
						for (ManageOfMoneyBean temp : nextPage) {
							BeanList.add(temp);
						}
						nextPage.clear();
						ll_wudingdan1.setVisibility(View.GONE);
						myAdapter.onDateChange(BeanList);
						mlistview.loadComplete();
						mlistview.reflashComplete();
						break;
					}

					mlistview.loadComplete();
					mlistview.reflashComplete();
					break;
				}

			// 刷新全部订单
			case 2:
				// Replaces the list and adapter like a first load, but without the dialog or the
				// empty-list check.
				BeanList = (ArrayList<ManageOfMoneyBean>) msg.getData()
						.getSerializable("orders");
				myAdapter = new ManageOfMoneyAdapter(
						ManageOfMoneyActivity.this, BeanList);

				ll_wudingdan1.setVisibility(View.GONE);
				mlistview.setAdapter(myAdapter);
				mlistview.loadComplete();
				mlistview.reflashComplete();

				break;
			}
			return false;
		}
	});

	/**
	 * 请求订单
	 */
	private void getCaiWu() {
		initkey();
		// Order matters: ManageOfMoneyInterface reads these by index, taking index 3 as loadType
		// and joining indexes 0 through 7 into the query string.
		List<BasicNameValuePair> parama = new ArrayList<BasicNameValuePair>();
		parama.add(new BasicNameValuePair("uid", appl.getLoaduser().getId()));
		parama.add(new BasicNameValuePair("pageItemNo", pageItemNo + ""));
		parama.add(new BasicNameValuePair("pageNo", pageNo + ""));
		parama.add(new BasicNameValuePair("loadType", loadType + ""));
		parama.add(new BasicNameValuePair("order", order + ""));
		parama.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		parama.add(new BasicNameValuePair("sign", sign));
		parama.add(new BasicNameValuePair("time", time + ""));
		ManageOfMoneyInterface.orderlist(handler, parama,
				ManageOfMoneyActivity.this);

	}

	/**
	 * 自定义下拉刷新
	 */
	public void onReflash() {
		// Waits one second on the calling thread, then requests page 1 as a refresh (loadType 2).
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			public void run() {
				loadType = 2;
				pageNo = 1;
				getCaiWu();
				pageNo = 1;
			}
		}, 1000);
	}

	/**
	 * 自定义加载
	 */
	public void onLoad() {
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			public void run() {
				// pageNo is advanced before the request, so the first load-more after a first load
				// asks for page 2.
				loadType = 1;
				pageNo++;
				getCaiWu();
			}
		}, 1000);
	}

}
