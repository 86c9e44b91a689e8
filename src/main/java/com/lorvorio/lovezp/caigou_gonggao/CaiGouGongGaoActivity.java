/*
 * Shows a paged list of platform announcements with pull-to-refresh, load-more, and a right-side
 * sliding menu that opens the other procurement screens or logs out. Each load sets the shared
 * static pageNo and loadType, then getorders signs and sends the request through GongGaoInterface.
 * The reply comes back to handler, which replaces or extends mList and its adapter and closes the
 * list indicators. Tapping a row opens CaiGouGongGaoInfoActivity with that row's id.
 */
package com.lorvorio.lovezp.caigou_gonggao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.slidingmenu.lib.SlidingMenu;
import com.lorvorio.lovezp.MainActivity;
import com.lorvorio.lovezp.MyApplication;
import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.caigou_main.AllCenterActivityCaiGou;
import com.lorvorio.lovezp.caigou_maincenter.AllCenterActivityCaiGouFiveSetting;
import com.lorvorio.lovezp.caigou_maincenter.AllCenterActivityCaiGouForeCaiWu;
import com.lorvorio.lovezp.caigou_maincenter.AllCenterActivityCaiGouOneUser;
import com.lorvorio.lovezp.caigou_maincenter.AllCenterActivityCaiGouTwoOrder;
import com.lorvorio.lovezp.caigou_viewhelp.BaseActivity;
import com.lorvorio.lovezp.utils.ActivityCollector;
import com.lorvorio.lovezp.utils.MD5;
import com.lorvorio.lovezp.utils.MyDialogUtils;
import com.lorvorio.lovezp.utils.ParameterUtils;
import com.lorvorio.lovezp.viewhalper.ReFlashListView;
import com.lorvorio.lovezp.viewhalper.ReFlashListView.ILoadListener;
import com.lorvorio.lovezp.viewhalper.ReFlashListView.IReflashListener;
import com.lorvorio.lovezp.window.MyAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

