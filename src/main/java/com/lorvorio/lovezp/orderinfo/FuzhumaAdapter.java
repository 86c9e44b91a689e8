/*
 * Binds a list of OrderDetail items to rows of an editable player list. Each row shows name,
 * phone, a document-type label, document number, id and an editable helpcard field. Rows are
 * inflated once and then recycled through a holder kept in the view's tag. Each holder keeps the
 * bean it currently shows, and a watcher attached at inflation copies every edit back into that
 * bean, so the caller's list ends up holding the typed helpcards.
 */
package com.lorvorio.lovezp.orderinfo;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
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

public class FuzhumaAdapter extends BaseAdapter {

	/**
	 * The caller's list itself, not a copy, so edits made through the rows land in its OrderDetail
	 * objects.
	 */
	private List<OrderDetail> mList;
	public Map editorValue = new HashMap();
	/**
	 * Holder of whichever row getView bound last; it is reassigned on every call.
	 */
	viewHodler viewHodler;
	
	private LayoutInflater mInflater;

	/**
	 * context 调用Adapter的Activity对象，list ListView展示的数据项
	 */
	public FuzhumaAdapter(Context context, List<OrderDetail> list) {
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
			viewHodler.vis_fuzhuma = (EditText) convertView
					.findViewById(R.id.et_is_fuzhuma);
			// The watcher is attached only when a row is first inflated, so a recycled row keeps a
			// single watcher, which writes into this row's holder.
			viewHodler.vis_fuzhuma.addTextChangedListener(textWatcher(viewHodler));
			viewHodler.vis_fuzhuma.setVisibility(View.VISIBLE);
			viewHodler.tvis_fuzhuma = (TextView) convertView
					.findViewById(R.id.tv_is_fuzhuma);
			viewHodler.id = (TextView) convertView
					.findViewById(R.id.tv_id);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (viewHodler) convertView.getTag();
		}
		OrderDetail bean = mList.get(position);
		// set before the field's text below, which the watcher stores into this bean
		viewHodler.bean = bean;
		viewHodler.vplayer_name.setText(bean.getName());
		viewHodler.vplayer_phoneNum.setText(bean.getPhone());
		/*
		 * 0代表身份证，1代表护照，2代表台胞证，3代表港澳通行证
		 */
		String type = bean.getCard_type();
		// type must be non-null, since equals is called on it. Any code other than "0" to "3" sets
		// no label, so a recycled row keeps the label of the item it showed before.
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
		// helpcard must be non-null. A stored "false" shows as an empty field, and setting the
		// text runs the watcher, so after this bind the bean's helpcard is "".
		if(bean.getHelpcard().equals("false")){
			viewHodler.vis_fuzhuma.setText("");
		}else{
			viewHodler.vis_fuzhuma.setText(bean.getHelpcard());
		}

		// Writes the field's own text back once per list item; each write runs the row's watcher,
		// which stores the same text into the bean again.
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

		EditText vis_fuzhuma;
		TextView tvis_fuzhuma;
		TextView id;	
		OrderDetail bean;
	}
	/** One row's watcher: it writes into that row's holder and keeps the typed helpcard in its bean. */
	TextWatcher textWatcher(final viewHodler viewHodler) {
		// The parameter shadows the adapter's viewHodler field, so the watcher stays tied to the
		// holder it was made for even after getView moves the field to other rows.
		return new TextWatcher() {
        private CharSequence temp;  
        
        private int color;

        public void beforeTextChanged(CharSequence s, int start, int count,  
                int after) {  
        	// Mirrors the text into the hidden TextView before and during each change, so it
        	// matches the field while staying GONE.
        	viewHodler.tvis_fuzhuma.setText(s);
        	viewHodler.tvis_fuzhuma.setVisibility(View.GONE);
        }  
          
        public void onTextChanged(CharSequence s, int start, int before,  
                int count) {  
        	viewHodler.tvis_fuzhuma.setText(s);
        	viewHodler.tvis_fuzhuma.setVisibility(View.GONE);
            temp = s ;  
        }  
          
        public void afterTextChanged(Editable s) {  
        	// Runs after every change, including the setText calls in getView; bean is whatever
        	// item the row shows at that moment.
        	viewHodler.bean.setHelpcard(s.toString());
        }  
          
    };
	}
}
