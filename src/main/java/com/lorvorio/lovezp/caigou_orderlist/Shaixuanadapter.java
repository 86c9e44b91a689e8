/*
 * Backs the status ListView: each row shows one label from data, and the row at sel is tinted and
 * gets the ai1 icon. The activity moves sel with updatedate and then calls notifyDataSetChanged to
 * redraw. Row views are reused through a ViewHlper kept as the view tag.
 */
package com.lorvorio.lovezp.caigou_orderlist;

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

public class Shaixuanadapter extends BaseAdapter {
    String[] data;
    Context context;
    LayoutInflater inflater;
    /**
     * Index of the highlighted row; it starts at 0, so the first label is marked before any tap,
     * and clear sets it back to 0.
     */
    int sel=0;
    /**
     * Chooses the drawing mode in getView; at its default of 0 the last branch runs.
     */
    int duixiang=0;
    public Shaixuanadapter(Context c,String[] data){
        this.context=c;
        inflater=LayoutInflater.from(context);
        this.data=data;
    }
    /**
     * Only stores the index; the rows change after the caller runs notifyDataSetChanged.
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
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHlper vh;
        // Inflates only when no recycled view is given and keeps the child views in the tag, so
        // findViewById does not run again for reused rows.
        if(convertView==null){
            vh=new ViewHlper();
            convertView=inflater.inflate(R.layout.shaixuanitem, null);
            vh.imageView=(ImageView)convertView.findViewById(R.id.ai1);
            vh.all=(LinearLayout)convertView.findViewById(R.id.hsall);
            vh.hsimg=(ImageView)convertView.findViewById(R.id.hsimg);
            vh.textView=(TextView)convertView.findViewById(R.id.at1);
            convertView.setTag(vh);
        }else{
            vh=(ViewHlper)convertView.getTag();
        }
        // Reset first because a recycled row may still show hsimg from an earlier use.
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
            if(position > 0){
                vh.hsimg.setVisibility(View.VISIBLE);
                context.getAssets();
                InputStream is = null;
                BitmapFactory.Options options=new BitmapFactory.Options();

                Bitmap bitmap= BitmapFactory.decodeStream(is,null,options);
                vh.hsimg.setImageBitmap(bitmap);

            }
            vh.textView.setTextColor(context.getResources().getColor(R.color.black));
            vh.imageView.setVisibility(View.GONE);
        }else{
            // The text is set in both cases because a recycled row still shows its former label.
            // With sel 3, only row 3 is tinted and shows the icon.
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





    /**
     * Holds one row's child views so that getView can reuse them without looking them up again.
     */
    public  class ViewHlper{
        ImageView imageView;
        TextView textView;
        LinearLayout all;
        ImageView hsimg;
    }
}
