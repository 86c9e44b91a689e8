/*
 * Shows one procurement notice in detail. On creation it signs a request with the logged-in user's
 * id and the current time, then asks GongGaoInterface for the notice whose id came in the
 * launching Intent. The shared handler turns each reply into the title, time and HTML body on
 * screen. The previous and next buttons send the same signed parameters to the up and down
 * requests, which reply through that same handler. A right-side sliding menu links to the other
 * procurement screens and to logout.
 */
package com.lorvorio.lovezp.caigou_gonggao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.lorvorio.lovezp.window.MyAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CaiGouGongGaoInfoActivity extends BaseActivity implements View.OnClickListener {

	private TextView top_title_topbar,but_shang,but_xia,tv_fanhui_fh,tv_gg_title,tv_gong_shijian;
	private LinearLayout top_return_topbar_y;
	String name,phone;
	private ImageView top_home_bar;
	private TextView tv_gongsiname1,tv_denglutime1;
	private SlidingMenu menu;
	private LinearLayout  ll_sousuo,ll_dingdan_guanli,ll_caiwu,ll_yonghuzx,ll_xitong,tuichu_denglu;
	private WebView webView1;
	/**
	 * Starts as an empty bean and is replaced only by a successful reply; its id decides which
	 * notice the previous and next requests are relative to.
	 */
	private GongGaoBean gongGaoBean;
	private MyApplication appl ;
	private String mSign; // 加密后密文
	private String mUid; // 用户ID
	private long mTime; // 当前时间s 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_caigou_gonggao_info);
		// Created empty so the previous and next handlers can read its id before the first reply
		// arrives.
		gongGaoBean  = new GongGaoBean();
		appl = (MyApplication) getApplication();
		// Views are bound before the request goes out because the handler writes into them when
		// the reply comes back.
		findView();
		uploaddata();
		slittingView();
	}
	private void slittingView() {
		// configure the SlidingMenu 滑动菜单管理  
		   menu = new SlidingMenu(this);  
		   menu.setMode(SlidingMenu.RIGHT); // 设置滑动菜单的模式为从右边栏滑出的模式  
		   menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN); // 设置滑动范围  
		   menu.setMenu(R.layout.slidingmenu_caigou); // 设置将要滑出的菜单  
		   menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT); // 将菜单添加在ACTIVITY上  
		   WindowManager wm = getWindowManager();
		   int width = wm.getDefaultDisplay().getWidth();
		   // The menu covers two thirds of the screen width: a 1080 px wide display gives 1080*2/3
		   // = 720 px, and the integer division floors uneven results.
		   menu.setBehindWidth(width*2/3); // 滑出的菜单的宽度 
		   menu.setFadeDegree(1f);   //渐入渐出   
		   // These views come from the slidingmenu_caigou layout, so they are looked up only after
		   // setMenu and attachToActivity have put it in the window.
		   tuichu_denglu = (LinearLayout) findViewById(R.id.tuichu_dengluc);
		   ll_sousuo = (LinearLayout) findViewById(R.id.ll_sousuo);
		   ll_dingdan_guanli = (LinearLayout) findViewById(R.id.ll_dingdan_guanli);
		   ll_caiwu = (LinearLayout) findViewById(R.id.ll_caiwu);
		   ll_yonghuzx = (LinearLayout) findViewById(R.id.ll_yonghuzx);
		   ll_xitong = (LinearLayout) findViewById(R.id.ll_xitong);
		   tv_gongsiname1 = (TextView) findViewById(R.id.tv_gongsiname1_c);
		   tv_denglutime1 = (TextView) findViewById(R.id.tv_denglutime1_c);
		   tuichu_denglu.setOnClickListener(this);//退出登录
		   ll_sousuo.setOnClickListener(this);
		   ll_dingdan_guanli.setOnClickListener(this);
		   ll_caiwu.setOnClickListener(this);
		   ll_yonghuzx.setOnClickListener(this);
		   ll_xitong.setOnClickListener(this);
		   // Assumes MyApplication holds a logged-in user; the same getLoaduser() also supplies
		   // the uid for every request.
		   tv_gongsiname1.setText(appl.getLoaduser().getNickname());

		   // Formats the current device date as year, month and day with a trailing space; it is
		   // read once, when the menu is built.
		   SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日 ");              
		   Date curDate =new Date(System.currentTimeMillis());//获取当前时间                 
		   String str = formatter.format(curDate);
		   tv_denglutime1.setText(""+ str); 
	}
	/**
	 * 界面初始化
	 */
	private void findView() {
		top_title_topbar = (TextView) findViewById(R.id.top_title_topbar_y);
		but_shang = (TextView) findViewById(R.id.but_shang);
		but_xia = (TextView) findViewById(R.id.but_xia);
		top_return_topbar_y = (LinearLayout) findViewById(R.id.top_return_topbar_y);
		tv_fanhui_fh = (TextView) findViewById(R.id.tv_fanhui_fh);
		top_title_topbar.setText("公告详情");
		tv_fanhui_fh.setText("公告列表");
		tv_gg_title = (TextView) findViewById(R.id.tv_gg_title);
		tv_gong_shijian = (TextView) findViewById(R.id.tv_gong_shijian);
		top_home_bar = (ImageView) findViewById(R.id.iv_top_home_bar);
		webView1 = (WebView) findViewById(R.id.webView1xx);
		
		but_shang.setOnClickListener(this);
		but_xia.setOnClickListener(this);
		top_return_topbar_y.setOnClickListener(this);
		top_home_bar.setOnClickListener(this);
	}
	
	/**
	 * 退出登录提示框
	 */
	private void showDialogTuichu(){
		final MyAlertDialog ad= new MyAlertDialog(this);
		ad.setTitle("温馨提示");
		ad.setMessage("您真的要退出登录？");
		ad.setPositiveButton("确定", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismisses first, then opens MainActivity, closes every activity gathered by
				// ActivityCollector and also finishes this one explicitly.
				ad.dismiss();
		    	startActivity(new Intent(CaiGouGongGaoInfoActivity.this,MainActivity.class));            //返回登录功能
		    	ActivityCollector.finishAll();
		    	CaiGouGongGaoInfoActivity.this.finish();
			}
		});
		ad.setNegativeButton("取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
		
		
	}
	
	@Override
	public void onClick(View v) {
		// Separate ifs compared by identity; the views are distinct objects, so at most one branch
		// runs per click.
		if(v == but_shang){
			uploaddataUp();
		}
		if(v == but_xia){
			uploaddataDown();
		}
		if(v == top_return_topbar_y){
			finish();
		}if(v == top_home_bar){
			menu.showMenu();
		}if(v == tuichu_denglu){
			showDialogTuichu();
		} /*slidingmenu里面的点击*/
		// Each menu entry starts its screen and finishes this one, so the detail screen is not
		// left underneath.
		if(v == ll_sousuo){
			startActivity(new Intent(this, AllCenterActivityCaiGou.class));
			finish();
		}if(v == ll_dingdan_guanli){
			startActivity(new Intent(this, AllCenterActivityCaiGouTwoOrder.class));//订单
			finish();
		}if(v == ll_caiwu){
			startActivity(new Intent(this, AllCenterActivityCaiGouForeCaiWu.class));
			finish();
		}if(v == ll_yonghuzx){
			startActivity(new Intent(this, AllCenterActivityCaiGouOneUser.class));
			finish();
		}if(v == ll_xitong){
			startActivity(new Intent(this, AllCenterActivityCaiGouFiveSetting.class));
			finish();
		}
		
	}

	/**
	 * 初始化加密
	 */
	private void initkey() {
		// Recomputed before every request so that the time sent and the time inside the sign
		// always match.
		mUid = appl.getLoaduser().getId() ; 
		mTime = System.currentTimeMillis()/1000; // 当前时间
		// 加密原文
		String mingwen = mTime+MD5.getMD5(ParameterUtils.key) + mUid;
		// Sign is MD5 of the time in seconds, then MD5 of ParameterUtils.key, then the uid, joined
		// as text; with 1700000000123 ms and uid "42", mTime is 1700000000 and the plain text is
		// "1700000000", then the key hash, then "42".
		mSign = MD5.getMD5(mingwen);
	}
	
	//处理公告详情及上一页下一页返回的数据
	Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// The reply bundle carries "code", "wrongcode" and, on success, the serialized
			// "gongGaoBean"; a missing "code" would throw at the equals call.
			String code = msg.getData().getString("code");  //data接收     (获取handle返回的数据)
			String wrongcode = msg.getData().getString("wrongcode");
			// "10000" replaces the shown notice; "f" shows wrongcode as literal text; any other
			// code maps wrongcode through the application's error-text table.
			if(code.equals("10000")){
				gongGaoBean = (GongGaoBean) msg.getData().getSerializable("gongGaoBean");
				uiset();
			}else if(code.equals("f")){
				Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_LONG).show(); //错误提示
			}else{
				// If the table has no entry for wrongcode, get returns null and the toast text is
				// null.
				Toast.makeText(getApplication(), appl.getWrongdis().get(wrongcode), Toast.LENGTH_LONG).show(); //错误提示
			}
			
			// Runs on all three paths, so it is reached whether the reply succeeded or failed.
			MyDialogUtils.stop();    
			// Returning false lets Handler.handleMessage also run after this callback.
			return false;
		}
	});
	
	//首次进入加载数据
	public void uploaddata(){
		
		
		// Must precede building params, because both sign and time read the fields it sets.
		initkey();
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The id extra is read fresh from the launching Intent; if it is absent, a null value is
		// sent.
		params.add(new BasicNameValuePair("id", getIntent().getStringExtra("id")));
		params.add(new BasicNameValuePair("uid", appl.getLoaduser().getId()));					//用户id
		params.add(new BasicNameValuePair("appid",ParameterUtils.appid));             //appid
		params.add(new BasicNameValuePair("sign", mSign));					//加密sign
		params.add(new BasicNameValuePair("time", ""+mTime));				  	//加密时间
		
		GongGaoInterface.gongGaolistInfo(handler, params, CaiGouGongGaoInfoActivity.this);  // 请求公告详情
	}
	
	//更新页面数据(上一页)
	public void uploaddataUp(){
		
		initkey();
		
		// Once a reply has filled gongGaoBean, paging moves from the notice now shown; before that
		// it falls back to the Intent's id.
		if (gongGaoBean.getId()!=null) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("id", gongGaoBean.getId()));
			params.add(new BasicNameValuePair("uid", appl.getLoaduser().getId()));					//用户id
			params.add(new BasicNameValuePair("appid",ParameterUtils.appid));             //appid
			params.add(new BasicNameValuePair("sign", mSign));					//加密sign
			params.add(new BasicNameValuePair("time", ""+mTime));				  	//加密时间
			
			GongGaoInterface.upDate(handler, params, CaiGouGongGaoInfoActivity.this);  //上一页
		}else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("id", getIntent().getStringExtra("id")));
			params.add(new BasicNameValuePair("uid", appl.getLoaduser().getId()));					//用户id
			params.add(new BasicNameValuePair("appid",ParameterUtils.appid));             //appid
			params.add(new BasicNameValuePair("sign", mSign));					//加密sign
			params.add(new BasicNameValuePair("time", ""+mTime));				  	//加密时间
			
			GongGaoInterface.upDate(handler, params, CaiGouGongGaoInfoActivity.this);  //上一页
		}
		
	}	
	//更新页面数据(下一页)
	public void uploaddataDown(){
		
		initkey();
		// Same fallback as the previous-page request: the shown notice's id if loaded, otherwise
		// the launch id.
		if (gongGaoBean.getId()!=null) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("id", gongGaoBean.getId()));
			params.add(new BasicNameValuePair("uid", appl.getLoaduser().getId()));					//用户id
			params.add(new BasicNameValuePair("appid",ParameterUtils.appid));             //appid
			params.add(new BasicNameValuePair("sign", mSign));					//加密sign
			params.add(new BasicNameValuePair("time", ""+mTime));				  	//加密时间
			
			GongGaoInterface.downDate(handler, params, CaiGouGongGaoInfoActivity.this);  //下一页
		}else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("id", getIntent().getStringExtra("id")));
			params.add(new BasicNameValuePair("uid", appl.getLoaduser().getId()));					//用户id
			params.add(new BasicNameValuePair("appid",ParameterUtils.appid));             //appid
			params.add(new BasicNameValuePair("sign", mSign));					//加密sign
			params.add(new BasicNameValuePair("time", ""+mTime));				  	//加密时间
			
			GongGaoInterface.downDate(handler, params, CaiGouGongGaoInfoActivity.this);  //下一页
		}
		
	}	
	
	
	
	/**
	 * Runs on the main thread, because the handler was built with the activity's looper when the
	 * activity was constructed.
	 */
	protected void uiset() {
		tv_gg_title.setText(gongGaoBean.getTitle()); //公告信息
		tv_gong_shijian.setText(gongGaoBean.getTime());
		
		
		String contant = gongGaoBean.getContent();
		// A null body leaves the WebView untouched, so whatever it showed before stays visible.
		if(contant!=null){
			webView1.getSettings().setDefaultTextEncodingName("UTF-8");
			// A null base URL loads the HTML without an origin; the encoding is set both in
			// settings and in the call.
			webView1.loadDataWithBaseURL(null, gongGaoBean.getContent(), "text/html", "UTF-8", null);
			// Clicked links load inside this WebView rather than in an external browser, since
			// returning true means this client handles the URL itself.
			webView1.setWebViewClient(new WebViewClient(){
				 
	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {
	                view.loadUrl(url);//在当前的webview中跳转到新的url  
	                return true;  
	            }  
	        }); 
		}
	}

}
