/*
 * Shows the user's red packets in one list and keeps the selected row index in the LISTVIEW_ID
 * preferences. The Intent extra tag picks the mode. Coming from OrderWriteActivity, it lists the
 * packets passed in redPacketBean, and a tap returns that packet's money and id to the caller.
 * From anywhere else, it asks the server for the packets and merges the usable and the used or
 * expired ones into one list, and a tap only records the row. getRedPacket signs the request,
 * RedPacketInterface.redCoupons runs it, and handler receives the result and builds the adapter.
 */
package com.lorvorio.lovezp.caigou_user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.lorvorio.lovezp.caigou_orderwrite.OrderWriteActivity;
import com.lorvorio.lovezp.utils.MD5;
import com.lorvorio.lovezp.utils.MyDialogUtils;
import com.lorvorio.lovezp.utils.ParameterUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 我的红包界面
 */
public class RedPacketActivity extends Activity implements View.OnClickListener {


    private TextView top_title_topbar_y;// topbar中间的标题
    private ImageView iv_top_home_bar;// 首页
    private LinearLayout top_return_topbar_y;//topbar后退按钮
    private ListView mListView;
    private RedPacketAdapter mAdapter;
    private WriteRedPacketAdapter mWriteAdapter;
    /**
     * Usable packets from the server; after a successful reply it also holds the used and expired
     * ones, so in browsing mode it is the whole displayed list.
     */
    private ArrayList<RedPacketBean> RedPacketListnouse = new ArrayList<RedPacketBean>();
    /**
     * In picking mode, the packets passed in by OrderWriteActivity; in browsing mode it only
     * briefly holds the server's used packets before they are moved across.
     */
    private ArrayList<RedPacketBean> RedPacketListused;
    private String uid;
    private long time;
    private String sign;
    private SharedPreferences prefs;
    private MyApplication appl;
    /**
     * Last tapped row, also saved under key "id" so the adapters can mark that row when the screen
     * is built again.
     */
    private int id = -1;
    String tag;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet);
        appl = (MyApplication) getApplication();
        prefs = getSharedPreferences("LISTVIEW_ID", Context.MODE_PRIVATE);
        // initView has to run before the extras are read, because it creates an empty
        // RedPacketListused that the next line replaces with the passed list.
        initView();
        RedPacketListused = (ArrayList<RedPacketBean>) getIntent().getExtras().get("redPacketBean");
        tag = (String) getIntent().getExtras().get("tag");//识别是哪个界面跳转到此页面,我的页面和订单填写界面
        // In picking mode the packets come from the caller, so no request is sent and the title
        // stays as initView set it.
        if (tag.equals("OrderWriteActivity"))//判断是否是订单填写界面
        {
            mWriteAdapter = new WriteRedPacketAdapter(RedPacketActivity.this, RedPacketListused, prefs.getInt("id", 0));
            mListView.setAdapter(mWriteAdapter);

        } else {
            top_title_topbar_y.setText("我的红包");
            getRedPacket();//网络获取红包信息
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Both blocks run the same checks for a non-empty list. In browsing mode the tapped
            // position is only saved, so the mark shows the next time an adapter is built with the
            // stored value.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
            {
                if (!tag.equals("OrderWriteActivity")) {
                    if (RedPacketListnouse != null && RedPacketListnouse.size() != 0) {
                        if (RedPacketListnouse.size() != 1 ||RedPacketListnouse.get(0)!=null) {
                            if( position!=RedPacketListnouse.size()+1){
                                id = position;
                                prefs.edit().putInt("id", id).commit();
                            }
                        }
                    }
                }
                if (tag.equals("OrderWriteActivity")) {//判断是否是订单填写界面，避免没有数据时报空指针
                    if (RedPacketListused != null && RedPacketListused.size() != 0)
                    {
                        if (RedPacketListused.size() != 1 || RedPacketListused.get(0)!= null)
                        {
                            if(position!=RedPacketListused.size()+1)
                            {
                                id = position;
                                // Result code 12345 carries the packet's money and id back to
                                // OrderWriteActivity. The chosen index is saved as well, so
                                // reopening the picker marks the same row.
                                Intent intent = new Intent(RedPacketActivity.this,
                                        OrderWriteActivity.class)
                                        .putExtra("money", RedPacketListused.get(position).getMoney())
                                        .putExtra("id", RedPacketListused.get(position).getId());
                                setResult(12345, intent);
                                finish();
                                prefs.edit().putInt("id", id).commit();
                            }
                        }
                    }
                }
            }
        });
    }

    private void initView() {
        RedPacketListused=new ArrayList<RedPacketBean>();
        mListView = (ListView) findViewById(R.id.lv_red_packet);

        top_title_topbar_y = (TextView) findViewById(R.id.top_title_topbar_y);
        top_return_topbar_y = (LinearLayout) findViewById(R.id.top_return_topbar_y);
        iv_top_home_bar=(ImageView) findViewById(R.id.iv_top_home_bar);

        top_title_topbar_y.setText("选择红包");
        top_return_topbar_y.setOnClickListener(this);
        iv_top_home_bar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Builds the request signature: time is taken in seconds, and sign is the MD5 of the time, the
     * MD5 of ParameterUtils.key and the uid, joined as text.
     */
    private void initkey() {
        uid = appl.getLoaduser().getId();
        time = System.currentTimeMillis() / 1000;
        sign = MD5.getMD5(time + MD5.getMD5(ParameterUtils.key) + uid);
    }

    /**
     * Sends uid, appid, sign and time; the reply arrives later as a message to handler rather than
     * as a return value.
     */
    private void getRedPacket() {
        initkey();
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("uid", uid));
        params.add(new BasicNameValuePair("appid", ParameterUtils.appid));
        params.add(new BasicNameValuePair("sign", sign));
        params.add(new BasicNameValuePair("time", time + ""));
        RedPacketInterface.redCoupons(handler, params, this);
    }


    /**
     * 获取数据
     */
    Handler handler = new Handler(new Handler.Callback() {
        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            // Code "10000" is success. "f" means wrongcode is already the text to show, and any
            // other code maps wrongcode through the application's getWrongdis table.
            String code = msg.getData().getString("code");
            String wrongcode = msg.getData().getString("wrongcode");
            if (code.equals("10000")) {
                RedPacketListnouse = (ArrayList<RedPacketBean>) msg.getData().getSerializable("RedPacketListnouse");//可使用红包
                RedPacketListused = (ArrayList<RedPacketBean>) msg.getData().getSerializable("RedPacketListused");//已使用和过期红包
                // Used and expired packets are appended after the usable ones so one adapter lists
                // them all; the adapter tells them apart by status.
                for (RedPacketBean bean : RedPacketListused) {
                    RedPacketListnouse.add(bean);//添加到可使用的红包数组中
                }
                RedPacketListused.clear();
                mAdapter = new RedPacketAdapter(RedPacketActivity.this, RedPacketListnouse, prefs.getInt("id", 0));
                mListView.setAdapter(mAdapter);
            } else if (code.equals("f")) {
                Toast.makeText(getApplication(), wrongcode, Toast.LENGTH_LONG)
                        .show();
            } else {
                Toast.makeText(getApplication(), appl.getWrongdis().get(wrongcode), Toast.LENGTH_LONG)
                        .show();
            }
            // Reached on every outcome, so the loading dialog is closed after both success and
            // error.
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

}
