/*
 * Binds city names from a CaiGouMainBean list into grildview_gv_item cells, like the hot-city grid
 * adapter but showing at most ten entries. Cells are recycled through a holder kept in each view's
 * tag, and onDateChange swaps the list and notifies.
 */
package com.lorvorio.lovezp.caigou_main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvorio.lovezp.R;

import java.util.List;

/**
 * @Description:热门城市
 */
public class GvHotCityCaiGouMainListAdapter extends BaseAdapter {

	private List<CaiGouMainBean> mList;
	private LayoutInflater mInflater;
	 

	public GvHotCityCaiGouMainListAdapter(Context context, List<CaiGouMainBean> list) {
		this.mList = list;
		mInflater = LayoutInflater.from(context);
		 
	}

	/**
	 * Swaps the list reference; getCount applies the ten-item cap to the new list.
	 */
	public void onDateChange(List<CaiGouMainBean> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Caps the count at ten. For example, 15 cities give 10 cells and 4 cities give 4, so the
		// views never ask for positions past 9.
		return mList.size()<10?mList.size():10;
	}

	@Override
	public Object getItem(int position) {
		// Not bounded by the cap: any index valid for the full list is accepted.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder caches tv_item1 from the first inflation so that recycled cells skip
		// findViewById.
		if (convertView == null) {
			viewHodler = new viewHodler();
			convertView = mInflater.inflate(R.layout.grildview_gv_item, null);
			mInflater.inflate(R.layout.grildview_gv_item, null);
			viewHodler.jingdian = (TextView) convertView
					.findViewById(R.id.tv_item1);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (viewHodler) convertView.getTag();
		}
		CaiGouMainBean bean = mList.get(position);
		// The cell text is the bean's city, as in the other city adapters.
		viewHodler.jingdian.setText(bean.getCity());
		return convertView;
	}

	/**
	 * Reassigned by each getView call to the holder of the cell being bound.
	 */
	private viewHodler viewHodler;

	class viewHodler {
		TextView jingdian;
	}
}
