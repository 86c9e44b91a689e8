/*
 * Fills grildview_item cells with each CaiGouMainBean's name and loads its imgurl into the cell
 * image through ImageLoaderHelp. Views are recycled with a holder kept in the tag, and the url is
 * also set as the image view's tag when present. onDateChange replaces the list reference and
 * calls notifyDataSetChanged so the grid rebinds.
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

public class GvuCaiGouMainListAdapter extends BaseAdapter {

	private List<CaiGouMainBean> mList;
	private LayoutInflater mInflater;
	/**
	 * Public, so other classes can reach the same loader instance that this adapter uses.
	 */
	public ImageLoaderHelp imageLoader;

	public GvuCaiGouMainListAdapter(Context context, List<CaiGouMainBean> list) {
		this.mList = list;
		mInflater = LayoutInflater.from(context);
		imageLoader = new ImageLoaderHelp(context);
	}

	/**
	 * Swaps the list reference without copying it, then redraws through notifyDataSetChanged.
	 */
	public void onDateChange(List<CaiGouMainBean> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Shows every bean in the list, without the ten-item cap that
		// GvHotCityCaiGouMainListAdapter applies.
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
		// Both child views are found once per inflated cell and reused through the tag on later
		// recycles.
		if (convertView == null) {
			viewHodler = new viewHodler();
			convertView = mInflater.inflate(R.layout.grildview_item, null);
			viewHodler.jingdian = (TextView) convertView
					.findViewById(R.id.tv_item1_gv);
			viewHodler.jingdian_img = (ImageView) convertView
					.findViewById(R.id.iv_item1_gv);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (viewHodler) convertView.getTag();
		}
		CaiGouMainBean bean = mList.get(position);
		// Uses name and imgurl, where the hot-lines adapter reads vname and img.
		viewHodler.jingdian.setText(bean.getName());
		String url = mList.get(position).getImgurl();
		// The image is loaded only for a non-null url. A reused row with a null url drops the
		// previous item's tag, image and pending download.
		if (url != null) {
			viewHodler.jingdian_img.setTag(url);
			System.out.println(url);
			imageLoader.DisplayImage(url, viewHodler.jingdian_img);
		} else {
			viewHodler.jingdian_img.setTag(null);
			viewHodler.jingdian_img.setImageDrawable(null);
			imageLoader.DisplayImage(url, viewHodler.jingdian_img);
		}
		return convertView;
	}

	/**
	 * Points at the holder of the cell bound last, replaced on each getView call.
	 */
	viewHodler viewHodler;

	class viewHodler {
		TextView jingdian;
		ImageView jingdian_img;
	}
}
