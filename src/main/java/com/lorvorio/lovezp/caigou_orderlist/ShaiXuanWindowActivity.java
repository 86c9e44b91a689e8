/*
 * Shows a filter window over the order list with three tabs: order status, travel dates and order
 * dates. Tabs l1 to l3 set type, and changebg shows the panel that belongs to the tab. Picking a
 * status row or a date fills text or time1 to time4 and tints the clear button through showclear.
 * On ok, onClick turns type and the chosen values into a result code plus Intent extras, then
 * finishes, so the caller tells the filters apart by result code. Closing any other way keeps the
 * result 14 set in onCreate.
 */
package com.lorvorio.lovezp.caigou_orderlist;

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

public class ShaiXuanWindowActivity extends Activity implements
		View.OnClickListener {
	/**
	 * time1 and time2 hold the travel start and end, time3 and time4 the order start and end;
	 * their text is the state that ok sends.
	 */
	public TextView cancle, clear, ok, l1, l2, l3, time1, time2, time3,
			time4;
	private ListView li1;
	private Shaixuanadapter filterAdapter;
	private ImageView iv_cong1, iv_dao1, iv_cong2, iv_dao2;
	LinearLayout li2, li3, cong1, dao1, cong2, dao2;
	private Calendar calendar;
	String go_date_start, go_date_end;
	/**
	 * Chooses the filter that ok applies: 0 none, 1 status, 2 travel dates, 3 order dates. The
	 * last tab or date row touched sets it, so picking dates after a status means ok sends the
	 * dates and drops the status.
	 */
	int type = 0;
	/**
	 * Label of the status row picked last; it stays empty until a row is tapped and goes back to
	 * empty on clear.
	 */
	String text = "";
	boolean tt = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shai_xuan_window);
		findview();
		// Closing without ok (cancel, a touch outside, back) answers 14; ok sets its own result.
		// It is set here because a result set after finish, as in onDestroy, never reaches the caller.
		setResult(14, new Intent());
	}

	/**
	 * Binds the views, fills the status list and routes every clickable view to onClick; it must
	 * run after setContentView, because findViewById searches the inflated layout.
	 */
	public void findview() {
		cancle = (TextView) findViewById(R.id.ttcancle);
		clear = (TextView) findViewById(R.id.ttclear);
		ok = (TextView) findViewById(R.id.ttok);
		cancle.setText("取消");
		clear.setText("清空筛选");
		ok.setText("确认");
		l1 = (TextView) findViewById(R.id.t1);
		l2 = (TextView) findViewById(R.id.t2);
		l3 = (TextView) findViewById(R.id.t3);
		li1 = (ListView) findViewById(R.id.li1);
		li2 = (LinearLayout) findViewById(R.id.li2);
		li3 = (LinearLayout) findViewById(R.id.li3);
		cong1 = (LinearLayout) findViewById(R.id.cong1);
		dao1 = (LinearLayout) findViewById(R.id.dao1);
		cong2 = (LinearLayout) findViewById(R.id.cong2);
		dao2 = (LinearLayout) findViewById(R.id.dao2);
		iv_cong1 = (ImageView) findViewById(R.id.iv_cong1);
		iv_dao1 = (ImageView) findViewById(R.id.iv_dao1);
		iv_cong2 = (ImageView) findViewById(R.id.iv_cong2);
		iv_dao2 = (ImageView) findViewById(R.id.iv_dao2);
		time1 = (TextView) findViewById(R.id.tx_time1);
		time2 = (TextView) findViewById(R.id.tx_time2);
		time3 = (TextView) findViewById(R.id.tx_time3);
		time4 = (TextView) findViewById(R.id.tx_time4);
		// Read once here, so every date dialog opens on the day the window was created, never on a
		// date picked earlier.
		calendar = Calendar.getInstance();// 获得日历
		li1.setDivider(null);
		// The order matters: the row position passed to updatedate indexes this array, while ok
		// matches on the label text, not the position.
		String[] statusNames = { "全部", "已取消", "待支付", "已支付", "订单完成", "退票中",
				"退票成功", "已出码", "退票失败", "反馈未出码", "处理中", "投诉中" };
		filterAdapter = new Shaixuanadapter(this, statusNames);
		li1.setAdapter(filterAdapter);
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
		// The bounds are set because setCompoundDrawables draws with the drawable's own bounds;
		// without them the marker has zero size.
		final Drawable drawable = getResources().getDrawable(
				R.drawable.icon_xuanze);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		li1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap picks a status; for example position 3 gives text "已支付", the adapter moves
				// its highlight there, l1 gets the marker, and a later ok answers 323.
				type = 1;
				filterAdapter.updatedate(position);
				filterAdapter.notifyDataSetChanged();
				l1.setCompoundDrawables(drawable, null, null, null);
				text = li1.getItemAtPosition(position).toString();
				showclear();
			}
		});
	}

	// 触摸窗口即关闭
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no view consumes ends the window, and the caller then receives result 14
		// from onCreate.
		finish();
		return super.onTouchEvent(event);
	}

	/**
	 * 已选筛选类型（1订单状态，2出行时间，3下单时间）时高亮清空筛选
	 * **/
	public void showclear() {
		// Types 1 to 3 all give the same highlight; only type 0 falls through to the dim colour.
		if (type == 1) {
			clear.setTextColor(getResources().getColor(R.color.yingshou77));
		} else if (type == 2) {
			clear.setTextColor(getResources().getColor(R.color.yingshou77));
		} else if (type == 3) {
			clear.setTextColor(getResources().getColor(R.color.yingshou77));
		} else {
			clear.setTextColor(getResources().getColor(R.color.yingshou4));
		}
	}

	/**
	 * Puts the xuanze marker on the tab that matches type; type 0 changes nothing.
	 */
	public void showstars() {
		final Drawable drawable = getResources().getDrawable(R.drawable.xuanze);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		if (type == 1) {
			l1.setCompoundDrawables(drawable, null, null, null);
		} else if (type == 2) {
			l2.setCompoundDrawables(drawable, null, null, null);
		} else if (type == 3) {
			l3.setCompoundDrawables(drawable, null, null, null);
		}
	}


	/**
	 * Hides all three panels and resets every tab background before showing the panel for v, so
	 * one panel is visible after a tab tap. A v that matches none of the tabs leaves all panels
	 * hidden but still gets the selected background.
	 */
	public void changebg(View v) {
		li1.setVisibility(View.GONE);
		li2.setVisibility(View.GONE);
		li3.setVisibility(View.GONE);
		l1.setBackgroundResource(R.drawable.bordermonth);
		l2.setBackgroundResource(R.drawable.bordermonth);
		l3.setBackgroundResource(R.drawable.bordermonth);
		v.setBackgroundResource(R.drawable.bordermonthselected);
		if (v == l1) {
			li1.setVisibility(View.VISIBLE);
		}
		if (v == l2) {
			li2.setVisibility(View.VISIBLE);
		}
		if (v == l3) {
			li3.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		if (tt) {
			Intent intent = new Intent();
			setResult(14, intent);
		}
		super.onDestroy();
	}

	/**
	 * These are separate ifs, not else-ifs, but each view matches at most one of them, so a click
	 * runs one branch.
	 */
	@Override
	public void onClick(View v) {
		if (v == cancle) {
			finish();
		}
		// Resets the status highlight to row 0, the markers, the colour and the four date fields,
		// but leaves type unchanged. An ok after clearing still follows the last tab; with type 1
		// the empty text reaches the final else and answers 123.
		if (v == clear) {
			filterAdapter.updatedate(0);
			filterAdapter.notifyDataSetChanged();
			l3.setCompoundDrawables(null, null, null, null);
			l2.setCompoundDrawables(null, null, null, null);
			l1.setCompoundDrawables(null, null, null, null);
			clear.setTextColor(getResources().getColor(R.color.yingshou4));
			text = "";
			time1.setText("");
			iv_cong1.setImageResource(R.drawable.icon_rili_cong_nor);
			time2.setText("");
			iv_dao1.setImageResource(R.drawable.icon_rili_dao_nor);
			time3.setText("");
			iv_cong2.setImageResource(R.drawable.icon_rili_cong_nor);
			time4.setText("");
			iv_dao2.setImageResource(R.drawable.icon_rili_dao_nor);
		}
		if (v == ok) {
			if (type == 1) {
				// The checks run from top to bottom, some with contains and some with equals, and
				// the first match wins. Several statuses share one extra, for example "反馈未出码",
				// "处理中", "投诉中" and "已取消" all send status_order "5", so only the result code tells
				// them apart.
				if (text.contains("全部")) {
					Intent intent = new Intent(ShaiXuanWindowActivity.this,
							OrderListActivity.class);
					intent.putExtra("status_ticket", "2");
					setResult(123, intent);
					finish();
				} else if (text.equals("待支付")) {
					Intent intent = new Intent(ShaiXuanWindowActivity.this,
							OrderListActivity.class);
					intent.putExtra("status_ticket", "2");
					setResult(223, intent);
					finish();
				} else if (text.equals("已支付")) {
					Intent intent = new Intent(ShaiXuanWindowActivity.this,
							OrderListActivity.class);
					intent.putExtra("status_ticket", "3");
					setResult(323, intent);
					finish();
				} else if (text.equals("订单完成")) {
					Intent intent = new Intent(ShaiXuanWindowActivity.this,
							OrderListActivity.class);
					intent.putExtra("status_ticket", "4");
					setResult(423, intent);
					finish();
				} else if (text.equals("已出码")) {
					Intent intent = new Intent(ShaiXuanWindowActivity.this,
							OrderListActivity.class);
					intent.putExtra("status_ticket", "4");
					setResult(1223, intent);
					finish();
				} else if (text.contains("退票中")) {
					Intent intent = new Intent(ShaiXuanWindowActivity.this,
							OrderListActivity.class);
					intent.putExtra("status_ticket", "1");
					setResult(523, intent);
					finish();
				} else if (text.contains("退票成功")) {
					Intent intent = new Intent(ShaiXuanWindowActivity.this,
							OrderListActivity.class);
					intent.putExtra("status_order", "3");
					setResult(623, intent);
					finish();
				} else if (text.contains("退票失败")) {
					Intent intent = new Intent(ShaiXuanWindowActivity.this,
							OrderListActivity.class);
					intent.putExtra("status_order", "4");
					setResult(723, intent);
					finish();
				} else if (text.contains("反馈未出码")) {
					Intent intent = new Intent(ShaiXuanWindowActivity.this,
							OrderListActivity.class);
					intent.putExtra("status_order", "5");
					setResult(823, intent);
					finish();
				} else if (text.contains("处理中")) {
					Intent intent = new Intent(ShaiXuanWindowActivity.this,
							OrderListActivity.class);
					intent.putExtra("status_order", "5");
					setResult(923, intent);
					finish();
				} else if (text.contains("投诉中")) {
					Intent intent = new Intent(ShaiXuanWindowActivity.this,
							OrderListActivity.class);
					intent.putExtra("status_order", "5");
					setResult(1023, intent);
					finish();
				} else if (text.contains("已取消")) {
					Intent intent = new Intent(ShaiXuanWindowActivity.this,
							OrderListActivity.class);
					intent.putExtra("status_order", "5");
					setResult(1123, intent);
					finish();
				} else {
					Intent intent = new Intent(ShaiXuanWindowActivity.this,
							OrderListActivity.class);
					intent.putExtra("status_ticket", "2");
					setResult(123, intent);
					finish();
				}
			} else if (type == 2) {
				Intent intent = new Intent(ShaiXuanWindowActivity.this,
						OrderListActivity.class);
				intent.putExtra("go_date_start", time1.getText().toString());
				intent.putExtra("go_date_end", time2.getText().toString());
				setResult(1, intent);
				finish();
			} else if (type == 3) {
				Intent intent = new Intent(ShaiXuanWindowActivity.this,
						OrderListActivity.class);
				intent.putExtra("create_date_start", time3.getText().toString());
				intent.putExtra("create_date_end", time4.getText().toString());
				setResult(2, intent);
				finish();
			} else {
				Intent intent = new Intent(ShaiXuanWindowActivity.this,
						OrderListActivity.class);
				intent.putExtra("status_ticket", "2");
				setResult(123, intent);
				finish();
			}

		}
		if (v == l1) {
			type = 1;
			changebg(l1);
		}
		if (v == l2) {
			type = 2;
			changebg(l2);
		}
		if (v == l3) {
			type = 3;
			changebg(l3);
		}
		// The date rows set type and tint clear at once, even though the date itself only lands
		// when the dialog is confirmed.
		if (v == cong1) {
			type = 2;
			showDateDialog1();
			showclear();
		}
		if (v == dao1) {
			type = 2;
			showDateDialog2();
			showclear();
		}
		if (v == cong2) {
			type = 3;
			showDateDialog3();
			showclear();
		}
		if (v == dao2) {
			type = 3;
			showDateDialog4();
			showclear();
		}
	}

	/**
	 * 弹出选择出行开始日期的日历
	 */
	private void showDateDialog1() {
		// The picker gives the month from 0, hence the +1. Parts are not zero-padded, so month
		// index 0 with day 5 gives year-1-5.
		DatePickerDialog date_dialog = new DatePickerDialog(this,
				R.style.Theme_Transparent,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// 注意月的表示，0代表1月
						go_date_start = year + "-" + (monthOfYear + 1) + "-"
								+ dayOfMonth;
						time1.setText(go_date_start);
						iv_cong1.setImageResource(R.drawable.icon_rili_cong_ing);
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		date_dialog.show();
	}

	/**
	 * 弹出选择出行结束日期的日历
	 */
	private void showDateDialog2() {
		// Works like showDateDialog1 but fills time2 for the travel end; nothing compares it with
		// the start.
		DatePickerDialog date_dialog = new DatePickerDialog(this,
				R.style.Theme_Transparent,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// 注意月的表示，0代表1月
						go_date_end = year + "-" + (monthOfYear + 1) + "-"
								+ dayOfMonth;
						time2.setText(go_date_end);
						iv_dao1.setImageResource(R.drawable.icon_rili_dao_ing);
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		date_dialog.show();
	}

	/**
	 * Fills time3 for the order start; unlike the travel dialogs it keeps no copy in a field, so
	 * ok reads the text view itself.
	 */
	private void showDateDialog3() {
		DatePickerDialog date_dialog = new DatePickerDialog(this,
				R.style.Theme_Transparent,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// 注意月的表示，0代表1月
						time3.setText(year + "-" + (monthOfYear + 1) + "-"
								+ dayOfMonth);
							iv_cong2.setImageResource(R.drawable.icon_rili_cong_ing);
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		date_dialog.show();
	}

	/**
	 * Fills time4 for the order end the same way; ok reads it from the text view.
	 */
	private void showDateDialog4() {
		DatePickerDialog date_dialog = new DatePickerDialog(this,
				R.style.Theme_Transparent,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// 注意月的表示，0代表1月
						time4.setText(year + "-" + (monthOfYear + 1) + "-"
								+ dayOfMonth);
							iv_dao2.setImageResource(R.drawable.icon_rili_dao_ing);
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		date_dialog.show();
	}
}
