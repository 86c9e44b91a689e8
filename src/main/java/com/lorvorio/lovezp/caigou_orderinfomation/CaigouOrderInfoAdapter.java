/*
 * Feeds a list view one order_player_item row per CaigouOrderDetail, reusing recycled rows through
 * a holder kept in the row's tag. onDateChange swaps the list and triggers a redraw, and getView
 * copies name, phone, idcard and helpcard into each row.
 */
package com.lorvorio.lovezp.caigou_orderinfomation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvorio.lovezp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CaigouOrderInfoAdapter extends BaseAdapter {
	
	private ArrayList<CaigouOrderDetail> mList;
	private LayoutInflater mInflater;

	public Map editorValue = new HashMap();

	/**
	 * Overwritten on every getView call, so it points at the holder of the row bound most
	 * recently.
	 */
	viewHodler viewHodler;


    public CaigouOrderInfoAdapter(Context context,ArrayList<CaigouOrderDetail> mList) {
		this.mList = mList;
		mInflater = LayoutInflater.from(context);

	}

	/**
	 * Replaces the list reference, not its contents, then notifies so the view calls getCount and
	 * getView again against the new list.
	 */
	public void onDateChange(ArrayList<CaigouOrderDetail> mList){

		this.mList=mList;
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

		
		// Only a fresh inflation looks up child views and sets vis_fuzhuma visible and
		// tvis_fuzhuma gone. Recycled rows keep those settings through their holder.
		if(convertView==null){
			viewHodler=new viewHodler();
			convertView=mInflater.inflate(R.layout.order_player_item,null);
			viewHodler.vplayer_name=(TextView)convertView.findViewById(R.id.tv_player_name);
			viewHodler.vplayer_phoneNum=(TextView)convertView.findViewById(R.id.tv_player_phoneNum);
			viewHodler.vzhengjian=(TextView)convertView.findViewById(R.id.tv_zhengjian);
			viewHodler.vzhengjian_id=(TextView)convertView.findViewById(R.id.tv_zhengjian_id);
			viewHodler.vis_fuzhuma=(TextView)convertView.findViewById(R.id.tv_is_fuzhuma);
			viewHodler.vis_fuzhuma.setVisibility(View.VISIBLE);
			viewHodler.tvis_fuzhuma=(EditText)convertView.findViewById(R.id.et_is_fuzhuma);
			viewHodler.tvis_fuzhuma.setVisibility(View.GONE);
			viewHodler.id=(TextView)convertView.findViewById(R.id.tv_id);


			convertView.setTag(viewHodler);

		}else{
			viewHodler=(viewHodler)convertView.getTag();
		}

		CaigouOrderDetail bean=mList.get(position);
		viewHodler.vplayer_name.setText(bean.getName());
		viewHodler.vplayer_phoneNum.setText(bean.getPhone());
		viewHodler.vzhengjian_id.setText(bean.getIdcard());
		// The literal "false" blanks the field. Setting the text on both branches keeps a recycled
		// row from showing the previous row's value.
		if(bean.getHelpcard().equals("false")){
			viewHodler.vis_fuzhuma.setText("");
		}else{
			viewHodler.vis_fuzhuma.setText(bean.getHelpcard());
		}

		// Each pass writes the current text back unchanged, so after mList.size() passes it still
		// holds what the branch above set.
		for (int i=0;i<mList.size();i++){

			String s=viewHodler.vis_fuzhuma.getText().toString();

			viewHodler.vis_fuzhuma.setText(s);

		}

		return convertView;
	}

	class viewHodler{
		TextView id,vplayer_name,vplayer_phoneNum,vzhengjian,vzhengjian_id,vis_fuzhuma;
		EditText tvis_fuzhuma;
	}
}
