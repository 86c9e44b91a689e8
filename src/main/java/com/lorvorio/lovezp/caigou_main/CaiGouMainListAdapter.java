/*
 * Adapts a list of RecommendDayBean to rows of a list view. Each row shows a name, a store price
 * with strike-through, a price, a second name, and an image loaded by ImageLoaderHelp. Row views
 * are inflated once and then reused through a holder kept in the view's tag. onDateChange swaps in
 * a new list and asks the list view to redraw.
 */
package com.lorvorio.lovezp.caigou_main;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.caigou_viewhelp.ImageLoaderHelp;

import java.util.List;

public class CaiGouMainListAdapter extends BaseAdapter {
	private List<RecommendDayBean> mList;
	private LayoutInflater mInflater;
	/**
	 * Reassigned on every getView call, so it only ever holds the holder of the row most recently
	 * bound.
	 */
	viewHodler viewHodler;
	public ImageLoaderHelp imageLoader;

	public CaiGouMainListAdapter(Context context, List<RecommendDayBean> list) {
		this.mList = list;
		mInflater = LayoutInflater.from(context);
		imageLoader = new ImageLoaderHelp(context);
	}

	// 更新
	public void onDateChange(List<RecommendDayBean> mList) {
		// The reference is stored as given, so later changes to that list appear on the next
		// redraw.
		this.mList = mList;
		notifyDataSetChanged(); // 动态更新数据
	}

	@Override
	public int getCount() {
		// Throws NullPointerException if the adapter was built or updated with a null list.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated only when there is none to reuse. A recycled view brings its
		// holder back through getTag.
		if (convertView == null) {
			viewHodler = new viewHodler();
			convertView = mInflater.inflate(R.layout.caigousouye_item, null);
			viewHodler.baojia_num = (TextView) convertView
					.findViewById(R.id.tv_baojia_num1);
			viewHodler.jingdian = (TextView) convertView
					.findViewById(R.id.tv_jingdianmingcheng);
			viewHodler.aijiage = (TextView) convertView
					.findViewById(R.id.tv_zuidijiagee);
			viewHodler.chanpinmingchng = (TextView) convertView
					.findViewById(R.id.tv_chanpinmingchng);

			viewHodler.jingdian_img = (ImageView) convertView
					.findViewById(R.id.iv_jingdian_img);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (viewHodler) convertView.getTag();
		}

		RecommendDayBean bean = mList.get(position);

		viewHodler.jingdian.setText(bean.getPname());
		viewHodler.baojia_num.setText("￥" + bean.getStore_price());
		// Adding the strike-through flag with OR leaves the other paint flags alone. Reapplying it
		// to a recycled view changes nothing.
		viewHodler.baojia_num.getPaint().setFlags(
				viewHodler.baojia_num.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		viewHodler.aijiage.setText(bean.getPrice());
		viewHodler.chanpinmingchng.setText(bean.getVname());

		String url = mList.get(position).getImg();
		// When url is null, a recycled view drops the previous row's tag and image.
		if (url != null)
			viewHodler.jingdian_img.setTag(url);
		else {
			viewHodler.jingdian_img.setTag(null);
			viewHodler.jingdian_img.setImageDrawable(null);
		}
		// The loader is called even when url is null, and the tag is set first so the view carries
		// the url of the row it now shows.
		imageLoader.DisplayImage(url, viewHodler.jingdian_img);

		return convertView;
	}

	class viewHodler {
		TextView jingdian, aijiage, baojia_num, chanpinmingchng;
		ImageView jingdian_img;
	}
}
