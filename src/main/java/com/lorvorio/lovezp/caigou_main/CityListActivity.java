/*
 * Shows a screen with a grid of hot cities and a list of hot lines, both filled from the server,
 * and opens ChanpinActivity with the tapped name as search text. Each request is signed by initkey
 * from the logged-in user's id, the current time in seconds and a hash of ParameterUtils.key. The
 * hot-lines request is sent only from hotCityHandler once the city reply carries code "10000", so
 * the two lists load one after the other. Each handler replaces its list field with the list from
 * the reply and builds a fresh adapter over it, so the click listeners always read the list the
 * adapter shows.
 */
package com.lorvorio.lovezp.caigou_main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorio.lovezp.MyApplication;
import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.caigou_canpin.ChanPinInterface;
import com.lorvorio.lovezp.caigou_canpin.ChanpinActivity;
import com.lorvorio.lovezp.caigou_viewhelp.MyGridView;
import com.lorvorio.lovezp.utils.MD5;
import com.lorvorio.lovezp.utils.MyDialogUtils;
import com.lorvorio.lovezp.utils.ParameterUtils;
import com.lorvorio.lovezp.utils.SetListViewHeight;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 *@Description:热门城市
 */
public class CityListActivity extends Activity implements View.OnClickListener {

	/**
	 * Filled only after the city request succeeds; hotCityHandler then replaces it with the list
	 * received from the server.
	 */
	private	GvHotCityAdapter mGvHotCityAdaper;
	private GvCaiGouHotViewListAdapter mHotAdaper;

	private MyGridView gv_hot_citytwo ;
	private ListView lv_hot_listview;

	private String uid;
	private long time;
	private String sign;// 获取签名

	private ArrayList<CaiGouMainBean> mHotCityList;
	private ArrayList<CaiGouMainBean> mHotViewList;

	private LinearLayout top_return;// 返回
	private TextView top_title;// 标题
	private ImageView iv_top_home_bar;

	private MyApplication appl;

