/*
 * Binds a list of RedPacketBean to item_red_packet rows and shows the selection icon only on the
 * row whose position equals mId. onDateChange swaps in a new list and redraws the rows.
 */
package com.lorvorio.lovezp.caigou_user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvorio.lovezp.R;

import java.util.List;

/**
 * 填写订单红包使用适配器
 */
public class WriteRedPacketAdapter extends BaseAdapter {

	/**
	 * Reassigned on every getView call, so it only refers to the row currently being bound.
	 */
	private viewHodler viewHodler;
	private List<RedPacketBean> mList;
	/**
	 * The position of the selected row. A value outside 0..size-1, such as -1, matches no row, so
	 * nothing is shown as selected.
	 */
	private int mId;
	private LayoutInflater mInflater;
	
	public WriteRedPacketAdapter(Context context ,List<RedPacketBean> list,int id){
		this.mList = list;
		this.mId = id;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Replaces the list reference and redraws. mId is not changed, so the mark stays on the same
	 * position even if the items there differ.
	 */
	public void onDateChange(List<RedPacketBean> list){
		this.mList = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// mList must be non-null, here and in getItem and getView.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On first inflation the child views are looked up once and stored in the tag. A recycled
		// row reuses them from the tag.
		if (convertView == null) {
			viewHodler = new viewHodler();
			convertView = mInflater.inflate(R.layout.item_red_packet, null);
			viewHodler.tv_money_red = (TextView) convertView.findViewById(R.id.tv_money_red);
			viewHodler.tv_name_red = (TextView) convertView.findViewById(R.id.tv_name_red);
			viewHodler.tv_date_red = (TextView) convertView.findViewById(R.id.tv_date_red);
			viewHodler.tv_use_vid_red = (TextView) convertView.findViewById(R.id.tv_use_vid_red);
			viewHodler.tv_use_pid_red = (TextView) convertView.findViewById(R.id.tv_use_pid_red);
			viewHodler.tv_user_red = (TextView) convertView.findViewById(R.id.tv_user_red);
			viewHodler.tv_used_red = (TextView) convertView.findViewById(R.id.tv_used_red);
			viewHodler.iv_selected_red = (ImageView) convertView.findViewById(R.id.iv_selected_red);
			convertView.setTag(viewHodler);
		}else {
			viewHodler = (viewHodler) convertView.getTag();
		}
		
		// Both branches set visibility, because a recycled row keeps the icon state of the item it
		// last showed.
		if (mId == position) {
			viewHodler.iv_selected_red.setVisibility(View.VISIBLE);
		}else {
			viewHodler.iv_selected_red.setVisibility(View.GONE);
		}
		RedPacketBean bean = mList.get(position);
		// Strips trailing zeros after the dot, then a trailing dot: "50.00" becomes "50", "12.50"
		// becomes "12.5" and "50" stays.
		String money = bean.getMoney().replaceAll("([.]\\d*?)0+$", "$1").replaceAll("[.]$", "");
		viewHodler.tv_money_red.setText(money);
		viewHodler.tv_name_red.setText(bean.getName());
		// Each limit line gets a "·" label prefix. A null field prints as "null".
		viewHodler.tv_date_red.setText("·有效时间："+bean.getUse_start_date()+"至"+bean.getUse_end_date());
		viewHodler.tv_use_vid_red.setText("·景区限制："+bean.getUse_vid());
		viewHodler.tv_use_pid_red.setText("·产品限制："+bean.getUse_pid());
		viewHodler.tv_user_red.setText("·身份限制："+bean.getUser());
		return convertView;
	}

	
	class viewHodler{
		TextView tv_money_red;//红包价值
		TextView tv_name_red;//红包名称
		TextView tv_date_red;//红包时间段
		TextView tv_use_vid_red;//红包景区
		TextView tv_use_pid_red;//红包可用产品
		TextView tv_user_red;//红包可用人身份
		TextView tv_used_red;
		ImageView iv_selected_red;//红包选中
	}
}
