/*
 * Builds a home screen of category, hot-city and hot-view grids, a tabbed recommendation list, a
 * notice ticker and a swipeable header, each list filled from signed server requests. onCreate
 * binds the views, then getConfigView starts a chain in which each Handler reply issues the next
 * request: config (what 11), hot cities (12), hot views (13), recommendations of type "1", then
 * the four notice titles. The first three steps move on even after an error toast, while the
 * notice request follows only a successful recommendation reply. Every request first calls
 * initkey, which refreshes the shared uid, time and sign fields.
 */
package com.lorvorio.lovezp.caigou_main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.lorvorio.lovezp.MyApplication;
import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.caigou_canpin.ChanPinInterface;
import com.lorvorio.lovezp.caigou_canpin.ChanpinActivity;
import com.lorvorio.lovezp.caigou_gonggao.CaiGouGongGaoActivity;
import com.lorvorio.lovezp.caigou_gonggao.GongGaoBean;
import com.lorvorio.lovezp.caigou_gonggao.GongGaoInterface;
import com.lorvorio.lovezp.caigou_orderwrite.OrderWriteActivity;
import com.lorvorio.lovezp.caigou_viewhelp.MyGridView;
import com.lorvorio.lovezp.utils.MD5;
import com.lorvorio.lovezp.utils.MyDialogUtils;
import com.lorvorio.lovezp.utils.ParameterUtils;
import com.lorvorio.lovezp.utils.SetListViewHeight;
import com.lorvorio.lovezp.viewhalper.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

@SuppressLint("ResourceAsColor")
public class CaigouMainActivity extends Activity implements View.OnClickListener,GestureDetector.OnGestureListener,View.OnTouchListener{
	private MyApplication appl;
	private Button bt_sousuo;
	private ClearEditText et_sousuo;

	private TextView tv_zhixiao, tv_remen, tv_tuijian, tv_renzheng, tv_dujia,
			tv_gonggao_1, tv_gonggao_2, tv_gonggao_3, tv_gonggao_4;

	private LinearLayout ll_zhixiao, ll_remen, ll_tuijian, ll_renzheng,
			ll_dujia;
	private TextView tv_more;
	private MyGridView gv_list_home1;
	private MyGridView gv_hot_city;
	private MyGridView gv_hot_area;
	private ListView listview;
	private GvuCaiGouMainListAdapter mGvAdaper;
	private GvHotCityCaiGouMainListAdapter mGvHotCityAdaper;
	private GvCaiGouHotViewListAdapter mGvHotViewAdaper;
	private CaiGouMainListAdapter mAdaper;
	private ArrayList<CaiGouMainBean> mTagViewList, mHotCityList, mHotViewList;
	private ArrayList<GongGaoBean> mggList;
	private ArrayList<RecommendDayBean> mTuiJianList;
	private ViewFlipper viewFlipper;
	private GestureDetector mGestureDetector;
	private FrameLayout ll_icon_toububeijing;
	/**
	 * Index of the ticker view last shown by showNextView; it wraps to 0 at the flipper's child
	 * count and is only logged.
	 */
	private int currentPage;
	private ImageView loading;
	/**
	 * uid, time and sign are rewritten together by initkey before each request, so every request
	 * carries a fresh timestamp and a signature that matches it.
	 */
	private String uid;
	private long time;
	private String sign;

	/**
	 * The lists are created before findView because its item-click listeners read them, and those
	 * clicks can happen before any server reply has replaced them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 软键盘弹出时平移窗口
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_caigou_main);
		appl = (MyApplication) getApplication();
		mTagViewList = new ArrayList<CaiGouMainBean>();
		mHotCityList = new ArrayList<CaiGouMainBean>();
		mHotViewList = new ArrayList<CaiGouMainBean>();
		mTuiJianList = new ArrayList<RecommendDayBean>();
		findView();
		getConfigView();
		initkey();
		upDateBackground();
	}

	/**
	 * Builds the request signature as the MD5 of three joined strings: the time in whole seconds,
	 * the MD5 of ParameterUtils.key, and the uid. For example, 1234567 ms from currentTimeMillis
	 * gives time 1234, and the hashed input begins with "1234".
	 */
	private void initkey() {
		uid = appl.getLoaduser().getId();
		time = System.currentTimeMillis()/1000;
		sign = MD5.getMD5(time+MD5.getMD5(ParameterUtils.key)+uid);
	}

