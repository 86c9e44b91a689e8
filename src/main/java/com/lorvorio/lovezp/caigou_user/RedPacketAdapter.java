/*
 * Binds RedPacketBean items to item_red_packet rows, caching each row's views in a ViewHolder kept
 * as the row's tag. The index passed in as id decides which row shows the selection icon. Each row
 * shows the trimmed amount, name, validity dates, scenic-area, product and user limits, plus a
 * badge chosen by status.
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
 * 我的红包适配器
 */
public class RedPacketAdapter extends BaseAdapter {
	private List<RedPacketBean> mList;
	private LayoutInflater mInflater;
	private ViewHolder holder;
	/**
	 * Row index to mark as selected; the activity passes its saved preference value, which
	 * defaults to 0.
	 */
	private int mId;

	class ViewHolder {
		TextView tv_money_red;// 钱数
		TextView tv_name_red;// 红包名字
		TextView tv_date_red;// 有效时间
		TextView tv_use_vid_red;// 使用的景区
		TextView tv_use_pid_red;// 使用的产品
		TextView tv_user_red;// 使用身份
		TextView tv_used_red;// 是否失效
		ImageView iv_selected_red;// 选取标识

	}

	public RedPacketAdapter(Context context, List<RedPacketBean> list,int id) {
		this.mList = list;
		this.mId=id;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * 进行刷新
	 */
	public void onDateChange(List<RedPacketBean> list) {
		this.mList = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_red_packet, null);

			holder.tv_money_red = (TextView) convertView
					.findViewById(R.id.tv_money_red);
			holder.tv_name_red = (TextView) convertView
					.findViewById(R.id.tv_name_red);
			holder.tv_date_red = (TextView) convertView
					.findViewById(R.id.tv_date_red);
			holder.tv_use_vid_red = (TextView) convertView
					.findViewById(R.id.tv_use_vid_red);
			holder.tv_use_pid_red = (TextView) convertView
					.findViewById(R.id.tv_use_pid_red);
			holder.tv_user_red = (TextView) convertView
					.findViewById(R.id.tv_user_red);
			holder.tv_used_red = (TextView) convertView
					.findViewById(R.id.tv_used_red);
			holder.iv_selected_red = (ImageView) convertView
					.findViewById(R.id.iv_selected_red);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Visibility is set in both branches because a recycled row may still show the mark from
		// another position.
		if(mId==position)
		{
			holder.iv_selected_red.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.iv_selected_red.setVisibility(View.GONE);
		}
		
		RedPacketBean bean = mList.get(position);

		// Trims trailing zeros after the point: "12.50" becomes "12.5". "12.00" becomes "12."
		// because the lazy digits match nothing, and the next line then drops the point to give
		// "12". A value with no point, such as "10", is left unchanged.
		String money = bean.getMoney().replaceAll("([.]\\d*?)0+$", "$1");//去掉小数点后多余的0
		money=money.replaceAll("[.]$","");//如最后一位是.则去掉
		holder.tv_money_red.setText(money);
		holder.tv_name_red.setText(bean.getName());
		holder.tv_date_red.setText("·有效时间："+bean.getUse_start_date()+"至"+bean.getUse_end_date());
		holder.tv_use_vid_red.setText("·景区限制："+bean.getUse_vid());
		holder.tv_use_pid_red.setText("·产品限制："+bean.getUse_pid());
		holder.tv_user_red.setText("·身份限制："+bean.getUser());
		// Status "1" shows the used badge and "2" the expired badge; null or any other value hides
		// the badge, so usable packets show none.
		if (bean.getStatus() != null && bean.getStatus().equals("1")) {
			holder.tv_used_red.setVisibility(View.VISIBLE);
			holder.tv_used_red.setBackgroundResource(R.drawable.bg_red_bag_shiyong);
		} else if (bean.getStatus() != null && bean.getStatus().equals("2")) {
			holder.tv_used_red.setVisibility(View.VISIBLE);
			holder.tv_used_red.setBackgroundResource(R.drawable.bg_red_bag_guoqi);
		} else {
			holder.tv_used_red.setVisibility(View.GONE);
		}

		return convertView;
	}
}
