/*
 * Shows one scenic spot's product list: the launching Intent supplies the header data, a signed
 * request fetches grouped products, and the reply fills an expandable list. Control runs from
 * onCreate to findView, which reads extras and binds views, then to getProductsList, whose reply
 * reaches handler. handler calls uiSet first, then builds an ExpendAdapter from the parent list
 * and child lists it unpacks. Row taps arrive through the adapter's ListItemClickHelp callback and
 * open the detail or order page or toggle a favourite. A toggle stores the product id in mPid,
 * which its reply handler reads to update matching records.
 */
package com.lorvorio.lovezp.caigou_canpinlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorio.lovezp.MyApplication;
import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.caigou_canpin.ChanPinInterface;
import com.lorvorio.lovezp.caigou_canpinlistinfo.ChanpinListInfoMainActivity;
import com.lorvorio.lovezp.caigou_orderwrite.OrderWriteActivity;
import com.lorvorio.lovezp.caigou_user.RedPacketInterface;
import com.lorvorio.lovezp.caigou_viewhelp.BaseActivity;
import com.lorvorio.lovezp.caigou_viewhelp.CustomExpandableListView;
import com.lorvorio.lovezp.caigou_viewhelp.ImageLoaderHelp;
import com.lorvorio.lovezp.utils.MD5;
import com.lorvorio.lovezp.utils.MyDialogUtils;
import com.lorvorio.lovezp.utils.ParameterUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 这个是产品列表的页面
 */
public class ChanpinListMainActivity extends BaseActivity implements ExpendAdapter.ListItemClickHelp ,View.OnClickListener{
	
	/**
	 * Supplies the logged-in user's id for signing and the wrongcode-to-message map used by the
	 * favourite handlers.
	 */
	private MyApplication appl;
	private String time_open;//开放时间
	private String address;//地址
	private String name;//景点名称
	private String dataFrom;
	private ImageView iv_img_background;//背景图片
	private TextView tv_jingqu_adress;//景区地址
	private TextView tv_jingqu_time;//开放时间
	private TextView tv_tegong;//特供
	private TextView tv_zhuadijia;//抓底价
	private TextView tv_jingdian_tag;//景点类型 如：国家xx级景点
	private  CustomExpandableListView exList;
	private LinearLayout top_return1;
	/**
	 * childList.get(i) holds the children of parentList.get(i). The favourite handlers loop i up
	 * to parentList.size() and index childList with it, so childList needs at least as many groups
	 * as parentList.
	 */
	private ArrayList<ArrayList<ChanPinListBean>> childList;
	private ArrayList<ChanPinListBean> parentList;
	
	private TextView tv_top_item;
	private TextView tv_dingdanxiangqing;
    private LinearLayout ll_jingdian_gone;
    private ImageLoaderHelp imgloader;
    private String tag_view ;
	private String level; 
	private String  lowprice;
	private String  img;   
	private TextView tv_top_titlename;
	private TextView tv_jingdian_tag_aaaa;
	private String extra_info;
	/**
	 * Written just before a favourite request and read when its reply arrives. A second tap before
	 * the first reply overwrites it, so the first reply then updates the second product.
	 */
	private String mPid;
	
