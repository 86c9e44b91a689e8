/*
 * Supplies the rows of the status list. Each row shows one string from the array, and the row at
 * index sel gets a highlight colour and a visible icon. The activity moves the highlight by
 * calling updatedate and then notifyDataSetChanged, because updatedate only stores the index.
 */
package com.lorvorio.lovezp.order;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvorio.lovezp.R;

import java.io.InputStream;

public class Shaixuanadapter extends BaseAdapter{
	LayoutInflater inflater;
	String [] data;//数据源
	/**
	 * Starts at 0, so the first row is highlighted until another index is set.
	 */
	int sel=0;//当前显示的行 
	/**
	 * Starts at 0, which selects the last branch of getView.
	 */
	int duixiang=0;
	Context context;
	public Shaixuanadapter(Context context,String[] datas){
		this.context=context;
		inflater=LayoutInflater.from(context);
		data=datas;
	}
	/**
	 * There is no range check; an index outside data leaves every row unhighlighted.
	 */
	public void updatedate(int position){
		sel=position;
	}
	@Override
	public int getCount() {
		return data.length;
	}
	@Override
	public Object getItem(int position) {
		return data[position];
	}
	@Override
	public long getItemId(int position) {
		// Row ids are the positions.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHlper vh;
		// Recycled rows keep their previous colour and icon state, so every branch below sets both
		// again.
		if(convertView==null){
			vh=new ViewHlper();
			convertView=inflater.inflate(R.layout.shaixuanitem, null);
			vh.imageView=(ImageView) convertView.findViewById(R.id.ai1);
			vh.all=(LinearLayout) convertView.findViewById(R.id.hsall);
			vh.hsimg=(ImageView) convertView.findViewById(R.id.hsimg);
			vh.textView=(TextView) convertView.findViewById(R.id.at1);
			convertView.setTag(vh);
		}else{
			vh=(ViewHlper) convertView.getTag();
		}
		// Hidden first so that a recycled row does not keep an image from an earlier use.
		vh.hsimg.setVisibility(View.GONE);
		if(duixiang==1){
			if(position==sel){
				vh.textView.setTextColor(context.getResources().getColor(R.color.yingshou77));
				vh.imageView.setVisibility(View.VISIBLE);
			}else{
				vh.textView.setTextColor(context.getResources().getColor(R.color.black));
				vh.imageView.setVisibility(View.GONE);
			}
		}else if(duixiang==2){
			vh.hsimg.setVisibility(View.GONE);
			if(position>0){
				vh.hsimg.setVisibility(View.VISIBLE);
				context.getAssets();
				InputStream is = null;
				BitmapFactory.Options options = new BitmapFactory.Options();

				Bitmap bitmap = BitmapFactory.decodeStream(is, null ,options);
				vh.hsimg.setImageBitmap(bitmap);
			}
			vh.textView.setTextColor(context.getResources().getColor(R.color.black));
			vh.imageView.setVisibility(View.GONE);
			
		}else{
			
			if(position==sel){
				vh.textView.setText(data[position]);
				vh.textView.setTextColor(context.getResources().getColor(R.color.yingshou77));
				vh.imageView.setVisibility(View.VISIBLE);
			}else{
				vh.textView.setText(data[position]);
				vh.textView.setTextColor(context.getResources().getColor(R.color.black));
				vh.imageView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	public class ViewHlper{
		LinearLayout all;
		ImageView hsimg;//横向选择
		TextView textView;//文字
		ImageView imageView;//图标
	}
}
