/*
 * Binds each CaiGouMainBean's city name into an item_grildview_city cell for the hot-city grid,
 * with a view holder stored in each cell's tag. The count is the full list size, the item id is
 * the position, and onDateChange swaps the list reference and redraws.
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
public class GvHotCityAdapter extends BaseAdapter {

	/**
	 * The caller's list is held by reference, so later changes to it appear on the next redraw.
	 */
	private List<CaiGouMainBean> mList;
	private LayoutInflater mInflater;

	public GvHotCityAdapter(Context context, List<CaiGouMainBean> list) {
		this.mList = list;
		mInflater = LayoutInflater.from(context);

	}

	public void onDateChange(List<CaiGouMainBean> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// No cap here: every city in the list gets a cell.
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
		// Recycled cells reuse the tagged holder, so tv_item1 is looked up only once per inflated
		// cell.
		if (convertView == null) {
			viewHodler = new viewHodler();
			convertView = mInflater.inflate(R.layout.item_grildview_city, null);
			mInflater.inflate(R.layout.grildview_gv_item, null);
			viewHodler.jingdian = (TextView) convertView
					.findViewById(R.id.tv_item1);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (viewHodler) convertView.getTag();
		}
		CaiGouMainBean bean = mList.get(position);
		// Only the city text is set, since the cell has no image.
		viewHodler.jingdian.setText(bean.getCity());
		return convertView;
	}

	/**
	 * Overwritten on every getView call; it refers to the most recently bound cell.
	 */
	viewHodler viewHodler;

	class viewHodler {
		TextView jingdian;
	}
}