	/**
	 * sign, uid and time are filled together by initkey and read by the request builders, so
	 * initkey must run right before each request.
	 */
	private String sign;
	private String uid;
	private long time;
	private String productsId;
	private ExpendAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chanpinlist_main);
		appl = (MyApplication) getApplication();
		parentList = new ArrayList<ChanPinListBean>();
		childList = new ArrayList<ArrayList<ChanPinListBean>>();
		imgloader = new ImageLoaderHelp(this);
		// findView must run first, because getProductsList sends the productsId it reads and
		// handler writes into the views it binds.
		findView();
		getProductsList();

	}
	public void findView(){
		
     	ll_jingdian_gone = (LinearLayout) findViewById(R.id.ll_jingdian_gone);
		//先隐藏竟
		ll_jingdian_gone.setVisibility(View.GONE);
		Intent intent = getIntent();
		// Any extra may be null. uiSet null-checks address, time_open, extra_info and img before
		// using them.
		productsId = intent.getStringExtra("id");
		name = intent.getStringExtra("name");
		tag_view = intent.getStringExtra("tag_view");
		level = intent.getStringExtra("level");
		lowprice = intent.getStringExtra("lowprice");
		img = intent.getStringExtra("img");
		address = intent.getStringExtra("address");//地址
		time_open = intent.getStringExtra("time_open");//开放时间
		dataFrom = intent.getStringExtra("dataFrom");//产品供应商
		extra_info = intent.getStringExtra("extra_info");//抓底价
		
		
		// 顶部标题
		tv_top_titlename = (TextView)findViewById(R.id.tv_top_titlename);
		//地区信息
		tv_jingqu_adress = (TextView)findViewById(R.id.tv_jingqu_adress);
		//开门时间
		tv_jingqu_time = (TextView)findViewById(R.id.tv_jingqu_time);
		tv_tegong = (TextView)findViewById(R.id.tv_tegong);//特供
		tv_zhuadijia = (TextView)findViewById(R.id.tv_zhuadijia);//抓底价
		tv_jingdian_tag = (TextView)findViewById(R.id.tv_jingdian_tag);
		tv_jingdian_tag_aaaa = (TextView)findViewById(R.id.tv_jingdian_tag_aaaa);
		iv_img_background = (ImageView) findViewById(R.id.iv_img_background);

	    exList = (CustomExpandableListView) findViewById(R.id.expandableListView1);
		// A null indicator removes the default expand arrow, and a null divider removes the lines
		// between rows.
		exList.setGroupIndicator(null);
		exList.setDivider(null);
		tv_top_item = 	(TextView) findViewById(R.id.top_title_bar);
		tv_dingdanxiangqing = (TextView) findViewById(R.id.tv_dingdanxiangqing_bar);
		top_return1 = (LinearLayout) findViewById(R.id.top_return1);
		top_return1.setOnClickListener(this);	
		tv_dingdanxiangqing.setText("景点列表");
		tv_top_item.setText("景点详情");
		
	}
	private void initkey(){
		uid = appl.getLoaduser().getId();
		// Whole seconds. The same value is sent as "time" beside sign, which is why it is kept in
		// a field rather than read again.
		time = System.currentTimeMillis() / 1000;

		// With time T and user id U, sign is MD5 of the text T followed by MD5(key) followed by U,
		// so it changes on every call with a new second.
		sign = MD5.getMD5(time+MD5.getMD5(ParameterUtils.key)+uid);
	}
	/**
	 * 请求产品列表
	 */
	private void getProductsList() {
		initkey();
		List<BasicNameValuePair> parama = new ArrayList<BasicNameValuePair>();
		
		parama.add(new BasicNameValuePair("uid", appl.getLoaduser().getId()));
		parama.add(new BasicNameValuePair("id",  productsId));
		parama.add(new BasicNameValuePair("appid", ParameterUtils.appid));
		parama.add(new BasicNameValuePair("sign", sign));
		parama.add(new BasicNameValuePair("time", time+""));
		// The reply reaches handler with code, wrongcode, is_vip, parentList and childList in its
		// data bundle.
		ChanPinInterface.chanpinlistInfo(handler, parama, ChanpinListMainActivity.this);
	}
	
	
	 Handler handler = new Handler(new Handler.Callback() {
		
			@Override
			public boolean handleMessage(Message msg) {
				String code =msg.getData().getString("code");
				String wrongcode = msg.getData().getString("wrongcode");
				// Runs before the result check, so the header is filled even when the request
				// fails.
				uiSet();
				// Only an "f" code with a wrongcode under 30 characters counts as an error. For
				// example, a 10-character wrongcode shows the toast, while a 40-character one
				// falls to the else branch and is unpacked as data.
				if(code.equals("f")&&wrongcode.length()<30){
					Toast.makeText(getApplication(), "服务器数据异常"+wrongcode, Toast.LENGTH_LONG).show();
					MyDialogUtils.stop();
				}else{
				    
				    String is_vip = msg.getData().getString("is_vip");
					parentList = (ArrayList<ChanPinListBean>) msg.getData().getSerializable("parentList");
					childList = (ArrayList<ArrayList<ChanPinListBean>>) msg.getData().getSerializable("childList");
					// If either list is empty, no adapter is set and the list area stays hidden.
					if(parentList.isEmpty()||childList.isEmpty()){
						Toast.makeText(getApplication(), "还没有相关数据哟"+wrongcode, Toast.LENGTH_LONG).show();
						MyDialogUtils.stop();
					}else{
						adapter = new ExpendAdapter(ChanpinListMainActivity.this,parentList, childList, is_vip, lowprice,ChanpinListMainActivity.this,getResources());
						exList.setAdapter(adapter);
						// parentList is non-empty here, so group 0 exists and opens on first
						// display.
						exList.expandGroup(0);
						ll_jingdian_gone.setVisibility(View.VISIBLE);
						MyDialogUtils.stop();
					}
					
				}
			   
				return false;
			}
			
	 });
	 
	 private void uiSet(){
			tv_top_titlename.setText(name);
			// The string "false" is treated like an empty value here, so the label keeps its
			// layout text.
			if(address!=null&&!address.equals("")&&!address.equals("false"))
			tv_jingqu_adress.setText("景区地址："+address);
			
			if(time_open!=null&&!time_open.equals("")&&!time_open.equals("false"))
			tv_jingqu_time.setText("开园时间："+time_open);
			
			
			tv_jingdian_tag.setText(tag_view);
			tv_jingdian_tag_aaaa.setText(level);
			if(extra_info!=null){
				tv_zhuadijia.setText(extra_info);
			}
			
			//代表配置成型，则开放特供
			if(dataFrom.equals("5")){
				tv_tegong.setVisibility(View.VISIBLE);
			}else{
				tv_tegong.setVisibility(View.GONE);
			}
			
			
			if(img!=null){
				iv_img_background.setTag(img);
				System.out.println("imagUrl:"+img);
			}
			// Called even when img is null; only the tag and log line are skipped in that case.
			imgloader.DisplayImage(img, iv_img_background);	
	 }
	 
	 
	 @Override
		public void onClick(View item, View widget, int groupPosition,
				int childPosition, int which) {
		// which is the id of the tapped sub-view; groupPosition and childPosition index childList.
		switch(which){
		case R.id.ll_tiaozhuan:
			  // Each branch first requires a non-null, non-empty childList that is not a single
			  // null group.
			  if (childList != null && childList.size() != 0
						&& !(childList.size() == 1 && (childList.get(0) == null))) {
				  
			  startActivity(new Intent(ChanpinListMainActivity.this,ChanpinListInfoMainActivity.class)
			  .putExtra("id", childList.get(groupPosition).get(childPosition).getId())
			  .putExtra("zuidijiage", childList.get(groupPosition).get(childPosition).getOk_price()));
			}
		break;
		case R.id.tv_collect_star:

			if (childList != null && childList.size() != 0
					&& !(childList.size() == 1 && (childList.get(0) == null))) {
				mPid = childList.get(groupPosition).get(childPosition).getId();
				String favorites = childList.get(groupPosition).get(childPosition).getFavorites(); 
				// "1" means the product is already collected, so the tap cancels it; any other
				// value, including null, adds it.
				if(favorites!=null&&favorites.equals("1")){
					cancelCallent(mPid);
				}else{
					addCollect(mPid);
				}
			}
			
		break;
		case R.id.tv_lijigoumai:
			
			if (childList != null && childList.size() != 0
					&& !(childList.size() == 1 && (childList.get(0) == null))) {
				  // The order page receives the product id, its lowest price, its name and its
				  // pickup-point value.
				  startActivity(new Intent(ChanpinListMainActivity.this,OrderWriteActivity.class)
				  .putExtra("id", childList.get(groupPosition).get(childPosition).getId())
				  .putExtra("zuidijiage", childList.get(groupPosition).get(childPosition).getOk_price())
				  .putExtra("tv_guanggao", childList.get(groupPosition).get(childPosition).getPname())
				  .putExtra("qupiaodidian", childList.get(groupPosition).get(childPosition).getPro_type()));//取票点ID
			}
		break;
		}
	}
	 /**
	  * Sends the same parameters as addCollect; only the endpoint and the reply handler differ.
	  */
	 private void cancelCallent(String productsId) {
			initkey();
			List<BasicNameValuePair> parama = new ArrayList<BasicNameValuePair>();
			
			parama.add(new BasicNameValuePair("uid", uid));
			parama.add(new BasicNameValuePair("appid", ParameterUtils.appid));
			parama.add(new BasicNameValuePair("sign", sign));
			parama.add(new BasicNameValuePair("time", time+""));
			parama.add(new BasicNameValuePair("pid", productsId));
			RedPacketInterface.ncollect(nhandler, parama, this);
		}
	 private void addCollect(String productsId) {
			initkey();
			List<BasicNameValuePair> parama = new ArrayList<BasicNameValuePair>();
			parama.add(new BasicNameValuePair("uid", uid));
			parama.add(new BasicNameValuePair("appid", ParameterUtils.appid));
			parama.add(new BasicNameValuePair("sign", sign));
			parama.add(new BasicNameValuePair("time", time+""));
			parama.add(new BasicNameValuePair("pid", productsId));
			RedPacketInterface.ycollect(yhandler, parama, this);
		}
	 Handler nhandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				String code =msg.getData().getString("code");
				String wrongcode = msg.getData().getString("wrongcode");
				// On "10000", every record in every group whose id equals mPid is set to "0", so a
				// product listed twice is updated in both places. notifyDataSetChanged then
				// redraws the rows.
				if (code.equals("10000")) {
					for(int i=0;i<parentList.size();i++){
						for(int j=0;j<childList.get(i).size();j++){
							if(childList.get(i).get(j).getId().equals(mPid)){
								childList.get(i).get(j).setFavorites("0");
							}
						}
					}
					adapter.notifyDataSetChanged();
					
				} else if(code.equals("f")){
					Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_LONG).show();
					
				}else{
					Toast.makeText(getApplication(), appl.getWrongdis().get(wrongcode), Toast.LENGTH_LONG).show();
				}
				
				// The progress dialog is stopped on every branch.
				MyDialogUtils.stop();
				
				return false;
			}
			
	 });
	    Handler yhandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				String code =msg.getData().getString("code");
				String wrongcode = msg.getData().getString("wrongcode");
				// Mirrors nhandler but marks matching records as collected with "1".
				if (code.equals("10000")) {
					for(int i=0;i<parentList.size();i++){
						for(int j=0;j<childList.get(i).size();j++){
							if(childList.get(i).get(j).getId().equals(mPid)){
								childList.get(i).get(j).setFavorites("1");
							}
						}
					}
					adapter.notifyDataSetChanged();
				} else if(code.equals("f")){
					Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_LONG).show();
					
				}else{
					Toast.makeText(getApplication(), appl.getWrongdis().get(wrongcode), Toast.LENGTH_LONG).show();
				}
				
				MyDialogUtils.stop();
				return false;
			}
			
	 });
	@Override
	public void onClick(View v) {
		// Only the top return bar is handled here; list-row taps use the five-argument onClick
		// above.
		if(v == top_return1){
			finish();
		}
	}
}