	/**
	 * Resizes lv_hot_listview after its adapter is set; see hotViewListHandler.
	 */
	private SetListViewHeight svh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citylist);
		appl = (MyApplication) getApplication();
		svh = new SetListViewHeight();
		initView();
		// Starts the request chain: hot cities first, then hot lines from hotCityHandler.
		getHotCity();
		
		gv_hot_citytwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps are ignored while the list is empty or holds a single null entry. Otherwise
				// the tapped city name goes out as "souSuoResouit", with "TAG" set to "NO".
				if (mHotCityList==null||mHotCityList.size()==0 || (mHotCityList.size()==1&&mHotCityList.get(0)==null)|| position == mHotCityList.size()+1){
					
				}else{
					startActivity(new Intent(CityListActivity.this, ChanpinActivity.class).putExtra("souSuoResouit", mHotCityList.get(position).getCity()).putExtra("TAG", "NO"));
				}
			}
		});
		
		//热门线路
		lv_hot_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Same guard as the city grid, but passes the line's vname as the search text
				// instead of a city.
				if (mHotViewList==null||mHotViewList.size()==0 || (mHotViewList.size()==1&&mHotViewList.get(0)==null)|| position == mHotViewList.size()+1){
				}else{
					startActivity(new Intent(CityListActivity.this, ChanpinActivity.class).putExtra("souSuoResouit", mHotViewList.get(position).getVname()).putExtra("TAG", "NO"));
			}
		}
	});
	}

	private void initView() {
		gv_hot_citytwo = (MyGridView) findViewById(R.id.gv_hot_citytwo);
		lv_hot_listview = (ListView) findViewById(R.id.lv_hot_listview);
		top_return = (LinearLayout) findViewById(R.id.top_return_topbar_y);
		top_title = (TextView) findViewById(R.id.top_title_topbar_y);
		iv_top_home_bar = (ImageView) findViewById(R.id.iv_top_home_bar);
		iv_top_home_bar.setVisibility(View.GONE);
		top_title.setText("\u57ce\u5e02\u5217\u8868");
		// Starting with empty lists lets the click guards see size 0 and ignore taps before any
		// reply arrives.
		mHotCityList = new ArrayList<CaiGouMainBean>();
		mHotViewList = new ArrayList<CaiGouMainBean>();
		top_return.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v==top_return){
			finish();
		}
	}
	
	/**
	 * Builds the signature as MD5 of the string concatenation time + MD5(key) + uid. For example,
	 * time 1000 and uid "7" sign MD5("1000" + MD5(key) + "7"). Time is whole seconds, so two calls
	 * within one second produce the same sign.
	 */
	private void initkey() {
		uid = appl.getLoaduser().getId();
		time = System.currentTimeMillis() / 1000;
			sign = MD5.getMD5((time+MD5.getMD5(ParameterUtils.key)+uid));
	}
	
	/**
	 * 获取热门城市
	 */
	private void getHotCity() {
		// Refreshes time and sign for this request rather than reusing an older pair.
		initkey();
		List<BasicNameValuePair> parama = new ArrayList<BasicNameValuePair>();
		parama.add(new BasicNameValuePair("uid", uid));
		parama.add(new BasicNameValuePair("appid", "aizhaopiao"));
		parama.add(new BasicNameValuePair("sign", sign));
		parama.add(new BasicNameValuePair("time", time+""));
		// The reply is expected on hotCityHandler, which checks for message what 12.
		ChanPinInterface.hotCity(hotCityHandler, parama, this);
	}
	
	/**
	 * Acts only on messages with what 12 and stops the dialog before branching. Code "10000" is
	 * success. For "f", wrongcode is shown as a toast only when it is under 50 characters. Any
	 * other code is looked up in appl.getWrongdis() by wrongcode.
	 */
	Handler hotCityHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what==12){
				String code = msg.getData().getString("code");
				String wrongcode = msg.getData().getString("wrongcode");
				MyDialogUtils.stop();
				if (code.equals("10000")) {
					mHotCityList=(ArrayList<CaiGouMainBean>) msg.getData().getSerializable("hotCityList");
					mGvHotCityAdaper = new GvHotCityAdapter(CityListActivity.this, mHotCityList);
					gv_hot_citytwo.setAdapter(mGvHotCityAdaper);
					// Chained here so the lines request runs only after the city list has loaded.
					getHotViewList();
				} else if (code.equals("f")) {
					if(wrongcode.length()<50){
						Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplication(), appl.getWrongdis().get(wrongcode), Toast.LENGTH_LONG).show();
				}
			}
			// Returning false leaves the message unconsumed, so Handler's own handleMessage is
			// called too.
			return false;
		}
	});
	
	/**
	 * 获取热门线路
	 */
	private void getHotViewList() {
		// Signs again with a fresh time, since this runs later than getHotCity.
		initkey();
		List<BasicNameValuePair> parama = new ArrayList<BasicNameValuePair>();
		parama.add(new BasicNameValuePair("uid", uid));
		parama.add(new BasicNameValuePair("appid", "aizhaopiao"));
		parama.add(new BasicNameValuePair("sign", sign));
		parama.add(new BasicNameValuePair("time", time+""));
		ChanPinInterface.hotViewList(hotViewListHandler, parama, this);
	}
	
	/**
	 * Unlike hotCityHandler, this handler has no check on msg.what and treats every message as the
	 * lines result.
	 */
	Handler hotViewListHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
				// Unlike the city handler, this one shows a code "f" message at any length and
				// stops the dialog after the toast instead of before.
				String code = msg.getData().getString("code");
				String wrongcode = msg.getData().getString("wrongcode");
				if (code.equals("10000")) {
					mHotViewList=(ArrayList<CaiGouMainBean>) msg.getData().getSerializable("mHotViewList");
					mHotAdaper = new GvCaiGouHotViewListAdapter(CityListActivity.this, mHotViewList);
					lv_hot_listview.setAdapter(mHotAdaper);
					// Runs after setAdapter so the height is computed from the new rows.
					svh.setListViewHeight(lv_hot_listview);
				} else if (code.equals("f")) {
					Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplication(), appl.getWrongdis().get(wrongcode), Toast.LENGTH_LONG).show();
				}
				MyDialogUtils.stop();
			return false;
		}
	});

}
