/*
 * Runs a filter screen for an order list and reports the choice to the activity that started it
 * through setResult. Three tabs (l1, l2, l3) switch between a list of ticket and refund statuses
 * and two date-range panels. The field type records which group the user touched last, and ok
 * reports only that group. List taps and date picks write the shared fields type and text and the
 * labels time1 to time4. The ok branch of onClick reads those fields to pick a result code and
 * extras, then finishes. Cancel and touches on empty space close the screen without a choice, and
 * clear resets what was picked.
 */
package com.lorvorio.lovezp.order;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvorio.lovezp.R;

import java.util.Calendar;

public class ShaiXuanWindow extends Activity implements View.OnClickListener{
	LinearLayout li2,li3;
	LinearLayout cong1,dao1,cong2,dao2;
	private ImageView iv_cong1,iv_dao1,iv_cong2,iv_dao2;
	public TextView l1,l2,l3;
	public TextView  cancle,clear,ok;
	public TextView time1,time2,time3,time4;

	private ListView li1;
	private Shaixuanadapter adapter;
	/**
	 * Values in use are 0 for nothing touched, 1 for the status list, 2 for the go_date range in
	 * time1 and time2, and 3 for the create_date range in time3 and time4.
	 */
	int type=0;//类型选中，是哪一行
	/**
	 * Holds the label of the picked status row and is empty until a row is tapped or after clear.
	 */
	String text="";//选择的字符
	boolean tt=true;//是否点确认时关闭
	/**
	 * Written by the first two date dialogs, but ok reads the time1 and time2 labels instead.
	 */
	String go_date_start,go_date_end;
	
