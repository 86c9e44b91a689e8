/*
 * Binds a list of CaiGouMainBean to hot_area_item rows, showing each bean's vname and loading its
 * img url into the row's image through ImageLoaderHelp. Rows are recycled through a holder stored
 * as the convertView tag, and onDateChange swaps the whole list and redraws.
 */
package com.lorvorio.lovezp.caigou_main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.caigou_viewhelp.ImageLoaderHelp;

import java.util.List;

/**
 * @Description:热门线路
 */
public class GvCaiGouHotViewListAdapter extends BaseAdapter {

	private List<CaiGouMainBean> mList;
	private LayoutInflater mInflater;
	private ImageLoaderHelp imageLoader;

	public GvCaiGouHotViewListAdapter(Context context, List<CaiGouMainBean> list) {
		this.mList = list;
		mInflater = LayoutInflater.from(context);
		imageLoader = new ImageLoaderHelp(context);
	}

	/**
	 * Replaces the list reference rather than copying items, then asks attached views to redraw.
	 */
	public void onDateChange(List<CaiGouMainBean> list) {
		this.mList = list;
		notifyDataSetChanged();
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
		// A new row is inflated only when there is no recycled view. Its child views are looked up
		// once and kept in the holder tag.
		if (convertView == null) {
			viewHodler = new viewHodler();
			convertView = mInflater.inflate(R.layout.hot_area_item, null);
			viewHodler.tv_vname = (TextView) convertView.findViewById(R.id.tv_vname);
			viewHodler.iv_ofscenery = (ImageView) convertView
					.findViewById(R.id.iv_ofscenery);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (viewHodler) convertView.getTag();
		}
		CaiGouMainBean bean = mList.get(position);
		viewHodler.tv_vname.setText(bean.getVname());
		String url = mList.get(position).getImg();
		// The url becomes the image view's tag only when it is non-null, while DisplayImage
		// receives the url either way.
		if (url != null) {
			viewHodler.iv_ofscenery.setTag(url);
		}
		imageLoader.DisplayImage(url, viewHodler.iv_ofscenery);
		return convertView;
	}

	/**
	 * Holds the holder of whichever row getView bound last, not a per-row value.
	 */
	private viewHodler viewHodler;

	class viewHodler {
		TextView tv_vname;
		ImageView iv_ofscenery;
	}
}
