/*
 * Binds a list of OrderBean records to list rows, inflating R.layout.item only when no recycled
 * row is given and caching its TextViews in a ViewHolder kept as the row's tag. onDateChange swaps
 * in a whole new list and asks for a redraw. getView fills the text fields from the bean, then
 * picks one status badge from the code-issued and used flags, which any refund state then
 * overwrites.
 */
package com.lorvorio.lovezp.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvorio.lovezp.R;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter{

	Context context;
	private LayoutInflater mInflater;
	private ArrayList<OrderBean> mList;
	/**
	 * Reassigned on every getView call to the holder of the row being bound, so it carries nothing
	 * from one row to the next.
	 */
	ViewHolder viewHolder;
	
	public OrderAdapter(Context context,ArrayList<OrderBean> newsBeanList){
		this.context=context;
		mList=newsBeanList;
		mInflater=LayoutInflater.from(context);
	}
	/**
	 * Keeps the caller's list by reference rather than a copy, then notifies so every visible row
	 * is rebound from it.
	 */
	public void onDateChange(ArrayList<OrderBean> newsBeanList){
		this.mList=newsBeanList;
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
		// The position doubles as the id, so ids change whenever onDateChange reorders or replaces
		// the list.
		return position;
	}
	@SuppressLint("NewApi") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OrderBean bean=mList.get(position);
		// A null convertView means there is no recycled row; otherwise the holder stored in its
		// tag is reused and the lookups below are skipped.
		if(convertView==null){
			viewHolder= new ViewHolder();
			convertView=mInflater.inflate(R.layout.item, null);
			viewHolder.attraction_name=(TextView)convertView.findViewById(R.id.tv_attraction_name);
			viewHolder.play_date=(TextView)convertView.findViewById(R.id.tv_play_date);
			viewHolder.player=(TextView)convertView.findViewById(R.id.tv_player);
			viewHolder.order_time=(TextView)convertView.findViewById(R.id.tv_order_time);
			viewHolder.is_chuma=(TextView)convertView.findViewById(R.id.tv_is_chuma);
			viewHolder.ticket_price=(TextView)convertView.findViewById(R.id.tv_ticket_price);
			viewHolder.ticket_num=(TextView)convertView.findViewById(R.id.tv_ticket_num);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.attraction_name.setText(bean.getView());
		viewHolder.play_date.setText("游玩日期："+bean.getGo_date());
		viewHolder.player.setText("游玩人："+bean.getPlayer());
		viewHolder.order_time.setText("订单日期："+bean.getCreate_date());
		viewHolder.ticket_price.setText(bean.getMoney_pay());
		viewHolder.ticket_num.setText("票数："+bean.getStock());
		String status_code=bean.getStatus_code();
		String code_remind=bean.getCode_remind();
		String status_userd=bean.getStatus_userd();
		String status_refund=bean.getStatus_refund();
		
		// Turns a null or the literal text "null" into "" so the status_code.equals calls below
		// cannot throw; the other flags are compared constant-first for the same reason.
		if(status_code==null||status_code.equals("null")){
			status_code="";
		}
		/*
		 * 订单状态
		 * status_code  	1出码    2使用     0初始
		 * code_remind:		1用户反馈未出码
		 * status_userd：  	1使用了     0没使用
		 * status_refund：	1申请退款中  2退款成功   3退款失败
		 * 退款状态优先于出码状态显示
		 */
		if("1".equals(code_remind)){
			// A user report of a missing code outranks every code and used combination below,
			// though a refund state can still replace it.
			viewHolder.is_chuma.setText("反馈未出码");
			viewHolder.is_chuma.setBackgroundResource(R.drawable.bg_textview_fuzhu_yellow);
		}else if(status_code.equals("0")&&"0".equals(status_userd)){
			viewHolder.is_chuma.setText("未出码");
			viewHolder.is_chuma.setBackgroundResource(R.drawable.bg_textview_fuzhu_yellow);
		}else if(status_code.equals("1")&&"0".equals(status_userd)){
			// Reached for status_code "1" with status_userd "0"; status_code "2" with status_userd
			// "0" matches no branch and falls to the cleared badge.
			viewHolder.is_chuma.setText("已出码");
			viewHolder.is_chuma.setBackgroundResource(R.drawable.bg_textview_fuzhu_green);
		}else if((status_code.equals("1")||status_code.equals("2"))&&"1".equals(status_userd)){
			viewHolder.is_chuma.setText("已使用");
			viewHolder.is_chuma.setBackgroundResource(R.drawable.bg_textview_fuzhu_green);
		}else{
			// none of the states above: clear what a recycled row showed before
			viewHolder.is_chuma.setText("");
			viewHolder.is_chuma.setBackgroundResource(0);
		}
		// Runs after the branch above so a refund state overwrites its badge: code_remind "1" with
		// status_refund "2" ends as green 退票成功. Any other refund value leaves the earlier badge as
		// set.
		if("1".equals(status_refund)){
			viewHolder.is_chuma.setText("退票中");
			viewHolder.is_chuma.setBackgroundResource(R.drawable.bg_textview_fuzhu_yellow);
		}else if("2".equals(status_refund)){
			viewHolder.is_chuma.setText("退票成功");
			viewHolder.is_chuma.setBackgroundResource(R.drawable.bg_textview_fuzhu_green);
		}else if("3".equals(status_refund)){
			viewHolder.is_chuma.setText("退票失败");
			viewHolder.is_chuma.setBackgroundResource(R.drawable.bg_textview_fuzhu_green);
		}

		
		return convertView;
	}
	/**
	 * Caches the TextViews of one inflated row so rebinding avoids findViewById.
	 */
	class ViewHolder{
		TextView attraction_name;
		TextView play_date;
		TextView player;
		TextView Orderid;
		TextView order_time;
		TextView is_chuma;
		TextView ticket_price;
		TextView ticket_num;
	
	}

}
