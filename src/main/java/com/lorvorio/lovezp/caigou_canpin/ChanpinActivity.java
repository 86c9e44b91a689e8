/*
 * Shows a paged list of ticket products, found either by a keyword or by a tag passed in the
 * intent, with "NO" as the tag meaning keyword mode. findView reads the intent extras, and
 * onCreate then sends the first request through ChanPinInterface, which replies to the shared
 * handler. Pull-to-refresh and load-more post delayed requests along the same path. The static
 * pageNo and loadType fields tell the handler how to merge each reply into mList and the adapter.
 * Each request is signed by initkey just before its parameters are built, and a right-side sliding
 * menu leads to other screens or logs out.
 */
package com.lorvorio.lovezp.caigou_canpin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.slidingmenu.lib.SlidingMenu;
import com.lorvorio.lovezp.MainActivity;
import com.lorvorio.lovezp.MyApplication;
import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.caigou_canpinlist.ChanpinListMainActivity;
import com.lorvorio.lovezp.caigou_maincenter.AllCenterActivityCaiGouFiveSetting;
import com.lorvorio.lovezp.caigou_maincenter.AllCenterActivityCaiGouForeCaiWu;
import com.lorvorio.lovezp.caigou_maincenter.AllCenterActivityCaiGouOneUser;
import com.lorvorio.lovezp.caigou_maincenter.AllCenterActivityCaiGouTwoOrder;
import com.lorvorio.lovezp.caigou_viewhelp.BaseActivity;
import com.lorvorio.lovezp.utils.ActivityCollector;
import com.lorvorio.lovezp.utils.MD5;
import com.lorvorio.lovezp.utils.MyDialogUtils;
import com.lorvorio.lovezp.utils.ParameterUtils;
import com.lorvorio.lovezp.viewhalper.ClearEditText;
import com.lorvorio.lovezp.viewhalper.ReFlashListView;
import com.lorvorio.lovezp.viewhalper.ReFlashListView.ILoadListener;
import com.lorvorio.lovezp.viewhalper.ReFlashListView.IReflashListener;
import com.lorvorio.lovezp.window.MyAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ChanpinActivity extends BaseActivity implements OnClickListener,
		ILoadListener, IReflashListener {


	private MyApplication appl;
	/**
	 * Keyword taken from the "souSuoResouit" extra, or the title in tag mode; a search replaces it
	 * with the search box text with its spaces removed.
	 */
	private String sousuoResourt;
	private ReFlashListView listview;
	private MainAdapter mAdaper;
	private Button bt_sousuo;
	private ClearEditText et_sousuo;
	/**
	 * Static, so every instance of this activity shares it; onCreate resets pageNo to 1 and
	 * loadType to 0 before the first request.
	 */
	private static int pageNo = 1;
	/**
	 * Page size sent with every request; the handler's load-more branch also compares the current
	 * row count with it.
	 */
	private static int pageItemNo = 10;
	/**
	 * 0 is a first load or a new search, 1 is load-more and 2 is refresh; the handler reads it
	 * when the reply arrives, not when the request is sent.
	 */
	private static int loadType = 0;
	private ArrayList<ChanPinBean> mList;
	private LinearLayout top_return_topbar_y;
	private TextView top_title_topbar_y;
	/**
	 * "NO" selects keyword search; any other value is sent as the "tag" parameter. A search sets
	 * it to "NO", so later refresh and load-more requests use the keyword path.
	 */
	private String tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chanpin_main);

		mList = new ArrayList<ChanPinBean>();
		appl = (MyApplication) this.getApplication();
		findView();

		// findView has already read tag and sousuoResourt from the intent, so it must run before
		// this check.
		pageNo = 1;
		loadType = 0;
		
		if(!tag.equals("NO")){
			top_title_topbar_y.setText(sousuoResourt);
			getTagView(tag);
		}else{
			top_title_topbar_y.setText("景点门票搜索");
			et_sousuo.setText(sousuoResourt);
			getorders(sousuoResourt);
		}
		
		
		slittingView();
	}

	/**
	 * Builds the same signed parameters as getorders, but sends "tag" in place of "keyWords"
	 * through ChanPinInterface.tagView; the reply reaches the handler.
	 */
	private void getTagView(String tag) {
		initkey();
		List<BasicNameValuePair> parama = new ArrayList<BasicNameValuePair>();
		parama.add(new BasicNameValuePair("uid", appl.getLoaduser().getId()));
		parama.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		parama.add(new BasicNameValuePair("sign", sign));
		parama.add(new BasicNameValuePair("time", time + ""));
		parama.add(new BasicNameValuePair("loadType", loadType + ""));
		parama.add(new BasicNameValuePair("pageItemNo", pageItemNo + ""));
		parama.add(new BasicNameValuePair("pageNo", pageNo + ""));
		parama.add(new BasicNameValuePair("tag", tag+""));
		ChanPinInterface.tagView(handler, parama, this);
	}

	private ImageView iv_caidan;
	private void findView() {
		iv_caidan = (ImageView) findViewById(R.id.iv_top_home_bar);
		top_return_topbar_y = (LinearLayout) findViewById(R.id.top_return_topbar_y);
		top_title_topbar_y = (TextView) findViewById(R.id.top_title_topbar_y);

		// The extras are read here rather than in onCreate, which is why findView has to come
		// before the tag check.
		sousuoResourt = this.getIntent().getStringExtra("souSuoResouit");
		tag= this.getIntent().getStringExtra("TAG");

		bt_sousuo = (Button) findViewById(R.id.bt_sousuo2);
		et_sousuo = (ClearEditText) findViewById(R.id.et_sousuo2);
		
		// Runs after et_sousuo is found, because the touch listener set up there moves focus to
		// it.
		editTextFocus();
		
		
		listview = (ReFlashListView) findViewById(R.id.lv_chanpin_listview);
		listview.setDivider(null);
		listview.setInterface(this);
		listview.setInterface1(this);

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The list's header row takes position 0, so item i sits at position i+1. Position
				// size+1 is the row after the last item. The header, the footer, no items or only
				// a null entry open nothing.
				if(position==0||mList==null||mList.size()==0||(mList.size()==1&&mList.get(0)==null)||(position==(mList.size()+1))){
				}else{	
					
					// Each extra is read from mList.get(position - 1), which makes up for the
					// header row's offset.
					startActivity(new Intent(ChanpinActivity.this,
							ChanpinListMainActivity.class)
							.putExtra("id", mList.get(position - 1).getId())
							.putExtra("name", mList.get(position - 1).getName())
							.putExtra("tag_view", mList.get(position-1).getTag_view())
							.putExtra("lowprice", mList.get(position-1).getSell_price())
							.putExtra("level", mList.get(position-1).getLevel())
							.putExtra("extra_info", mList.get(position-1).getExtra_info())
							.putExtra("img", mList.get(position-1).getImg())
							.putExtra("address", mList.get(position - 1).getAddress())
							.putExtra("dataFrom", mList.get(position-1).getData_from())
							.putExtra("time_open", mList.get(position - 1).getTime_open()));
				}
				
				
			}
		});

		bt_sousuo.setOnClickListener(this);
		iv_caidan.setOnClickListener(this);
		top_return_topbar_y.setOnClickListener(this);
	}

	// 侧别的布局
	private LinearLayout tuichu_denglu, ll_sousuo, ll_dingdan_guanli, ll_caiwu,
			ll_yonghuzx, ll_xitong;
	private TextView tv_gongsiname1, tv_denglutime1;
	private SlidingMenu menu;

	@SuppressLint("SimpleDateFormat")
	private void slittingView() {
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.RIGHT);
		// 设置触摸屏幕的模式
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setMenu(R.layout.slidingmenu_caigou);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// 设置滑动菜单视图的宽度
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// Integer math: a 1080-pixel-wide screen gives a menu 720 pixels wide.
		menu.setBehindWidth(width * 2 / 3);
		menu.setFadeDegree(1.0f);

		tuichu_denglu = (LinearLayout) findViewById(R.id.tuichu_dengluc);
		ll_sousuo = (LinearLayout) findViewById(R.id.ll_sousuo);
		ll_dingdan_guanli = (LinearLayout) findViewById(R.id.ll_dingdan_guanli);
		ll_caiwu = (LinearLayout) findViewById(R.id.ll_caiwu);
		ll_yonghuzx = (LinearLayout) findViewById(R.id.ll_yonghuzx);
		ll_xitong = (LinearLayout) findViewById(R.id.ll_xitong);
		tv_gongsiname1 = (TextView) findViewById(R.id.tv_gongsiname1_c);
		tv_denglutime1 = (TextView) findViewById(R.id.tv_denglutime1_c);

		tuichu_denglu.setOnClickListener(this);
		ll_sousuo.setOnClickListener(this);
		ll_dingdan_guanli.setOnClickListener(this);
		ll_caiwu.setOnClickListener(this);
		ll_yonghuzx.setOnClickListener(this);
		ll_xitong.setOnClickListener(this);

		tv_gongsiname1.setText(appl.getLoaduser().getNickname());

		// Shows today's date at the time the menu is built, with a trailing space in the pattern.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 ");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);

		tv_denglutime1.setText("" + str);
	}
	
	@Override
	public void onClick(View v) {
		// Each view is tested in its own if, and a click matches one of them at most.
		if (v == bt_sousuo) {

			sousuoResourt = et_sousuo.getText().toString();
			sousuoResourt=sousuoResourt.replace(" ", "");

			// An empty box, or one holding only spaces, sends no request and leaves the title and
			// mode unchanged.
			if (sousuoResourt.length() > 0) {

				loadType = 0;
				pageNo = 1;
				getorders(sousuoResourt);
				top_title_topbar_y.setText("景点门票搜索");		
				tag="NO";	
			}
		}
		if (v == top_return_topbar_y) {
			finish();
		}
		
		if (v == tuichu_denglu) {
			showDialogTuichu();
		}
		if (v == iv_caidan) {
			menu.showMenu();
		}
		if (v == ll_sousuo) {
			finish();
		}
		// Each menu entry opens its screen and then finishes this one, so back does not return
		// here.
		if (v == ll_dingdan_guanli) {
			startActivity(new Intent(this, AllCenterActivityCaiGouTwoOrder.class));
			finish();
		}
		if (v == ll_caiwu) {
			startActivity(new Intent(this,
					AllCenterActivityCaiGouForeCaiWu.class));
			finish();
		}
		if (v == ll_yonghuzx) {
			startActivity(new Intent(this, AllCenterActivityCaiGouOneUser.class));
			finish();
		}
		if (v == ll_xitong) {
			startActivity(new Intent(this,
					AllCenterActivityCaiGouFiveSetting.class));
			finish();
		}
	}

	/**
	 * On confirm, MainActivity is started before ActivityCollector.finishAll closes the collected
	 * activities and this one.
	 */
	private void showDialogTuichu() {
		final MyAlertDialog ad = new MyAlertDialog(this);

		ad.setTitle("温馨提示");
		ad.setMessage("您真的要退出登录？");

		ad.setPositiveButton("确定", new OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.dismiss();
				startActivity(new Intent(ChanpinActivity.this,
						MainActivity.class));
				ActivityCollector.finishAll();

				finish();
			}
		});
		ad.setNegativeButton("取消", new OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});

	}

	private String sign;
	private long time;
	private String uid;

	// 签名：MD5(时间戳 + MD5(key) + uid)
	private void initkey() {
		// Recomputed before every request, so the sign always matches the time sent with it.
		uid = appl.getLoaduser().getId();
		// Seconds, not milliseconds: 12,345,678 ms gives 12,345.
		time = System.currentTimeMillis() / 1000;
		sign = MD5.getMD5(time + MD5.getMD5(ParameterUtils.key) + uid);
	}

	/**
	 * Keyword search through ChanPinInterface.chanpinlist; the same handler receives the reply as
	 * for tag requests.
	 */
	private void getorders(String sousuoRes) {
		initkey();
		List<BasicNameValuePair> parama = new ArrayList<BasicNameValuePair>();
		parama.add(new BasicNameValuePair("uid", appl.getLoaduser().getId()));
		parama.add(new BasicNameValuePair("pageItemNo", pageItemNo + ""));
		parama.add(new BasicNameValuePair("pageNo", pageNo + ""));
		parama.add(new BasicNameValuePair("keyWords", sousuoRes + ""));
		parama.add(new BasicNameValuePair("loadType", loadType + ""));
		parama.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		parama.add(new BasicNameValuePair("sign", sign));
		parama.add(new BasicNameValuePair("time", time + ""));
		ChanPinInterface.chanpinlist(handler, parama, this);
	}

	/**
	 * A "code" of "f" means the request failed. Only the first load (loadType 0) shows a dialog
	 * that must be stopped. A load-more that fails or adds nothing steps pageNo back, so the next
	 * load-more asks for the same page again.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			// The reply bundle must carry a "code" string for this check.
			if (msg.getData().getString("code").equals("f")) {

				// Both completions are called, so whichever indicator is running, refresh or
				// load-more, stops.
				listview.loadComplete();
				listview.reflashComplete();
				if (loadType == 0) {
					MyDialogUtils.stop();
				}
				if (loadType == 1) {
					pageNo--;
				}
			} else {
				switch (loadType) {
				case 0:
					// Replaces the list and adapter. On an empty result a long toast is shown as
					// well, and the emptied list replaces the earlier rows.
					pageNo = 1;
					mList = (ArrayList<ChanPinBean>) msg.getData()
							.getSerializable("chanPinBean");
					mAdaper = new MainAdapter(ChanpinActivity.this, mList);
					if (mList.size() < 1) {
						Toast.makeText(getApplication(), "未找到相关门票，请重新输入查询", Toast.LENGTH_LONG)
								.show();
					}
					listview.setAdapter(mAdaper);
					listview.loadComplete();
					listview.reflashComplete();
					MyDialogUtils.stop();
					break;

				case 1:
					// When the rows already shown number fewer than pageItemNo - 1 (9 with a page
					// size of 10), the reply is dropped and pageNo stepped back. For example, a
					// first page of 5 rows means load-more never appends anything.
					if (mList.size() < (ChanpinActivity.pageItemNo - 1)) {
						pageNo--;
						listview.loadComplete();
						listview.reflashComplete();
					} else {
						ArrayList<ChanPinBean> BeanList = new ArrayList<ChanPinBean>();
						BeanList = (ArrayList<ChanPinBean>) msg.getData()
								.getSerializable("chanPinBean");
						if (mAdaper == null || BeanList.size() < 1) {
							pageNo--;
							listview.loadComplete();
							listview.reflashComplete();
						} else {
							// New rows go onto the existing mList, and onDateChange hands that
							// list to the adapter and redraws.
							for (ChanPinBean temp : BeanList)
								mList.add(temp);

							// Only the reply's list is cleared, and its rows are already in mList.
							BeanList.clear();

							mAdaper.onDateChange(mList);
							listview.loadComplete();
							listview.reflashComplete();
						}
					}
					break;
				// Refresh replaces the list and adapter like case 0, but shows no empty-result
				// toast and stops no dialog; onReflash has already set pageNo to 1.
				case 2:
					mList = (ArrayList<ChanPinBean>) msg.getData()
							.getSerializable("chanPinBean");
					mAdaper = new MainAdapter(ChanpinActivity.this, mList);
					listview.setAdapter(mAdaper);
					listview.loadComplete();
					listview.reflashComplete();
					break;
				}
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	InputMethodManager imm;

	private LinearLayout ll_editTextFocus;
	@SuppressLint("NewApi") private void editTextFocus() {
		ll_editTextFocus = (LinearLayout) findViewById(R.id.ll_editTextFocus);
		
		ll_editTextFocus.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		// Giving focus to the container at start keeps focus off the search box when the screen
		// opens.
		ll_editTextFocus.setFocusable(true);
		ll_editTextFocus.setFocusableInTouchMode(true);
		ll_editTextFocus.requestFocus();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 创建输入法管理器来收起键盘
		
		// A touch on the container moves focus to the search box and hides the keyboard; returning
		// false lets the touch carry on to the views.
		ll_editTextFocus.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				et_sousuo.setFocusable(true);
				et_sousuo.setFocusableInTouchMode(true);
				et_sousuo.requestFocus();
				imm.hideSoftInputFromWindow(et_sousuo.getWindowToken(), 0);
				return false;
			}
		});

	}

	@Override
	public void onReflash() {

		// After 500 ms, resends the current search or tag request as loadType 2 from page 1, so
		// the reply replaces the list.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				
				if(!tag.equals("NO")){
					loadType = 2;
					pageNo = 1;
					getTagView(tag);
					pageNo=1;
				}else {
					loadType = 2;
					pageNo = 1;
					getorders(sousuoResourt);
					pageNo=1;
				}
			}
		}, 500);
	}

	@Override
	public void onLoad() {
		// pageNo is advanced before the request, so the request asks for the next page. The reply
		// handler steps it back when that page fails or adds nothing.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				
				// Same split as onReflash: the tag path while tag is not "NO", the keyword path
				// otherwise.
				if(!tag.equals("NO")){
					loadType = 1;
					pageNo++;
					getTagView(tag);
				}else {
					loadType = 1;
					pageNo++;				
					getorders(sousuoResourt);
				}	
			}
		}, 500);
	}
}