	/** 获取可以使用的分类信息 */
	private void getConfigView() {
		initkey();
		List<BasicNameValuePair> parama = new ArrayList<BasicNameValuePair>();
		parama.add(new BasicNameValuePair("uid", uid));
		parama.add(new BasicNameValuePair("appid", "aizhaopiao"));
		parama.add(new BasicNameValuePair("sign", sign));
		parama.add(new BasicNameValuePair("time", time + ""));
		ChanPinInterface.config(handler, parama, CaigouMainActivity.this);
	}

	/** 热门城市 */
	private void getHotCity() {
		initkey();
		List<BasicNameValuePair> parama = new ArrayList<BasicNameValuePair>();
		parama.add(new BasicNameValuePair("uid", uid));
		parama.add(new BasicNameValuePair("appid", "aizhaopiao"));
		parama.add(new BasicNameValuePair("sign", sign));
		parama.add(new BasicNameValuePair("time", time + ""));
		ChanPinInterface.hotCity(handler, parama, CaigouMainActivity.this);
	}

	/** 热门景点 */
	private void getHotView() {
		initkey();
		List<BasicNameValuePair> parama = new ArrayList<BasicNameValuePair>();
		parama.add(new BasicNameValuePair("uid", uid));
		parama.add(new BasicNameValuePair("appid", "aizhaopiao"));
		parama.add(new BasicNameValuePair("sign", sign));
		parama.add(new BasicNameValuePair("time", time + ""));
		ChanPinInterface.hotView(handler, parama, CaigouMainActivity.this);
	}

	/** 获取推荐分类信息 */
	private void getTuijian(String type) {
		initkey();
		List<BasicNameValuePair> parama = new ArrayList<BasicNameValuePair>();
		parama.add(new BasicNameValuePair("uid", uid));
		parama.add(new BasicNameValuePair("appid", "aizhaopiao"));
		parama.add(new BasicNameValuePair("sign", sign));
		parama.add(new BasicNameValuePair("time", time + ""));
		parama.add(new BasicNameValuePair("type", type));
		ChanPinInterface.tuiJian(handlerOfTuijian, parama,
				CaigouMainActivity.this);
	}

