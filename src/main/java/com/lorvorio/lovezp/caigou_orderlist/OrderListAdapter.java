/*
 * Shows a list of OrderListBean orders as rows built from R.layout.item. The caller passes the
 * list to the constructor and can later swap it through onDateChange; getCount, getItem and
 * getView all read that same list. getView inflates a row only when there is none to recycle,
 * stores the row's TextViews in a holder attached as the view's tag, then fills in the text and
 * turns the order's status code into a label and a background color.
 */
package com.lorvorio.lovezp.caigou_orderlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvorio.lovezp.R;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater mInflater;
	private ArrayList<OrderListBean> mList;

	/**
	 * Holder of the row bound most recently; getView overwrites it on every call, so it carries
	 * nothing from one row to the next.
	 */
	viewHodler viewHodler;

	public OrderListAdapter(Context context, ArrayList<OrderListBean> newsBeanList) {
		this.context = context;
		this.mList = newsBeanList;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list object itself, not a copy; notifyDataSetChanged makes the attached
	 * view call getCount and getView again with the new list.
	 */
	public void onDateChange(ArrayList<OrderListBean> newsBeanList) {
		this.mList = newsBeanList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id only stays with an order while the list order
		// is unchanged.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderListBean bean = mList.get(position);
		// A null convertView means there is no row to recycle: inflate one, look up its TextViews
		// once, and attach the holder with setTag so recycled rows skip findViewById.
		if (convertView == null) {
			viewHodler = new viewHodler();
			convertView = mInflater.inflate(R.layout.item, null);
			viewHodler.attraction_name = (TextView) convertView.findViewById(R.id.tv_attraction_name);
			viewHodler.play_date = (TextView) convertView.findViewById(R.id.tv_play_date);
			viewHodler.player = (TextView) convertView.findViewById(R.id.tv_player);
			viewHodler.order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
			viewHodler.is_chuma = (TextView) convertView.findViewById(R.id.tv_is_chuma);
			viewHodler.ticket_price = (TextView) convertView.findViewById(R.id.tv_ticket_price);
			viewHodler.ticket_num = (TextView) convertView.findViewById(R.id.tv_ticket_num);
			convertView.setTag(viewHodler);
		} else {
			// Recycled row: its holder was attached by setTag when the row was first inflated.
			viewHodler = (viewHodler) convertView.getTag();
		}
		// Each text is set again because a recycled row still shows the previous order's values.
		viewHodler.attraction_name.setText(bean.getPname());
		viewHodler.play_date.setText("游玩日期：" + bean.getGo_date());
		viewHodler.player.setText("游玩人：" + bean.getPlayer());
		viewHodler.order_time.setText("订单日期：" + bean.getCreate_date());
		viewHodler.ticket_price.setText(bean.getMoney_pay());
		viewHodler.ticket_num.setText("票数：" + bean.getStock());

		// Codes "0" to "10" each set a label and a background. Codes 1, 4, 7, 8 and 10 use the
		// yellow drawable, and the rest use green; for example "7" gets yellow. Matching is exact
		// string equality, so "01" or " 1" match none of the branches.
		String status_code = bean.getStatus();
		if (status_code.equals("0")) {
			viewHodler.is_chuma.setText("已取消");
			viewHodler.is_chuma.setBackgroundResource(R.drawable.bg_textview_fuzhu_green);
		} else if (status_code.equals("1")) {
			viewHodler.is_chuma.setText("待支付");
			viewHodler.is_chuma.setBackgroundResource(R.drawable.bg_textview_fuzhu_yellow);
		} else if (status_code.equals("2")) {
			viewHodler.is_chuma.setText("已支付");
			viewHodler.is_chuma.setBackgroundResource(R.drawable.bg_textview_fuzhu_green);
		} else if (status_code.equals("3")) {
			viewHodler.is_chuma.setText("订单完成");
			viewHodler.is_chuma.setBackgroundResource(R.drawable.bg_textview_fuzhu_green);
		} else if (status_code.equals("4")) {
			viewHodler.is_chuma.setText("退票中");
			viewHodler.is_chuma.setBackgroundResource(R.drawable.bg_textview_fuzhu_yellow);
		} else if (status_code.equals("5")) {
			viewHodler.is_chuma.setText("退票成功");
			viewHodler.is_chuma.setBackgroundResource(R.drawable.bg_textview_fuzhu_green);
		} else if (status_code.equals("6")) {
			viewHodler.is_chuma.setText("已出码");
			viewHodler.is_chuma.setBackgroundResource(R.drawable.bg_textview_fuzhu_green);
		} else if (status_code.equals("7")) {
			viewHodler.is_chuma.setText("退票失败");
			viewHodler.is_chuma.setBackgroundResource(R.drawable.bg_textview_fuzhu_yellow);
		} else if (status_code.equals("8")) {
			viewHodler.is_chuma.setText("反馈未出码");
			viewHodler.is_chuma.setBackgroundResource(R.drawable.bg_textview_fuzhu_yellow);
		} else if (status_code.equals("9")) {
			viewHodler.is_chuma.setText("处理中");
			viewHodler.is_chuma.setBackgroundResource(R.drawable.bg_textview_fuzhu_green);
		}else if (status_code.equals("10")) {
			viewHodler.is_chuma.setText("投诉中");
			viewHodler.is_chuma.setBackgroundResource(R.drawable.bg_textview_fuzhu_yellow);
		}
		return convertView;
	}

	/**
	 * Caches the row's TextViews, which getView looks up once per inflated row.
	 */
	class viewHodler {
		TextView attraction_name, play_date, player, order_time, is_chuma, ticket_price, ticket_num, Orderid;

	}
}
