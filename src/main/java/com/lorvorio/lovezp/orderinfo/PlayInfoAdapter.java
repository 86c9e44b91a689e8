/*
 * Binds OrderDetail items to the same row layout as FuzhumaAdapter, but read-only. The helpcard is
 * shown in the TextView, the EditText is hidden, and no watcher or bean is kept. Rows are inflated
 * once, recycled through a holder stored in the view's tag, and refilled from the item at each
 * bind.
 */
package com.lorvorio.lovezp.orderinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvorio.lovezp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayInfoAdapter extends BaseAdapter {

	/**
	 * The caller's list itself; onDateChange swaps the reference and notifies observers so visible
	 * rows are rebound.
	 */
	private List<OrderDetail> mList;
	public Map editorValue = new HashMap();
	viewHodler viewHodler;
	
	private LayoutInflater mInflater;

	/**
	 * context 调用Adapter的Activity对象，list ListView展示的数据项
	 */
	public PlayInfoAdapter(Context context, List<OrderDetail> list) {
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 方法名称：onDateChange(List list) 参数：传递过来的ListView展示的数据项 作用：动态改变ListView展示的数据项
	 */
	public void onDateChange(List<OrderDetail> list) {
		this.mList = list;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			viewHodler = new viewHodler();
			convertView = mInflater.inflate(R.layout.order_player_item, null);

			viewHodler.vplayer_name = (TextView) convertView
					.findViewById(R.id.tv_player_name);
			viewHodler.vplayer_phoneNum = (TextView) convertView
					.findViewById(R.id.tv_player_phoneNum);
			viewHodler.vzhengjian = (TextView) convertView
					.findViewById(R.id.tv_zhengjian);
			viewHodler.vzhengjian_id = (TextView) convertView
					.findViewById(R.id.tv_zhengjian_id);
			// Here vis_fuzhuma is the TextView and tvis_fuzhuma the EditText, the reverse of
			// FuzhumaAdapter. The edit field is hidden once at inflation, so rows only display the
			// helpcard.
			viewHodler.vis_fuzhuma = (TextView) convertView
					.findViewById(R.id.tv_is_fuzhuma);
			viewHodler.vis_fuzhuma.setVisibility(View.VISIBLE);
			viewHodler.tvis_fuzhuma = (EditText) convertView
					.findViewById(R.id.et_is_fuzhuma);
			viewHodler.tvis_fuzhuma.setVisibility(View.GONE);
			viewHodler.id = (TextView) convertView
					.findViewById(R.id.tv_id);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (viewHodler) convertView.getTag();
		}
		OrderDetail bean = mList.get(position);
		viewHodler.vplayer_name.setText(bean.getName());
		viewHodler.vplayer_phoneNum.setText(bean.getPhone());
		/*
		 * 0代表身份证，1代表护照，2代表台胞证，3代表港澳通行证
		 */
		String type = bean.getCard_type();
		// Codes are compared as strings, and type must be non-null. A code outside "0" to "3" sets
		// no label, so a recycled row keeps its old one.
		if (type.equals("0")) {
			viewHodler.vzhengjian.setText("身份证");
		} else if (type.equals("1")) {
			viewHodler.vzhengjian.setText("护照");
		} else if (type.equals("2")) {
			viewHodler.vzhengjian.setText("台胞证");
		} else if (type.equals("3")) {
			viewHodler.vzhengjian.setText("港澳通行证");
		}
		viewHodler.vzhengjian_id.setText(bean.getIdcard());
		viewHodler.id.setText(bean.getId());
		// helpcard must be non-null; "false" is shown as empty text.
		if(bean.getHelpcard().equals("false")){
			viewHodler.vis_fuzhuma.setText("");
		}else{
			viewHodler.vis_fuzhuma.setText(bean.getHelpcard());
		}

		for (int i = 0; i < mList.size(); i++) {
			
			String mStr = viewHodler.vis_fuzhuma.getText().toString();
			viewHodler.vis_fuzhuma.setText(mStr);
		}
		return convertView;
	}

	/* class ViewHolder */
	class viewHodler {
		TextView vplayer_name;
		TextView vplayer_phoneNum;
		TextView vzhengjian;
		TextView vzhengjian_id;

		TextView vis_fuzhuma;
		EditText tvis_fuzhuma;
		TextView id;	
	}

}
