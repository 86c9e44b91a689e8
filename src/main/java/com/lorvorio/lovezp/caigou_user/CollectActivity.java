/*
 * Lists the user's saved products and lets the user open one, view its code image, buy it or
 * remove it from the list. onCreate requests the list through getRedPacket, and handler builds a
 * CollectAdapter from the reply; the adapter calls back into the four-argument onClick with the
 * row position, the id of the tapped button and the item's pid. A removal request goes out from
 * cancelCallent, and nhandler drops the matching item from CollectListnouse, the list the adapter
 * shows. initkey signs each request with the current time, the key and the user id.
 */
package com.lorvorio.lovezp.caigou_user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorio.lovezp.MyApplication;
import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.caigou_canpinlistinfo.ChanpinListInfoMainActivity;
import com.lorvorio.lovezp.caigou_orderwrite.OrderWriteActivity;
import com.lorvorio.lovezp.caigou_user.CollectAdapter.ListItemClickOfMy;
import com.lorvorio.lovezp.utils.MD5;
import com.lorvorio.lovezp.utils.MyDialogUtils;
import com.lorvorio.lovezp.utils.ParameterUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CollectActivity extends Activity implements OnClickListener,
		ListItemClickOfMy {
	private LinearLayout top_return_topbar_y;
	private TextView top_title_topbar_y;
	private ImageView iv_top_home_bar;
	private ListView mListView;
	private MyApplication appl;
	private SharedPreferences prefs;
	private CollectAdapter mAdapter;
	/**
	 * Replaced entirely by each list reply and shortened by each successful removal; the positions
	 * that the list view and the adapter report index into it.
	 */
	private ArrayList<CollectBean> CollectListnouse = new ArrayList<CollectBean>();
	/**
	 * Last tapped row position, also saved under key "id" in the LISTVIEW_ID preferences.
	 */
	private int id = -1;
	private String uid, sign;

	private long time;

	/**
	 * pid of the most recent button action; nhandler matches against its value at the time the
	 * reply arrives.
	 */
	String mPid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the red packet layout and its list view for this list.
		setContentView(R.layout.activity_red_packet);
		appl = (MyApplication) getApplication();
		prefs = getSharedPreferences("LISTVIEW_ID", Context.MODE_PRIVATE);
		initView();
		getRedPacket();
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// Taps are ignored while the list is empty or holds a single null entry; && binds
				// tighter than ||, so the null check applies only to the one-item case.
				if (CollectListnouse == null || CollectListnouse.size() == 0
						|| CollectListnouse.size() == 1
						&& CollectListnouse.get(0) == null) {

				} else {
					if (position == CollectListnouse.size() + 1) {

					} else {
						// For example, tapping row 2 stores id 2 before anything else happens.
						id = position;
						prefs.edit().putInt("id", id).commit();
						// Items whose buynot is "1" open nothing; all others open the product
						// detail, with the sell price passed as "zuidijiage".
						if (CollectListnouse.get(position).getBuynot() != null
								&& CollectListnouse.get(position).getBuynot()
										.equals("1")) {

						} else {
							startActivity(new Intent(CollectActivity.this,
									ChanpinListInfoMainActivity.class).putExtra(
									"id", CollectListnouse.get(position).getId())
									.putExtra(
											"zuidijiage",
											CollectListnouse.get(position)
													.getSell_price()));
						}
					}
				}

			}
		});

	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.lv_red_packet);
		top_title_topbar_y = (TextView) findViewById(R.id.top_title_topbar_y);
		top_return_topbar_y = (LinearLayout) findViewById(R.id.top_return_topbar_y);
		iv_top_home_bar = (ImageView) findViewById(R.id.iv_top_home_bar);
		iv_top_home_bar.setVisibility(View.GONE);
		top_title_topbar_y.setText("我的收藏");
		top_return_topbar_y.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initkey() {
		uid = appl.getLoaduser().getId();
		time = System.currentTimeMillis() / 1000;
		// Same scheme as the other screens: seconds since epoch plus the MD5 of the key plus the
		// uid, hashed again with MD5.
		sign = MD5.getMD5(time + MD5.getMD5(ParameterUtils.key) + uid);
	}

	/**
	 * Requests the saved-product list through RedPacketInterface.collect; the reply goes to
	 * handler.
	 */
	private void getRedPacket() {
		initkey();
		List<BasicNameValuePair> parama = new ArrayList<BasicNameValuePair>();
		parama.add(new BasicNameValuePair("uid", uid));
		parama.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		parama.add(new BasicNameValuePair("sign", sign));
		parama.add(new BasicNameValuePair("time", time + ""));
		RedPacketInterface.collect(handler, parama, this);
	}

	Handler handler = new Handler(new Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			String code = msg.getData().getString("code");
			String wrongcode = msg.getData().getString("wrongcode");
			// On success a new adapter is built over the received list rather than updating the
			// old one.
			if (code.equals("10000")) {
				CollectListnouse = (ArrayList<CollectBean>) msg.getData()
						.getSerializable("collectList");
				mAdapter = new CollectAdapter(CollectActivity.this,
						CollectListnouse, CollectActivity.this);
				mListView.setAdapter(mAdapter);
			} else {

				// Code "f" shows wrongcode as is; other codes are translated through the wrongdis
				// map.
				if (code.equals("f")) {
					Toast.makeText(getApplication(), wrongcode,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplication(),
							appl.getWrongdis().get(wrongcode),
							Toast.LENGTH_LONG).show();
				}
			}
			// Runs after both branches.
			MyDialogUtils.stop();
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		if (v == top_return_topbar_y) {
			finish();
		}
	}

	@Override
	public void onClick(View item, int Position, int which, String pid) {
		// The button id tells which action was tapped; each branch first records the pid in mPid.
		if (which == R.id.tv_quxiao_collect) {
			mPid = pid;
			cancelCallent(pid);
		}
		if (which == R.id.tv_chakan_erweima) {
			mPid = pid;
			startActivity(new Intent(this, TwoDimensionCodeActivity.class)
					.putExtra("pname", CollectListnouse.get(Position).getPname())
					.putExtra("erweima", CollectListnouse.get(Position)
							.getErweima()));
		}
		if (which == R.id.tv_liji_goumai) {
			mPid = pid;
			// The order screen gets the pid, sell price and name of the tapped item plus the fixed
			// "qupiaodidian" value "景点".
			startActivity(new Intent(this, OrderWriteActivity.class).putExtra(
					"id", mPid).putExtra("zuidijiage",
					CollectListnouse.get(Position).getSell_price()).putExtra(
					"tv_guanggao",
					CollectListnouse.get(Position).getPname()).putExtra(
					"qupiaodidian", "景点"));
		}

	}

	/**
	 * 提交取消收藏的接口
	 */
	private void cancelCallent(String pid) {
		initkey();
		List<BasicNameValuePair> parama = new ArrayList<BasicNameValuePair>();
		parama.add(new BasicNameValuePair("uid", uid));
		parama.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		parama.add(new BasicNameValuePair("sign", sign));
		parama.add(new BasicNameValuePair("time", time + ""));
		parama.add(new BasicNameValuePair("pid", pid));
		// The reply goes to nhandler, which updates the list.
		RedPacketInterface.ncollect(nhandler, parama, this);

	}

	Handler nhandler = new Handler(new Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			String code = msg.getData().getString("code");
			String wrongcode = msg.getData().getString("wrongcode");
			if (code.equals("10000")) {
				CollectBean collectBean = new CollectBean();
				collectBean = (CollectBean) msg.getData().getSerializable(
						"collectBean");
				String id = collectBean.getId();
				// Removes only the first item whose id equals mPid, tells the adapter, and scrolls
				// to the same index; removing index 2 from 5 items leaves 4 and selects the item
				// that was at index 3.
				for (int i = 0; i < CollectListnouse.size(); i++) {
					if (CollectListnouse.get(i).getId().equals(mPid)) {
						CollectListnouse.remove(i);
						mAdapter.onDateChange(CollectListnouse);
						mListView.setSelection(i);
						break;
					}
				}

			} else {

				if (code.equals("f")) {
					Toast.makeText(getApplication(), wrongcode,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplication(),
							appl.getWrongdis().get(wrongcode),
							Toast.LENGTH_LONG).show();
				}

			}

			// Called for every reply, whether or not the removal succeeded.
			MyDialogUtils.stop();

			return false;
		}
	});

}