// 采购平台公告
public class CaiGouGongGaoActivity extends BaseActivity  implements ILoadListener, IReflashListener, OnClickListener{
	SlidingMenu menu;
    private LinearLayout tuichu_denglu,ll_sousuo,ll_dingdan_guanli,ll_caiwu,ll_yonghuzx,ll_xitong;
    private MyApplication appl ;
    private LinearLayout top_return_topbar;
    private ImageView  top_home_bar;
  private  TextView top_title_topbar ,tv_dingdanxiangqing,tv_gongsiname1,tv_denglutime1;
  private  String sousuoResourt ="";
  /**
   * Static, so the value outlives this activity instance; onCreate resets it to 1 before the first
   * request.
   */
  private  static int pageNo = 1;
  /**
   * Page size sent with every request; handler also uses it to decide whether a load-more reply
   * can be appended.
   */
  private  static int pageItemNo = 10;
  /**
   * 0 is the initial load, 1 is load-more and 2 is pull-to-refresh; each request sends it, and the
   * handler merges a reply by the value that reply's request sent (the message's arg1).
   */
  private  static int loadType = 0;
  ReFlashListView listview;
  /**
   * Starts empty in onCreate, so the size checks in the click listener and in handler case 1 work
   * before any reply arrives.
   */
  private ArrayList<GongGaoBean> mList;
  private GongGaoAdapter mAdaper;
  private String mUid;
  private long mTime;
  private String mSign;
    @Override
  	protected void onCreate(Bundle savedInstanceState) {
  		super.onCreate(savedInstanceState);
  		requestWindowFeature(Window.FEATURE_NO_TITLE);
  		setContentView(R.layout.activity_caigou_gonggao);
        mList = new ArrayList<GongGaoBean>();
  		appl=(MyApplication) this.getApplication();
  		findView();
		// The static paging state may still hold values from an earlier instance, so it is reset
		// before the initial load.
		pageNo=1;
		loadType=0;
		// findView runs first because the reply handler calls methods on listview.
		getorders();
        slittingView();

  	}
  	/**
  	 * Binds the top bar and list, and registers this activity as both the refresh and the load
  	 * listener of the list.
  	 */
  	private void  findView(){
  		top_home_bar=(ImageView)findViewById(R.id.top_home_bar);
        top_title_topbar=(TextView)findViewById(R.id.top_title_topbar);
       tv_dingdanxiangqing=(TextView)findViewById(R.id.tv_dingdanxiangqing);
        top_return_topbar=(LinearLayout)findViewById(R.id.top_return_topbar);
        top_title_topbar.setText("平台公告列表");
        tv_dingdanxiangqing.setText("系统设置");
        listview = (ReFlashListView) findViewById(R.id.lv_gonggao_listview);
		listview.setDivider(null);
        listview.setInterface(this);
        listview.setInterface1(this);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				System.out.println("11111111111111"+position);
				int i=view.getBottom();
				System.out.println("lllllllssss"+i);
				if (mList == null || mList.size() == 0) {
					return;
				}
				if (mList.size() == 1 && mList.get(0) == null) {// 什么都没有
					return;
				}

				// List positions are offset by one: item i sits at position i+1, position 0 is the
				// header and position size+1 is the footer.
				if (position == 0 || position == mList.size() + 1) {// 代表头、脚布局
					return;
				}


				startActivity(new Intent(CaiGouGongGaoActivity.this, CaiGouGongGaoInfoActivity.class).
						putExtra("id",mList.get(position-1).getId()));

			}

		});

        top_home_bar.setOnClickListener(this);
        top_return_topbar.setOnClickListener(this);
  	}
    /**
     * Must run after setContentView, since attachToActivity wraps the content view that is already
     * set.
     */
    private void  slittingView(){
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.RIGHT);// 设置滑动的方法
		// 设置触摸屏幕的模式
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setMenu(R.layout.slidingmenu_caigou);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

		// 设置slidingmenu滑动时的偏移量
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// The menu is two thirds of the display width, e.g. 720 px on a 1080 px screen.
		menu.setBehindWidth(width * 2 / 3);
		menu.setFadeDegree(1.0f);

		tuichu_denglu=(LinearLayout)findViewById(R.id.tuichu_dengluc);
		ll_sousuo=(LinearLayout)findViewById(R.id.ll_sousuo);
		ll_dingdan_guanli=(LinearLayout)findViewById(R.id.ll_dingdan_guanli);
		ll_caiwu=(LinearLayout)findViewById(R.id.ll_caiwu);
		ll_yonghuzx=(LinearLayout)findViewById(R.id.ll_yonghuzx);
		ll_xitong=(LinearLayout)findViewById(R.id.ll_xitong);
        tv_gongsiname1=(TextView)findViewById(R.id.tv_gongsiname1_c);
        tv_denglutime1=(TextView)findViewById(R.id.tv_denglutime1_c);

		tuichu_denglu.setOnClickListener(this);
		ll_sousuo.setOnClickListener(this);
		ll_dingdan_guanli.setOnClickListener(this);
		ll_caiwu.setOnClickListener(this);
		ll_yonghuzx.setOnClickListener(this);
		ll_xitong.setOnClickListener(this);
        tv_gongsiname1.setText(appl.getLoaduser().getNickname());
		// Shows the date at the time the menu is built, in the pattern year, month, day.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日 ");
		Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
		String str = formatter.format(curDate);
		tv_denglutime1.setText(""+str);





	}
	/**
	 * The checks are separate ifs, but each compares against a different view, so one tap matches
	 * at most one branch. The menu entries open another screen and finish this one; the return bar
	 * only finishes.
	 */
	@Override
	public void onClick(View v) {
		if(v == tuichu_denglu){
			showDialogTuichu();
		}
		if(v == top_home_bar) {
			menu.showMenu();
		}
		if (v == top_return_topbar) {
			this.finish();
		}
		if(v == ll_sousuo) {
			startActivity(new Intent(CaiGouGongGaoActivity.this, AllCenterActivityCaiGou.class));
			this.finish();
		}
		if(v == ll_dingdan_guanli) {
			startActivity(new Intent(CaiGouGongGaoActivity.this, AllCenterActivityCaiGouTwoOrder.class));
			this.finish();
		}
		if(v == ll_caiwu) {
			startActivity(new Intent(CaiGouGongGaoActivity.this, AllCenterActivityCaiGouForeCaiWu.class));
			this.finish();
		}
		if(v == ll_yonghuzx) {
			startActivity(new Intent(CaiGouGongGaoActivity.this, AllCenterActivityCaiGouOneUser.class));
			this.finish();
		}
		if(v == ll_xitong) {
			startActivity(new Intent(CaiGouGongGaoActivity.this, AllCenterActivityCaiGouFiveSetting.class));
			this.finish();
		}
	}


	private void showDialogTuichu(){
		final MyAlertDialog ad = new MyAlertDialog(CaiGouGongGaoActivity.this);
		ad.setTitle("温馨提示");
		ad.setMessage("您真的要退出登录？");
		ad.setPositiveButton("确定", new OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.dismiss();
				// MainActivity is started before ActivityCollector.finishAll, so the app is left
				// on the login screen rather than with no screen.
				startActivity(new Intent(CaiGouGongGaoActivity.this, MainActivity.class));
				ActivityCollector.finishAll();
				CaiGouGongGaoActivity.this.finish();
			}
		});
		ad.setNegativeButton("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
	}

	/**
	 * Builds fresh credentials for every request. mTime is in seconds, and the long + String
	 * expression builds a string, so the signed input is the decimal seconds, then the hex MD5 of
	 * the key, then the uid. For example, time 1000 and uid "7" give "1000" + hash + "7".
	 */
	private void initkey() {
		mUid = appl.getLoaduser().getId();
		mTime = System.currentTimeMillis()/1000;
		mSign = MD5.getMD5(mTime + MD5.getMD5(ParameterUtils.key) +mUid);

	}
	/**
	 * Reads the static pageNo and loadType at call time, so callers must set them first. The reply
	 * reaches handler, not this method.
	 */
	private void getorders() {
		initkey();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid",appl.getLoaduser().getId()));
		params.add(new BasicNameValuePair("pageItemNo",""+pageItemNo));
		params.add(new BasicNameValuePair("pageNo",""+pageNo));
		params.add(new BasicNameValuePair("loadType",""+loadType));
		params.add(new BasicNameValuePair("appid",ParameterUtils.appid));
        params.add(new BasicNameValuePair("sign",mSign));
        params.add(new BasicNameValuePair("time",""+mTime));
		GongGaoInterface.gongGaolist(handler, params, CaiGouGongGaoActivity.this);



	}
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// A code of "f" marks failure; any other code is treated as success, with the list in
			// the "gongGaoBean" extra.
			String code = msg.getData().getString("code");
			String wrongcode = msg.getData().getString("wrongcode");
			// On failure both list indicators are reset, and the dialog is stopped only for the
			// initial load. A load-more that fails or adds nothing sets pageNo back to the page
			// before the one it asked for (arg2), so the next load-more asks for that page again.
			if (code.equals("f")) {// 请求失败
				Toast.makeText(CaiGouGongGaoActivity.this.getApplication(), wrongcode,
						Toast.LENGTH_LONG).show();
				listview.loadComplete();
				listview.reflashComplete();
				if (msg.arg1 == 0) {

					MyDialogUtils.stop();
				}
				if (msg.arg1 == 1) {
					pageNo = msg.arg2 - 1;
				}
			} else {
				switch (msg.arg1) {
				case 0:// 用于初始化和查询用,第一次进来的时候
					// An initial load always shows page 1, so the counter is reset even though the
					// request already asked for it.
					pageNo = 1;
					mList = (ArrayList<GongGaoBean>) msg
							.getData().getSerializable("gongGaoBean");
					mAdaper = new GongGaoAdapter(CaiGouGongGaoActivity.this,mList);
					// When the list is empty, no adapter is attached and the list keeps whatever
					// it showed before; only a toast is shown.
					if (mList.size() < 1) {
						Toast.makeText(CaiGouGongGaoActivity.this.getApplication(), "未找到相关门票，请重新输入查询",
								Toast.LENGTH_LONG).show();
					} else {
						listview.setAdapter(mAdaper);
					}
					listview.loadComplete();
					listview.reflashComplete();
					MyDialogUtils.stop();
					break;
				case 1:// 代表是上拉加载的请求
					// Appends only if the current list holds at least pageItemNo - 1 items (9 with
					// the page size of 10). With 7 items the first page was short, so there is
					// nothing further to fetch, and pageNo is rolled back.
					if(mList.size()>=pageItemNo-1){

						ArrayList<GongGaoBean> beanList = (ArrayList<GongGaoBean>) msg.getData().getSerializable("gongGaoBean");

						if (mAdaper == null || beanList.size() < 1) {
							pageNo = msg.arg2 - 1;
							listview.loadComplete();
							listview.reflashComplete();
							break;
						} else {
							// Appends to the same list the adapter holds and then notifies it,
							// which keeps the scroll position, unlike cases 0 and 2 that attach a
							// new adapter.
							for (GongGaoBean sb : beanList) {
								mList.add(sb);
							}
							beanList.clear();
							mAdaper.onDateChange(mList);
							listview.loadComplete();
							listview.reflashComplete();
							// Every branch of case 1 ends in break, so a load-more reply never
							// falls into the refresh case.
							break;
						}
					}else {
						pageNo = msg.arg2 - 1;
						listview.loadComplete();
						listview.reflashComplete();
						break;
					}

				case 2:// 下拉刷新刷新
					// A refresh replaces the list and adapter even when the reply is empty. Unlike
					// case 0, it does not stop the dialog.
					mList = (ArrayList<GongGaoBean>) msg.getData().getSerializable("gongGaoBean");
					mAdaper = new GongGaoAdapter(CaiGouGongGaoActivity.this,mList);
					listview.setAdapter(mAdaper);
					listview.loadComplete();
					listview.reflashComplete();
					break;
				default:
					break;
				}

			}
			// Returning false marks the message as not handled here.
			return false;
		}
	});

	@Override
	public void onReflash() {
		// The request is delayed by one second on a new Handler bound to the calling thread's
		// looper.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadType=2;
				// pageNo is set before getorders so the refresh asks for page 1. After a refresh,
				// the next load-more asks for page 2.
				pageNo=1;
				getorders();
				pageNo=1;
			}
		}, 1000);
	}
	@Override
	public void onLoad() {
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadType=1;
				// Incremented before sending, so the request asks for the next page; handler rolls
				// the counter back if that page fails or adds nothing.
				pageNo=pageNo+1;
				getorders();
			}
		}, 1000);
	}
  }
