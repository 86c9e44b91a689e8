/*
 * Binds ChanPinBean rows to the item_scenery_search layout for ChanpinActivity's list. It keeps
 * the list it is given as its data, and onDateChange swaps in a list and redraws. getView reuses a
 * row through a holder stored as the view's tag, fills in the text fields, shows or hides four
 * badges from string flags and passes the image URL to ImageLoaderHelp.
 */
package com.lorvorio.lovezp.caigou_canpin;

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

public class MainAdapter extends BaseAdapter {

	private List<ChanPinBean> mList;
	private LayoutInflater mInflater;
	private ImageLoaderHelp imageLoader;
	/**
	 * Holder of the row being bound, reassigned on every getView call, so it only describes that
	 * row during the call.
	 */
	private viewHodler viewHodler;

	
	public MainAdapter(Context context , List<ChanPinBean> list){
		mList=list;
		
		mInflater=LayoutInflater.from(context);
		imageLoader=new ImageLoaderHelp(context);
	}
	
	/**
	 * Takes the given list as the data source and asks the list view to redraw all rows.
	 */
	public void onDateChange(List<ChanPinBean> list){
		this.mList=list;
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
		// The position serves as the ID, so IDs follow the order of rows rather than the products.
		return position;
	}

	
	class viewHodler{
		TextView baojia_num , jingdianName , jingdian_level , tagView , sellPrice , cashBack , priceCheck , isVip , dataFrom
				  , jingdian_adress ;
		 ImageView jingdian_img;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			
			viewHodler=new viewHodler();
			// Inflated with no parent, then its views are looked up once and kept in the holder.
			convertView=mInflater.inflate(R.layout.item_scenery_search, null);
			
			viewHodler.baojia_num=(TextView)convertView.findViewById(R.id.tv_baojia_num_search);
			viewHodler.jingdianName=(TextView)convertView.findViewById(R.id.tv_jingdianName);
			viewHodler.cashBack=(TextView)convertView.findViewById(R.id.tv_cashback);
			viewHodler.priceCheck=(TextView)convertView.findViewById(R.id.tv_pricecheck);
			viewHodler.jingdian_level=(TextView)convertView.findViewById(R.id.tv_jingdian_level);
			viewHodler.isVip=(TextView)convertView.findViewById(R.id.tv_isvip_price);
			viewHodler.dataFrom=(TextView)convertView.findViewById(R.id.tv_zhixiao_ornot);
			viewHodler.tagView=(TextView)convertView.findViewById(R.id.tv_tagview);
			viewHodler.sellPrice=(TextView)convertView.findViewById(R.id.tv_sellprice_low);
			viewHodler.jingdian_img=(ImageView)convertView.findViewById(R.id.iv_jingdian_img11);
			// The holder is stored on the row, so a recycled row skips the findViewById lookups.
			convertView.setTag(viewHodler);
		}else{
			viewHodler=(viewHodler)convertView.getTag();
		}
		
		ChanPinBean bean=mList.get(position);

		viewHodler.baojia_num.setText(bean.getBaojia());
		viewHodler.jingdianName.setText(bean.getName());
		viewHodler.jingdian_level.setText(bean.getLevel());
		viewHodler.tagView.setText(bean.getTag_view());
		
		viewHodler.sellPrice.setText(bean.getSell_price());
		// Each flag is a string; only "1" shows its badge, and any other value hides it, which
		// resets recycled rows.
		if(bean.getPrice_check().equals("1")){
			viewHodler.priceCheck.setVisibility(View.VISIBLE);
		}else{
			viewHodler.priceCheck.setVisibility(View.GONE);
		}

		if(bean.getCash_back().equals("1")){
			viewHodler.cashBack.setVisibility(View.VISIBLE);
		}else{
			viewHodler.cashBack.setVisibility(View.GONE);
		}

		if(bean.getIsvip().equals("1")){
			viewHodler.isVip.setVisibility(View.VISIBLE);
		}else {
			viewHodler.isVip.setVisibility(View.GONE);
		}

		// Here the badge is shown only for data_from "5".
		if(bean.getData_from().equals("5")){
			viewHodler.dataFrom.setVisibility(View.VISIBLE);
		}else{
			viewHodler.dataFrom.setVisibility(View.GONE);
		}

		String url=mList.get(position).getImg();
		viewHodler.jingdian_img.setTag(url);
		imageLoader.DisplayImage(url, viewHodler.jingdian_img);
		
		return convertView;
	}

}