	/**
	 * Captured once in findview, so every date dialog opens at the date the screen was built, not
	 * at a date picked earlier.
	 */
	private Calendar calendar;// 用来装日期的
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shai_xuan_window);
		findview();
		// Closing without ok (cancel, a touch outside, back) answers 14; ok sets its own result.
		// It is set here because a result set after finish, as in onDestroy, never reaches the caller.
		ShaiXuanWindow.this.setResult(14, new Intent());
	}
	
	/**
	 * Binds the views, fills the status list and wires every listener; it must run after
	 * setContentView because findViewById searches the layout set there.
	 */
	public void findview(){
		cancle=(TextView) findViewById(R.id.ttcancle);//取消
		clear=(TextView) findViewById(R.id.ttclear);//清空筛选
		ok=(TextView) findViewById(R.id.ttok);//确认
		cancle.setText("取消");
		clear.setText("清空筛选");
		ok.setText("确认");
		
		l1=(TextView) findViewById(R.id.t1);
		l2=(TextView) findViewById(R.id.t2);
		l3=(TextView) findViewById(R.id.t3);
		
		li1=(ListView) findViewById(R.id.li1);
		li2=(LinearLayout) findViewById(R.id.li2);
		li3=(LinearLayout) findViewById(R.id.li3);
		
		cong1=(LinearLayout) findViewById(R.id.cong1);
		dao1=(LinearLayout) findViewById(R.id.dao1);
		cong2=(LinearLayout) findViewById(R.id.cong2);
		dao2=(LinearLayout) findViewById(R.id.dao2);
		//从，到的图片的切换
		iv_cong1=(ImageView)findViewById(R.id.iv_cong1);
		iv_dao1=(ImageView)findViewById(R.id.iv_dao1);
		iv_cong2=(ImageView)findViewById(R.id.iv_cong2);
		iv_dao2=(ImageView)findViewById(R.id.iv_dao2);
		//从，到，的时间
		time1=(TextView)findViewById(R.id.tx_time1);
		time2=(TextView)findViewById(R.id.tx_time2);
		time3=(TextView)findViewById(R.id.tx_time3);
		time4=(TextView)findViewById(R.id.tx_time4);
		
		calendar=Calendar.getInstance();
		
		li1.setDivider(null);
		// These labels are matched literally in the ok branch of onClick, so renaming one needs
		// the matching change there.
		String [] s1={"不限","未出码","已出码","反馈未出码","已使用","退票中","退票失败","退票成功"};
		adapter=new Shaixuanadapter(ShaiXuanWindow.this,s1);
		li1.setAdapter(adapter);
		
		cancle.setOnClickListener(this);
		clear.setOnClickListener(this);
		ok.setOnClickListener(this);
		
		l1.setOnClickListener(this);
		l2.setOnClickListener(this);
		l3.setOnClickListener(this);
		cong1.setOnClickListener(this);
		dao1.setOnClickListener(this);
		cong2.setOnClickListener(this);
		dao2.setOnClickListener(this);
		
		// Created once and shared by every later item click.
		final Drawable d = getResources().getDrawable(R.drawable.icon_xuanze);
		// 这一步必须要做,否则不会显示.
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		li1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Any row tap switches the reported group to the status list, marks l1 and keeps
				// the row's label for ok.
				type=1;
				adapter.updatedate(position);
				adapter.notifyDataSetChanged();
				l1.setCompoundDrawables(d,null,null,null);
				// getItemAtPosition returns the adapter's getItem, which is the string from s1 at
				// that index.
				text=li1.getItemAtPosition(position).toString();
				showclear();
			}
		});
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//点击空其余地方
		 finish(); 
		return super.onTouchEvent(event);
	}
	/**
	 * 显示清秒按钮
	 */
	public void showclear(){
		// Types 1 to 3 all give the colour yingshou77, which marks that something is picked, and
		// type 0 gives yingshou4.
		if(type==1){
			clear.setTextColor(getResources().getColor(R.color.yingshou77));
		}else if(type==2){
			clear.setTextColor(getResources().getColor(R.color.yingshou77));
		}else if(type==3){
			clear.setTextColor(getResources().getColor(R.color.yingshou77));
		}else{
			clear.setTextColor(getResources().getColor(R.color.yingshou4));
		}
	}
	
	/**
	 * 更换旁边的小星际
	 */
	public void showstars(){
		final Drawable d = getResources().getDrawable(R.drawable.xuanze);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		// 选择的状态的显示
		if(type==1){
			l1.setCompoundDrawables(d,null,null,null);
		}else if(type==2){
			l2.setCompoundDrawables(d,null,null,null);
		}else if(type==3){
			l3.setCompoundDrawables(d,null,null,null);
		}
	}
	
	/**
	 * Hides all three panels, resets all three tab backgrounds, and then highlights v and shows
	 * only its panel, so exactly one panel is visible after a tab tap.
	 */
	public void changebg(View v){
		li1.setVisibility(View.GONE);
		li2.setVisibility(View.GONE);
		li3.setVisibility(View.GONE);
		l1.setBackgroundResource(R.drawable.bordermonth);
		l2.setBackgroundResource(R.drawable.bordermonth);
		l3.setBackgroundResource(R.drawable.bordermonth);
		v.setBackgroundResource(R.drawable.bordermonthselected);
		if(v==l1){
			li1.setVisibility(View.VISIBLE);
		}
		if(v==l2){
			li2.setVisibility(View.VISIBLE);
		}
		if(v==l3){
			li3.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		if(tt){
			Intent intent=new Intent();
			ShaiXuanWindow.this.setResult(14, intent);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Cancel finishes with the result 14 set in onCreate. The checks below are separate ifs, but
		// each view matches only one of them.
		if(v==cancle){
			finish();
		}
		// Moves the highlight back to row 0 and empties the label and every date. type is left as
		// it was, so pressing ok with type 2 afterwards returns two empty date strings.
		if(v==clear){
			adapter.updatedate(0);
			adapter.notifyDataSetChanged();
			l3.setCompoundDrawables(null,null,null,null);
			l2.setCompoundDrawables(null,null,null,null);
			l1.setCompoundDrawables(null,null,null,null);
			clear.setTextColor(getResources().getColor(R.color.yingshou4));
			text="";
			//从，到，的时间
			time1.setText("");
			iv_cong1.setImageResource(R.drawable.icon_rili_cong_nor);
			time2.setText("");
			iv_dao1.setImageResource(R.drawable.icon_rili_dao_nor);
			time3.setText("");
			iv_cong2.setImageResource(R.drawable.icon_rili_cong_nor);
			time4.setText("");
			iv_dao2.setImageResource(R.drawable.icon_rili_dao_nor);

		}
		if(v==ok){
			// Each status maps to its own result code and extra, and the caller is expected to
			// tell them apart by the code.
			if(type==1){
				if(text.contains("不限")){
					//不限传2
					Intent intent=new Intent(ShaiXuanWindow.this, OrderMainActivity.class);
					intent.putExtra("status_ticket","2");
					ShaiXuanWindow.this.setResult(123,intent);
					finish();
				}else if(text.equals("未出码")){
					Intent intent=new Intent(ShaiXuanWindow.this, OrderMainActivity.class);
					intent.putExtra("status_ticket","2");
					ShaiXuanWindow.this.setResult(222,intent);
					finish();
				}else if(text.equals("已出码")){
					Intent intent=new Intent(ShaiXuanWindow.this, OrderMainActivity.class);
					intent.putExtra("status_ticket","3");
					ShaiXuanWindow.this.setResult(333,intent);
					finish();
				}else if(text.equals("反馈未出码")){
					Intent intent=new Intent(ShaiXuanWindow.this, OrderMainActivity.class);
					intent.putExtra("status_ticket","4");
					ShaiXuanWindow.this.setResult(444,intent);
					finish();
				}else if(text.contains("已使用")){
					Intent intent=new Intent(ShaiXuanWindow.this, OrderMainActivity.class);
					intent.putExtra("status_ticket","1");
					ShaiXuanWindow.this.setResult(11,intent);
					finish();
				}else if(text.contains("退票中")){
					Intent intent=new Intent(ShaiXuanWindow.this, OrderMainActivity.class);
					intent.putExtra("status_order","3");
					ShaiXuanWindow.this.setResult(33,intent);
					finish();
				}else if(text.contains("退票失败")){
					Intent intent=new Intent(ShaiXuanWindow.this, OrderMainActivity.class);
					intent.putExtra("status_order","4");
					ShaiXuanWindow.this.setResult(44,intent);
					finish();
				}else if(text.contains("退票成功")){
					Intent intent=new Intent(ShaiXuanWindow.this, OrderMainActivity.class);
					intent.putExtra("status_order","5");
					ShaiXuanWindow.this.setResult(55,intent);
					finish();
				}else{
					//不限
					Intent intent=new Intent(ShaiXuanWindow.this, OrderMainActivity.class);
					intent.putExtra("status_ticket","2");
					ShaiXuanWindow.this.setResult(123,intent);
					finish();
				}
			}else if(type==2){
				// Sends the label text as shown, which is empty for any end of the range that was
				// not picked.
				Intent intent=new Intent(ShaiXuanWindow.this, OrderMainActivity.class);
				intent.putExtra("go_date_start",time1.getText().toString());
				intent.putExtra("go_date_end",time2.getText().toString());
				ShaiXuanWindow.this.setResult(1,intent);
				finish();
			}else if(type==3){
				Intent intent=new Intent(ShaiXuanWindow.this, OrderMainActivity.class);
				intent.putExtra("create_date_start",time3.getText().toString());
				intent.putExtra("create_date_end",time4.getText().toString());
				ShaiXuanWindow.this.setResult(2,intent);
				finish();
			}else{
				Intent intent=new Intent(ShaiXuanWindow.this, OrderMainActivity.class);
				intent.putExtra("status_ticket","2");
				ShaiXuanWindow.this.setResult(123,intent);
				finish();
			}
		}
		if(v==l1){
			type=1;
			changebg(l1);
		}
		if(v==l2){
			type=2;
			changebg(l2);
		}
		if(v==l3){
			type=3;
			changebg(l3);
		}
		if(v==cong1){
			// Opening a date picker switches the reported group even if another group has values,
			// so only the last group touched is returned.
			type=2;
			showDateDialog1();
			showclear();
		}
		if(v==dao1){
			type=2;
			showDateDialog2();
			showclear();
		}
		if(v==cong2){
			type=3;
			showDateDialog3();
			showclear();
		}
		if(v==dao2){
			type=3;
			showDateDialog4();
			showclear();
		}
	}
	/**
	 * 对话框显示时间
	 */
	private void showDateDialog1() {
		/**
		 * 直接创建一个DatePickerDialog对话框实例，并将它显示出来
		 */
		DatePickerDialog date_dialog = new DatePickerDialog(this,
				R.style.Theme_Transparent, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear counts from zero, hence the +1, and nothing is zero-padded, so month
				// index 0 and day 7 become year-1-7.
				go_date_start = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
				time1.setText(go_date_start);
				iv_cong1.setImageResource(R.drawable.icon_rili_cong_ing);
			}
		},
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));

		/**
		 * 必须调用show()方法，才能把对话框显示出来
		 */
		date_dialog.show();
	}
	private void showDateDialog2() {
		/**
		 * 直接创建一个DatePickerDialog对话框实例，并将它显示出来
		 */
		DatePickerDialog date_dialog = new DatePickerDialog(this,
				R.style.Theme_Transparent, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				go_date_end = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
				time2.setText(go_date_end);
				iv_dao1.setImageResource(R.drawable.icon_rili_dao_ing);
			}
		},
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));

		/**
		 * 必须调用show()方法，才能把对话框显示出来
		 */
		date_dialog.show();
	}
	private void showDateDialog3() {
		DatePickerDialog date_dialog = new DatePickerDialog(this,
				R.style.Theme_Transparent, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Same unpadded year-month-day format as the first dialog, written straight into
				// the label.
				time3.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
				iv_cong2.setImageResource(R.drawable.icon_rili_cong_ing);
			}
		},
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		date_dialog.show();
	}
	private void showDateDialog4() {
		DatePickerDialog date_dialog = new DatePickerDialog(this,
				R.style.Theme_Transparent, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				time4.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
				iv_dao2.setImageResource(R.drawable.icon_rili_dao_ing);
			}
    },
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));

		date_dialog.show();
	}
}
