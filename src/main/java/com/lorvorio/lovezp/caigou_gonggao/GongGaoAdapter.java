/*
 * Supplies the rows of a notice list: each row shows a notice's title, its publish time and a
 * "new" marker. Rows are recycled through a tag holder, and onDateChange swaps in a new list and
 * redraws.
 */
package com.lorvorio.lovezp.caigou_gonggao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvorio.lovezp.R;

import java.util.List;

public class GongGaoAdapter extends BaseAdapter {

	/**
	 * Shared across calls; it is only meaningful inside a single getView call.
	 */
	viewHodler viewHodler;
	private 	List<GongGaoBean> mList;
	private 	LayoutInflater mInflater;
	
	public GongGaoAdapter(Context context, List<GongGaoBean> list) {
		mList = list;
		mInflater = LayoutInflater.from(context);
	}
	public void onDateChange(List<GongGaoBean> list){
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
		// Ids are row positions, so they change when the list is replaced.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Holders are created only for new rows; recycled rows reuse the holder stored in their
		// tag.
		if (convertView ==null) {
			viewHodler = new viewHodler();
			convertView = mInflater.inflate(R.layout.caigou_gonggao_item, null);
			viewHodler.tv_gg_jingdian = (TextView) convertView.findViewById(R.id.tv_gg_jingdian);
			viewHodler.tv_gg_shijian = (TextView) convertView.findViewById(R.id.tv_gg_shijian);
			viewHodler.tv_new_item = (TextView) convertView.findViewById(R.id.tv_new_item);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (viewHodler) convertView.getTag();
		}
		GongGaoBean bean = mList.get(position);
			viewHodler.tv_gg_jingdian.setText(bean.getTitle());
			viewHodler.tv_gg_shijian.setText("发布时间："+bean.getTime());
			String status = bean.getStatus();
			// Visibility is set on every path, because a recycled row may still carry the previous
			// row's marker state; status "1" or null gives GONE.
			if (status!=null) {
				// 状态为"0"时显示新公告标记
				if (status.equals("0")) {
					viewHodler.tv_new_item.setVisibility(View.VISIBLE);
				} else {
					viewHodler.tv_new_item.setVisibility(View.GONE);
				}
			} else {
				viewHodler.tv_new_item.setVisibility(View.GONE);
			}
		return convertView;
	}
	
	class viewHodler{  
		TextView tv_gg_jingdian;
		TextView tv_gg_shijian;
		TextView tv_new_item;
	}  

}
