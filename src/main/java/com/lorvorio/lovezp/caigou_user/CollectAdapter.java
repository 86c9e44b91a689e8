/*
 * Feeds a ListView of saved items from a list of CollectBean, inflating item_collect rows and
 * caching their TextViews in a ViewHolder stored as the row's tag, so recycled rows skip
 * findViewById. getView fills the name, prices and review flag from the bean at each position. It
 * wires the cancel, view-code and buy buttons so every tap goes to the single ListItemClickOfMy
 * callback, along with the row, the position, the tapped button's id and the item id. onDateChange
 * swaps the whole list and asks the list to redraw.
 */
package com.lorvorio.lovezp.caigou_user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.utils.SetDrawablePicture;

import java.util.List;

/**
 * 我的收藏适配器
 */
public class CollectAdapter extends BaseAdapter {
    /**
     * Backing data read by position in getCount, getItem and getView, so it must be non-null
     * before the list is shown.
     */
    private List<CollectBean> mList;
    private LayoutInflater mInflater;
    private ViewHolder holder;
    private SetDrawablePicture draw;
    private ListItemClickOfMy callback;


    class ViewHolder {

        TextView tv_pname_collect;
        TextView tv_store_price_collect;
        TextView tv_advise_sell_price_collect;
        TextView tv_vip_price_collect;
        TextView tv_erweima_collect;
        TextView tv_quxiao_collect;
        TextView tv_chakan_erweima;
        TextView tv_liji_goumai;
        TextView tv_shenhechanpin;
    }

    public CollectAdapter(Context context, List<CollectBean> list) {
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the click callback and creates the SetDrawablePicture helper that getView uses for
     * the VIP mark and the price prefix.
     */
    public CollectAdapter(Context context, List<CollectBean> list,
                          ListItemClickOfMy callback) {
        this.mList = list;
        this.callback = callback;
        this.mInflater = LayoutInflater.from(context);
        draw = new SetDrawablePicture();
    }

    /**
     * 进行刷新
     */
    public void onDateChange(List<CollectBean> list) {
        this.mList = list;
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
        // The position doubles as the row id, so an id follows the row's place in the list rather
        // than the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int posit = position;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // views are looked up once; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_collect, null);

            holder.tv_pname_collect = (TextView) convertView
                    .findViewById(R.id.tv_title_collect);
            holder.tv_store_price_collect = (TextView) convertView
                    .findViewById(R.id.tv_price_collect2);
            holder.tv_advise_sell_price_collect = (TextView) convertView
                    .findViewById(R.id.tv_price_collect3);
            holder.tv_vip_price_collect = (TextView) convertView
                    .findViewById(R.id.tv_price_collect1);
            holder.tv_erweima_collect = (TextView) convertView
                    .findViewById(R.id.tv_user_red);
            holder.tv_quxiao_collect = (TextView) convertView
                    .findViewById(R.id.tv_quxiao_collect);

            holder.tv_chakan_erweima = (TextView) convertView
                    .findViewById(R.id.tv_chakan_erweima);
            holder.tv_liji_goumai = (TextView) convertView
                    .findViewById(R.id.tv_liji_goumai);

            holder.tv_shenhechanpin = (TextView) convertView
                    .findViewById(R.id.tv_shenhechanpin);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CollectBean bean = mList.get(position);

        if (bean.getPname() != null) {
            holder.tv_pname_collect.setText(bean.getPname());
            // A VIP price above zero adds the " VIP" mark to the title through the drawing helper;
            // zero or a negative price leaves the plain name.
            if (bean.getVip_price() > 0.0) {
                draw.getVipType(holder.tv_pname_collect, " VIP");
            }
        }
        if (bean.getStore_price() != null) {
            holder.tv_store_price_collect.setText("门市价：" + bean.getStore_price());
        }
        if (bean.getAdvise_sell_price() != null) {
            // The text "false" means no value and shows as an empty field.
            holder.tv_advise_sell_price_collect.setText("false".equals(bean.getAdvise_sell_price()) ? "" : "建议销售价：" + bean.getAdvise_sell_price());
        }

        if (bean.getSell_price() != null) {
            // getMoneyType is given the "￥" sign, and append then adds the sell price after
            // whatever text the helper left in the view.
            draw.getMoneyType(holder.tv_vip_price_collect, "￥");
            holder.tv_vip_price_collect.append(bean.getSell_price());
        }

        // Buynot equal to "1" shows the review label and disables viewing the code and buying. Any
        // other value, or null, reverses all three, which matters because a recycled row may still
        // carry the previous item's state.
        if(bean.getBuynot()!=null&&bean.getBuynot().equals("1")){
            holder.tv_shenhechanpin.setVisibility(View.VISIBLE);
            holder.tv_chakan_erweima.setEnabled(false);
            holder.tv_liji_goumai.setEnabled(false);
        }
        else{
            holder.tv_shenhechanpin.setVisibility(View.GONE);
            holder.tv_chakan_erweima.setEnabled(true);
            holder.tv_liji_goumai.setEnabled(true);
        }

        final View view = convertView;
        // All three listeners send the outer row view, the position and the tapped button's own
        // id, so the callback tells the actions apart by id and uses bean.getId() to know which
        // item was tapped.
        holder.tv_quxiao_collect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onClick(view, posit, holder.tv_quxiao_collect.getId(),bean.getId());
            }
        });
        holder.tv_chakan_erweima.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onClick(view, posit, holder.tv_chakan_erweima.getId(),bean.getId());
            }
        });
        holder.tv_liji_goumai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onClick(view, posit, holder.tv_liji_goumai.getId(),bean.getId());
            }
        });
        return convertView;
    }

    /**
     * 接口回调
     */
    public interface ListItemClickOfMy {
        public void onClick(View v, int position, int ivId,String pid);
    }
}