	/**
	 * Handles the recommendation reply for any tab type. On code "10000" it swaps in a new
	 * adapter, resizes the list and then asks for the notice titles. Code "f" shows wrongcode as
	 * it is, and any other code shows the text that appl.getWrongdis() maps wrongcode to. In every
	 * case the progress dialog is stopped.
	 */
	Handler handlerOfTuijian = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			Bundle data = msg.getData();
			String code = msg.getData().getString("code");
			String wrongcode = msg.getData().getString("wrongcode");
			if (code.equals("10000")) {
				mTuiJianList = (ArrayList<RecommendDayBean>) data
						.getSerializable("tuiJianList");
				 // A new adapter is built for each reply, so switching tabs replaces the rows
				 // instead of adding to them.
				 mAdaper=new CaiGouMainListAdapter(CaigouMainActivity.this, mTuiJianList);
				listview.setAdapter(mAdaper);
				// The list height is recalculated after every new adapter so that all the new rows
				// fit.
				setListViewHeight(listview);
				
				getGonggaoText();
				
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
	 * Fills the four ticker TextViews from the notice reply and leaves the dialog alone, since
	 * handlerOfTuijian has already stopped it.
	 */
	Handler gghandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			Bundle data = msg.getData();
			String code = msg.getData().getString("code");
			String wrongcode = msg.getData().getString("wrongcode");
			if (code.equals("10000")) {
				mggList = (ArrayList<GongGaoBean>) data
						.getSerializable("gongGaoBean");
				// Titles are replaced only when more than three notices arrive, because indices 0
				// to 3 are read. With three or fewer, the texts set in findView stay on screen.
				if(mggList.size()>3){
				tv_gonggao_1.setText(mggList.get(0).getTitle());
				tv_gonggao_2.setText(mggList.get(1).getTitle());
				tv_gonggao_3.setText(mggList.get(2).getTitle());
				tv_gonggao_4.setText(mggList.get(3).getTitle());
				}
			} else if (code.equals("f")) {
				Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(getApplication(),
						appl.getWrongdis().get(wrongcode), Toast.LENGTH_LONG)
						.show();
			}
			return false;
		}
	});
	/**
	 * Shared reply handler for the first three steps of the load chain, chosen by msg.what. It
	 * stops the dialog first, and every branch ends by calling the next request whatever the reply
	 * code was, so one failed section does not block the sections after it.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			MyDialogUtils.stop();
			Bundle data;
			String code;
			String wrongcode;
			if (msg.what == 11) {
				data = msg.getData();
				code = msg.getData().getString("code");
				wrongcode = msg.getData().getString("wrongcode");
				if (code.equals("10000")) {
					mTagViewList = (ArrayList<CaiGouMainBean>) data
							.getSerializable("tag_viewList");
					mGvAdaper = new GvuCaiGouMainListAdapter(
							CaigouMainActivity.this, mTagViewList);
					gv_list_home1.setAdapter(mGvAdaper);
				} else if (code.equals("f")) {
					Toast.makeText(getApplication(), wrongcode,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplication(),
							appl.getWrongdis().get(wrongcode),
							Toast.LENGTH_LONG).show();
				}
				// Goes on to hot cities even if the category request failed.
				getHotCity();
			}
			if (msg.what == 12) {
				data = msg.getData();
				code = msg.getData().getString("code");
				wrongcode = msg.getData().getString("wrongcode");
				if (code.equals("10000")) {
					mHotCityList = (ArrayList<CaiGouMainBean>) data
							.getSerializable("hotCityList");
					mGvHotCityAdaper = new GvHotCityCaiGouMainListAdapter(
							CaigouMainActivity.this, mHotCityList);
					gv_hot_city.setAdapter(mGvHotCityAdaper);
				} else if (code.equals("f")) {
					Toast.makeText(getApplication(), wrongcode,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplication(),
							appl.getWrongdis().get(wrongcode),
							Toast.LENGTH_LONG).show();
				}
				getHotView();
			}
			if (msg.what == 13) {
				data = msg.getData();
				code = msg.getData().getString("code");
				wrongcode = msg.getData().getString("wrongcode");
				if (code.equals("10000")) {
					mHotViewList = (ArrayList<CaiGouMainBean>) data
							.getSerializable("hotViewList");
					mGvHotViewAdaper = new GvCaiGouHotViewListAdapter(
							CaigouMainActivity.this, mHotViewList);
					gv_hot_area.setAdapter(mGvHotViewAdaper);
				} else if (code.equals("f")) {
					Toast.makeText(getApplication(), wrongcode,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplication(),
							appl.getWrongdis().get(wrongcode),
							Toast.LENGTH_LONG).show();
				}
				// Ends the chain by loading the first recommendation tab, type "1", which matches
				// the tab that onClick gives to tv_zhixiao.
				getTuijian("1");
			}
			return false;
		}
	});

	@SuppressLint("NewApi")
	private void findView() {
		loading = (ImageView) findViewById(R.id.iv_loading);
		
		tv_gonggao_1=(TextView) findViewById(R.id.tv_gonggao_1);
		tv_gonggao_2=(TextView) findViewById(R.id.tv_gonggao_2);
		tv_gonggao_3=(TextView) findViewById(R.id.tv_gonggao_3);
		tv_gonggao_4=(TextView) findViewById(R.id.tv_gonggao_4);
		
		// These fixed titles stay visible until gghandler receives at least four notices.
		tv_gonggao_1.setText("天津欢乐谷大学生票【日场，夜场通玩】特价 （仅限7.27~7.31）");
		tv_gonggao_2.setText("方特系列产品！低价登场！！");
		tv_gonggao_3.setText("云阳龙缸特价成人票！");
		tv_gonggao_4.setText("武汉欢乐谷成人票特价来了 不限户口！");
		viewFlipper = (ViewFlipper) findViewById(R.id.mViewFliper_vf);  
        // The Activity itself is the gesture listener, and the flipper, like the header frame,
        // forwards its touches through onTouch to this detector.
        mGestureDetector = new GestureDetector(this);
        viewFlipper.setOnTouchListener(this);    
        // Being long-clickable keeps the view receiving move and up events even though onDown
        // returns false, which lets the detector see whole flings.
        viewFlipper.setLongClickable(true);
        viewFlipper.setOnClickListener(clickListener);
        // Called once so the push-bottom in and out animations are already attached to the flipper
        // when automatic flipping begins.
        showNextView(); 
//      设置每隔多少MS自动播放下一个视图  
            viewFlipper.setFlipInterval(3000); // 表示3000毫秒/3秒自动开始播放  
            viewFlipper.startFlipping();// 是开始播放
		
		LinearLayout ll_editTextFocus1 = (LinearLayout) findViewById(R.id.ll_editTextFocus1);
		
		ll_editTextFocus1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		// The layout takes focus at startup, so the search field does not start focused.
		ll_editTextFocus1.setFocusable(true);
		ll_editTextFocus1.setFocusableInTouchMode(true);
		ll_editTextFocus1.requestFocus();
		tv_zhixiao = (TextView) findViewById(R.id.tv_zhixiao);
		ll_zhixiao = (LinearLayout) findViewById(R.id.ll_zhixiao);

		tv_remen = (TextView) findViewById(R.id.tv_remen);
		ll_remen = (LinearLayout) findViewById(R.id.ll_remen);

		tv_tuijian = (TextView) findViewById(R.id.tv_tuijian);
		ll_tuijian = (LinearLayout) findViewById(R.id.ll_tuijian);

		tv_renzheng = (TextView) findViewById(R.id.tv_renzheng);
		ll_renzheng = (LinearLayout) findViewById(R.id.ll_renzheng);

		tv_dujia = (TextView) findViewById(R.id.tv_dujia);
		ll_dujia = (LinearLayout) findViewById(R.id.ll_dujia);

		tv_more = (TextView) findViewById(R.id.tv_more);

		listview = (ListView) findViewById(R.id.lv_main_listview);
		listview.setDivider(null);
		listview.setFocusable(false);
		gv_list_home1 = (MyGridView) findViewById(R.id.gv_list_home1);
		gv_hot_city = (MyGridView) findViewById(R.id.gv_hot_city);
		gv_hot_area = (MyGridView) findViewById(R.id.gv_hot_area);
		gv_list_home1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A click opens ChanpinActivity with the tapped entry's name and tag. It is
				// skipped when the list is null or empty, when the list holds just one null entry,
				// or when position equals size plus one.
				if(mTagViewList != null&&mTagViewList.size()!=0&&!(mTagViewList.size()==1&&mTagViewList.get(0)==null)&&!(position==(mTagViewList.size()+1))){
				startActivity(new Intent(CaigouMainActivity.this,
						ChanpinActivity.class)
						.putExtra("souSuoResouit",
								mTagViewList.get(position).getName())
						.putExtra("TAG",
								mTagViewList.get(position).getTag()));
				}
			}
		});

		bt_sousuo = (Button) findViewById(R.id.bt_sousuo);
		et_sousuo = (ClearEditText) findViewById(R.id.et_sousuo);
		// Fills the search box with the last query that onClick saved under the same preferences
		// name and key.
		SharedPreferences sp = getSharedPreferences("SPSouSuo", MODE_PRIVATE);
		String souSuoResouit = sp.getString("SPSouSuo", "");
		et_sousuo.setText(souSuoResouit);
		bt_sousuo.setOnClickListener(this);
		loading.setOnClickListener(this);
		tv_zhixiao.setOnClickListener(this);
		tv_remen.setOnClickListener(this);
		tv_tuijian.setOnClickListener(this);
		tv_renzheng.setOnClickListener(this);
		tv_dujia.setOnClickListener(this);
		tv_more.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// This if has no braces and guards only the startActivity call that follows. That
				// call passes the row's pid, price and pname, plus a fixed value for qupiaodidian.
				if(mTuiJianList != null&&mTuiJianList.size()!=0&&!(mTuiJianList.size()==1&&mTuiJianList.get(0)==null)&&!(position==(mTuiJianList.size()+1)))
				
				startActivity(new Intent(CaigouMainActivity.this,OrderWriteActivity.class)
				.putExtra("id",mTuiJianList.get(position).getPid())
				.putExtra("zuidijiage", mTuiJianList.get(position).getPrice())
				.putExtra("tv_guanggao",mTuiJianList.get(position).getPname())
				.putExtra("qupiaodidian","景点")
				);
			}
		});
		gv_hot_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Hot-city and hot-view clicks search ChanpinActivity by city or vname and always
				// send TAG "NO", unlike the category grid, which sends the entry's own tag.
				if(mHotCityList != null&&mHotCityList.size()!=0&&!(mHotCityList.size()==1&&mHotCityList.get(0)==null)&&!(position==(mHotCityList.size()+1)))
				startActivity(new Intent(CaigouMainActivity.this,
						ChanpinActivity.class)
						.putExtra("souSuoResouit",
								mHotCityList.get(position).getCity())
						.putExtra("TAG", "NO"));
			}
		});
		gv_hot_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(mHotViewList != null&&mHotViewList.size()!=0&&!(mHotViewList.size()==1&&mHotViewList.get(0)==null)&&!(position==(mHotViewList.size()+1)))
				startActivity(new Intent(CaigouMainActivity.this,
						ChanpinActivity.class)
						.putExtra("souSuoResouit",
								mHotViewList.get(position).getVname())
						.putExtra("TAG", "NO"));
			}
		});
	}

	/**
	 * Asks for page 1 with four notices per page, one for each ticker TextView that gghandler
	 * fills.
	 */
	private void getGonggaoText() {
		initkey();
		List<BasicNameValuePair> parama = new ArrayList<BasicNameValuePair>();
		parama.add(new BasicNameValuePair("uid", uid));
		parama.add(new BasicNameValuePair("pageItemNo", "4"));
		parama.add(new BasicNameValuePair("pageNo", "1"));
		parama.add(new BasicNameValuePair("loadType", "1"));
		parama.add(new BasicNameValuePair("appid", "aizhaopiao"));
		parama.add(new BasicNameValuePair("sign", sign));
		parama.add(new BasicNameValuePair("time", time + ""));
		GongGaoInterface.gongGaolist(gghandler, parama, CaigouMainActivity.this);
	
	}

	/**
	 * Moves the flipper forward one child and keeps currentPage in step. With four children,
	 * currentPage goes 0 to 1, and from 3 it reaches 4 and wraps back to 0.
	 */
	private void showNextView() {  
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,  
                R.anim.push_bottom_in));  
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,  
                R.anim.push_bottom_out));  
        viewFlipper.showNext();  
        
        currentPage++;  
  
		if (currentPage == viewFlipper.getChildCount()) {  
            currentPage = 0;  
        }  
        Log.e("currentPage", currentPage + "");  
    }  

	@Override
	public void onClick(View v) {

		// Spaces are removed and the result is saved even when it is empty, so clearing the box
		// also clears the stored query. A search only starts when the string is non-empty.
		if (v == bt_sousuo) {
			String souSuoResouit = et_sousuo.getText().toString()
					.replace(" ", "");
			SharedPreferences share = getSharedPreferences("SPSouSuo",
					MODE_PRIVATE);
			share.edit().putString("SPSouSuo", souSuoResouit).commit();
			if (!"".equals(souSuoResouit) && !souSuoResouit.equals("")
					&& !(souSuoResouit.length() == 0)) {
				startActivity(new Intent(CaigouMainActivity.this,
						ChanpinActivity.class)
						.putExtra("souSuoResouit", souSuoResouit)
						.putExtra("TAG", "NO"));
			}
		}
		// Tapping the loading image restarts the whole load chain from the config request.
		if (v == loading) {
			getConfigView();
		}
		// Each tab highlights itself and reloads the list with its own type, "1" to "5";
		// handlerOfTuijian then refreshes the notices as well.
		if (v == tv_zhixiao) {
			setTitleColor(ll_zhixiao, tv_zhixiao, "#ff0000", R.color.red);
			getTuijian("1");
		}
		if (v == tv_remen) {
			setTitleColor(ll_remen, tv_remen, "#ff0000", R.color.red);
			getTuijian("2");
		}
		if (v == tv_tuijian) {
			setTitleColor(ll_tuijian, tv_tuijian, "#ff0000", R.color.red);
			getTuijian("3");
		}
		if (v == tv_renzheng) {
			setTitleColor(ll_renzheng, tv_renzheng, "#ff0000", R.color.red);
			getTuijian("4");
		}
		if (v == tv_dujia) {
			setTitleColor(ll_dujia, tv_dujia, "#ff0000", R.color.red);
			getTuijian("5");
		}
		if (v == tv_more) {
			startActivity(new Intent(CaigouMainActivity.this,
					CityListActivity.class));
		}
	}

	/**
	 * Resets all five tab texts to black and all five backgrounds to yingshou3 before styling the
	 * chosen pair. Because of that order, exactly one tab ends up highlighted.
	 */
	private void setTitleColor(LinearLayout ll, TextView tv,
			String textolor, int viewcolor) {
		tv_zhixiao.setTextColor(Color.parseColor("#000000"));
		tv_remen.setTextColor(Color.parseColor("#000000"));
		tv_tuijian.setTextColor(Color.parseColor("#000000"));
		tv_renzheng.setTextColor(Color.parseColor("#000000"));
		tv_dujia.setTextColor(Color.parseColor("#000000"));

		tv.setTextColor(Color.parseColor(textolor));
		
		ll_zhixiao.setBackgroundResource(R.color.yingshou3);
		ll_remen.setBackgroundResource(R.color.yingshou3);
		ll_tuijian.setBackgroundResource(R.color.yingshou3);
		ll_renzheng.setBackgroundResource(R.color.yingshou3);
		ll_dujia.setBackgroundResource(R.color.yingshou3);
		ll.setBackgroundResource(viewcolor);
	}
	
	/**
	 * Any tap on the notice ticker opens the notice list screen, whichever title is showing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            startActivity(new Intent(CaigouMainActivity.this,CaiGouGongGaoActivity.class));
        }
    };

	/**
	 * 设置背景1234循环滑动
	 */
	private int flag = 3;

	/**
	 * Runs after findView, so the field that onFling recolours is set before any swipe can arrive.
	 */
	private void upDateBackground() {
		ll_icon_toububeijing = (FrameLayout) findViewById(R.id.ll_icon_toububeijing);
		ll_icon_toububeijing.setOnTouchListener(this);
		ll_icon_toububeijing.setLongClickable(true);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Both the header frame and the flipper send their touches here, so a fling on either one
		// changes the header background.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * A fling of more than 100 px to the left steps flag 3→4→1→2→3, and one of more than 100 px to
	 * the right steps 3→2→1→4→3. The background is set from the new flag: 4 gives aaaa, 1 gives
	 * bbbb, 2 gives cccc on a left fling; 2 gives aaaa and 4 gives cccc on a right fling. Both
	 * directions show icon_toububeijing when arriving at 3. Smaller movements return false.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if ((e1.getX() - e2.getX()) > 100) {
			if (flag == 3) {
				ll_icon_toububeijing.setBackgroundResource(R.drawable.aaaa);
				flag = 4;
				// Each branch returns at once. Without the return, a left fling from 3 would set
				// flag to 4 and then fall into the next check, running on through every state in
				// one gesture.
				return true;
			}
			if (flag == 4) {
				ll_icon_toububeijing.setBackgroundResource(R.drawable.bbbb);
				flag = 1;
				return true;
			}
			if (flag == 1) {
				ll_icon_toububeijing.setBackgroundResource(R.drawable.cccc);
				flag = 2;
				return true;
			}
			if (flag == 2) {
				ll_icon_toububeijing
						.setBackgroundResource(R.drawable.icon_toububeijing);
				flag = 3;
				return true;
			}
		} else if ((e1.getX() - e2.getX()) < -100) {
			if (flag == 3) {
				ll_icon_toububeijing.setBackgroundResource(R.drawable.aaaa);
				flag = 2;
				return true;
			}
			if (flag == 2) {
				ll_icon_toububeijing.setBackgroundResource(R.drawable.bbbb);
				flag = 1;
				return true;
			}
			if (flag == 1) {
				ll_icon_toububeijing.setBackgroundResource(R.drawable.cccc);
				flag = 4;
				return true;
			}
			if (flag == 4) {
				ll_icon_toububeijing
						.setBackgroundResource(R.drawable.icon_toububeijing);
				flag = 3;
				return true;
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Called only from handlerOfTuijian, right after a new recommendation adapter is set.
	 */
	public void setListViewHeight(ListView listView) {
		// The same measuring serves utils.SetListViewHeight's other callers.
		new SetListViewHeight().setListViewHeight(listView);
	}
}
