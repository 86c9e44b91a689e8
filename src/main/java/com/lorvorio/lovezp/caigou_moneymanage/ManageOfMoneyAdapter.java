/*
 * Binds ManageOfMoneyBean rows to money_of_item views, showing product name, order time, amount
 * paid, stock as a ticket count and order id. Views are reused through a holder stored as each
 * row's tag, and the list is held by reference and replaced through onDateChange.
 */
package com.lorvorio.lovezp.caigou_moneymanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvorio.lovezp.R;

import java.util.ArrayList;

/**
 * 余额明细适配器
 */
public class ManageOfMoneyAdapter extends BaseAdapter {
	/**
	 * Stored as given, so rows the activity appends to this same list appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<ManageOfMoneyBean> mList;

	private LayoutInflater mInflater;
	/**
	 * Shared across getView calls; it points at the holder of the row currently being bound.
	 */
	viewHodler viewHodler;
	Context context;

	public ManageOfMoneyAdapter(Context context,
			ArrayList<ManageOfMoneyBean> newsBeanList) {
		this.context = context;
		this.mList = newsBeanList;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps the list and redraws; passing the same list again after appending is enough to show
	 * the new rows.
	 */
	public void onDateChange(ArrayList<ManageOfMoneyBean> newsBeanList) {
		this.mList = newsBeanList;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the record.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ManageOfMoneyBean bean = mList.get(position);
		if (convertView == null) {// 初始化ViewHodler后其他访问都是通过ViewHodler
			viewHodler = new viewHodler();
			convertView = mInflater.inflate(R.layout.money_of_item, null);

			viewHodler.attraction_name = (TextView) convertView
					.findViewById(R.id.tv_attraction_name11);
			viewHodler.tv_order_num = (TextView) convertView
					.findViewById(R.id.tv_order_num);
			viewHodler.order_time = (TextView) convertView
					.findViewById(R.id.tv_order_time11);
			viewHodler.ticket_price = (TextView) convertView
					.findViewById(R.id.tv_ticket_price11);
			viewHodler.ticket_num = (TextView) convertView
					.findViewById(R.id.tv_ticket_num);

			convertView.setTag(viewHodler);
		} else {
			// A recycled view already holds its holder in the tag, so only the texts below are
			// rebound.
			viewHodler = (ManageOfMoneyAdapter.viewHodler) convertView.getTag();
		}

		viewHodler.attraction_name.setText(bean.getPname());
		viewHodler.order_time.setText("下单时间：" + bean.getCreate_time());
		viewHodler.ticket_price.setText(bean.getMoney_pay());
		viewHodler.ticket_num.setText("票数：" + bean.getStock());
		viewHodler.tv_order_num.setText("订单号：" + bean.getOrderid());
		return convertView;
	}

	class viewHodler {
		TextView attraction_name, order_time, tv_order_num, player, Orderid, is_chuma;
		TextView ticket_price ;
		TextView ticket_num ;
	}
}
