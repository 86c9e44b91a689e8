/*
 * Binds a two-level list of ticket products: each group row shows a product's lowest price and its
 * ticket kind, and each child row shows one offer's name, validity, prices, badges, seller and
 * favourite state. Group beans come from mParentList, and each group's children come from the list
 * at the same index in childList, so the two lists must stay aligned by position. Both row kinds
 * reuse one holder class, kept on the row as its tag, and the adapter-wide viewHodler field just
 * points at whichever holder was bound last. Clicks on a child row's buy button, jump area and
 * favourite label all go to the ListItemClickHelp callback with the row's group and child
 * positions.
 */
package com.lorvorio.lovezp.caigou_canpinlist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.utils.SetDrawablePicture;

import java.util.ArrayList;

/**
 * @详情: 自定义二级列表的适配器,主要对ExpendableList进行填充
 * 
 */
public class ExpendAdapter extends BaseExpandableListAdapter {

	private ArrayList<ChanPinListBean> mParentList = new ArrayList<ChanPinListBean>();
	/**
	 * childList.get(i) holds the children of group i, and getChildrenCount and getChildView index
	 * it by groupPosition.
	 */
	private ArrayList<ArrayList<ChanPinListBean>> childList = new ArrayList<ArrayList<ChanPinListBean>>();
	private Context mContext;
	/**
	 * The user's login and VIP state, read in getChildView as "0", "1" or "2". It is compared with
	 * equals, so it must not be null.
	 */
	private String is_vip= "";
	private String lowprice= "";
	/**
	 * Holder of the row being bound. Each getChildView and getGroupView call overwrites it, so it
	 * is only meaningful within one call.
	 */
	private viewHodler viewHodler;
	private ListItemClickHelp callback;
	/**
	 * These three are looked up again from the row on every getChildView call rather than kept in
	 * the holder, so they point at the views of the last bound row.
	 */
	private TextView tv_lijigoumai;
	private LinearLayout ll_tiaozhuan;
	private TextView tv_collect_star;
	private SetDrawablePicture mSdp;
	private Resources mRes;
	private LayoutInflater layoutInflater;
	/**
	 * Receives child-row clicks: item is the whole row, widget is the list passed in as parent,
	 * group and position locate the child, and which is the id of the clicked view (tv_lijigoumai,
	 * ll_tiaozhuan or tv_collect_star).
	 */
	public interface ListItemClickHelp {
		public void onClick(View item, View widget, int group, int position,
				int which);
	}

	public ExpendAdapter(ChanpinListMainActivity myMainActivity,
			ArrayList<ChanPinListBean> list,
			ArrayList<ArrayList<ChanPinListBean>> childList,
			Handler.Callback callback) {

	}

	/**
	 * The context is used only to build the layout inflater, while res and the SetDrawablePicture
	 * instance set the favourite icon. The lists are kept by reference, so later changes to them
	 * show after notifyDataSetChanged.
	 */
	public ExpendAdapter(Context context, ArrayList<ChanPinListBean> list,
			ArrayList<ArrayList<ChanPinListBean>> childList, String isVip,
			String lowprice, ListItemClickHelp callback,Resources res) {
		mContext = context;
		is_vip =isVip;
		this.lowprice = lowprice;
		mParentList = list;
		this.childList = childList;
		this.callback = callback;
		this.mSdp = new SetDrawablePicture();
		this.mRes = res;
		layoutInflater = LayoutInflater.from(mContext);
	}

	// 获取与父列表元素相关联的子列表的某个子列表元素
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the child's product name rather than its bean, so code that needs the bean must
		// read childList directly.
		return childList.get(groupPosition).get(childPosition).getPname().toString();
	}

	// 获取子列表元素ID
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions within the group.
		return childPosition;
	}

	// 获取与父列表元素相关联的子列表
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, final ViewGroup parent) {

		// A new row inflates the child layout once and caches its views in a holder set as the
		// tag. A recycled row reuses that holder, so each field below has to be set or cleared on
		// every bind or it keeps the value from an earlier child.
		if (convertView == null) {
			viewHodler = new viewHodler();
			convertView = layoutInflater.inflate(
					R.layout.chanpin_list_item_child, null);
			viewHodler.guanggao11 = (TextView) convertView
					.findViewById(R.id.tv_guanggao11);
			viewHodler.shijian11 = (TextView) convertView
					.findViewById(R.id.tv_shijian11);

			viewHodler.zuidijiage = (TextView) convertView
					.findViewById(R.id.tv_zuidijiage);
			viewHodler.shichangjaige = (TextView) convertView
					.findViewById(R.id.tv_shichangjaige);
			viewHodler.tv_vip = (TextView) convertView
					.findViewById(R.id.tv_vip);

			viewHodler.ituipiao_type = (ImageView) convertView
					.findViewById(R.id.iv_tuipiao_type);
			viewHodler.iv_use_redbag = (ImageView) convertView
					.findViewById(R.id.iv_use_redbag);
			viewHodler.tv_gongpiao_shang = (TextView) convertView
					.findViewById(R.id.tv_gongpiao_shang);
			viewHodler.tv_datafrom = (TextView) convertView
					.findViewById(R.id.tv_datafrom);
			viewHodler.tv_jianyi_xiaoshou = (TextView) convertView
					.findViewById(R.id.tv_jianyi_xiaoshou);
			convertView.setTag(viewHodler);

		} else {
			viewHodler = (viewHodler) convertView.getTag();
		}
		if (childList.get(groupPosition).get(childPosition).getPname() != null) {
			viewHodler.guanggao11.setText(childList.get(groupPosition).get(childPosition).getPname());
		}

		

		if (childList.get(groupPosition).get(childPosition).getTicket_timelimit() != null) {
			viewHodler.shijian11.setText(childList.get(groupPosition).get(childPosition)
					.getTicket_timelimit());
		}

		// This text is replaced further down by the price chosen from the VIP state, so the value
		// finally shown comes from that branch.
		if (childList.get(groupPosition).get(childPosition).getSell_price() != null) {
			viewHodler.zuidijiage
					.setText(childList.get(groupPosition).get(childPosition).getSell_price()
							.toString());
		}


		if (childList.get(groupPosition).get(childPosition).getStore_price() != null) {
			viewHodler.shichangjaige.setText("￥"
					+ childList.get(groupPosition).get(childPosition).getStore_price().toString());
			// The market price is struck through by adding STRIKE_THRU_TEXT_FLAG to the paint's
			// existing flags rather than replacing them.
			viewHodler.shichangjaige.getPaint().setFlags(
					viewHodler.shichangjaige.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}

		// 以上显示项目标题 完成
		// 是否退票 0代表不退；1代表全退
		String cashback = childList.get(groupPosition).get(childPosition).getCashback();
		// Only the exact string "1" shows the refund icon. Null, "0" or anything else hides it
		// with GONE, so it takes no space in the row.
		if (cashback != null && cashback.equals("1")) {
			viewHodler.ituipiao_type.setVisibility(View.VISIBLE);
		} else {
			viewHodler.ituipiao_type.setVisibility(View.GONE);
		}
		// 是否支持红包 1：支持
		String use_redbag = childList.get(groupPosition).get(childPosition).getUse_redbag();
		if (use_redbag != null && use_redbag.equals("1")) {
			viewHodler.iv_use_redbag.setVisibility(View.VISIBLE);
		} else {
			viewHodler.iv_use_redbag.setVisibility(View.GONE);
		}

		// 是否收藏 1：收藏
		String favorites = childList.get(groupPosition).get(childPosition).getFavorites();

		// 票商
		String seller = childList.get(groupPosition).get(childPosition).getSeller();
		if (seller != null) {
			viewHodler.tv_gongpiao_shang.setText("供票商" + seller);
		}
		// 数据来源标签：5推荐 6热门 7认证 8特供 9独家，其余不显示
		String data_from = childList.get(groupPosition).get(childPosition).getData_from();
		// Each branch makes the tag visible before setting its text, and any other code, including
		// null, hides it. Example: "8" shows 特供, while "4" hides the tag.
		if (data_from != null && data_from.equals("5")) {
			viewHodler.tv_datafrom.setVisibility(View.VISIBLE);
			viewHodler.tv_datafrom.setText("推荐");

		} else if (data_from != null && data_from.equals("6")) {
			viewHodler.tv_datafrom.setVisibility(View.VISIBLE);
			viewHodler.tv_datafrom.setText("热门");

		} else if (data_from != null && data_from.equals("7")) {
			viewHodler.tv_datafrom.setVisibility(View.VISIBLE);
			viewHodler.tv_datafrom.setText("认证");

		} else if (data_from != null && data_from.equals("8")) {
			viewHodler.tv_datafrom.setVisibility(View.VISIBLE);
			viewHodler.tv_datafrom.setText("特供");

		} else if (data_from != null && data_from.equals("9")) {
			viewHodler.tv_datafrom.setVisibility(View.VISIBLE);
			viewHodler.tv_datafrom.setText("独家");
		} else {
			viewHodler.tv_datafrom.setVisibility(View.GONE);
		}
		// 建议销售价
		String advise_sell_price = childList.get(groupPosition).get(childPosition)
				.getAdvise_sell_price();
		// A null value, the literal "false" or an empty string means there is no suggested price,
		// and the text is cleared so a recycled row shows none.
		if (advise_sell_price != null && !advise_sell_price.equals("false")
				&& !advise_sell_price.equals("")) {
			viewHodler.tv_jianyi_xiaoshou.setText("建议销售价" + advise_sell_price
					+ "元");
		} else {
			viewHodler.tv_jianyi_xiaoshou.setText("");
		}

		// 是否vip专享 1：是
		String is_pvip = childList.get(groupPosition).get(childPosition).getIs_pvip();
		// sell_price is the fallback shown in every case except the two VIP branches.
		String sell_price = childList.get(groupPosition).get(childPosition).getSell_price();

		String vip_price=  childList.get(groupPosition).get(childPosition).getVip_price();
		// vip_price 可能为空、为0 或者为 null，无法解析时按0处理
		double vip_price1 = 0;
		try {
			// parseDouble throws NullPointerException on null and NumberFormatException on "" or
			// non-numeric text. Both leave vip_price1 at 0, which keeps either VIP branch from
			// being taken.
			vip_price1 = Double.parseDouble(vip_price);
		} catch (NullPointerException | NumberFormatException e) {
			vip_price1 = 0;
		}

		// is_vip 0：当前用户没登陆 1：过期，2：没过期
		// is_pvip 表示当前行程是否vip专享行程 0：不是，1：是
		if (is_vip.equals("0")) {//未登录
			viewHodler.tv_vip.setVisibility(View.GONE);
			viewHodler.zuidijiage.setText(sell_price);
			// The price shown is written back to the child bean with setOk_price, so the bean
			// carries the same price that its row displays.
			childList.get(groupPosition).get(childPosition).setOk_price(sell_price);
		} else if (is_vip.equals("1") && "1".equals(is_pvip)  &&vip_price1>0 ) {//vip过期，但是专享
			viewHodler.zuidijiage.setText(vip_price);
			viewHodler.tv_vip.setVisibility(View.VISIBLE);
			childList.get(groupPosition).get(childPosition).setOk_price(vip_price);
		} else if (is_vip.equals("2") && vip_price1>0 ) {//vip没有过期
			viewHodler.zuidijiage.setText(vip_price);
			viewHodler.tv_vip.setVisibility(View.VISIBLE);
			childList.get(groupPosition).get(childPosition).setOk_price(vip_price);
		} else {
			viewHodler.tv_vip.setVisibility(View.GONE);
			viewHodler.zuidijiage.setText(sell_price);
			childList.get(groupPosition).get(childPosition).setOk_price(sell_price);
		}


		// Looked up from convertView on each bind because this view is not cached in the holder.
		tv_collect_star = (TextView) convertView
				.findViewById(R.id.tv_collect_star);

		// Only "1" counts as favourited. The label then offers to remove it and uses the filled
		// icon; otherwise it offers to add it and uses the empty icon.
		if (favorites != null && favorites.equals("1")) {
			tv_collect_star.setText("取消收藏");
			mSdp.setDrawableLift(R.drawable.icon_collect_yes, tv_collect_star, mRes);
		} else {
			tv_collect_star.setText("收藏产品");
			mSdp.setDrawableLift(R.drawable.icon_collect_no, tv_collect_star, mRes);

		}

		tv_lijigoumai = (TextView) convertView.findViewById(R.id.tv_lijigoumai);
		ll_tiaozhuan = (LinearLayout) convertView
				.findViewById(R.id.ll_tiaozhuan);
		// Final copies let the anonymous listeners below capture the row view and the two view
		// ids.
		final View view =  convertView;
		final int lijigoumaiId = tv_lijigoumai.getId();
		final int tiaozhuanId = ll_tiaozhuan.getId();
		// Listeners are set again on every bind, replacing those from the row's previous use, so
		// the captured groupPosition and childPosition always match the child now shown.
		tv_lijigoumai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onClick(view, parent, groupPosition, childPosition, lijigoumaiId);
			}
		});
		ll_tiaozhuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onClick(view, parent, groupPosition, childPosition, tiaozhuanId);
			}
		});
		tv_collect_star.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Here which is the layout id constant rather than a getId() result, but both name
				// the same view.
				callback.onClick(view, parent, groupPosition,childPosition,R.id.tv_collect_star);
			}
		});
		return convertView;
	}


	// 返回与给定父列表组相关联的子列表中的子列表元素数
	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if groupPosition has no entry in childList, so childList needs at least as many
		// entries as mParentList.
		return childList.get(groupPosition).size();
	}

	// 获取与给定位置相关联的父列表元素
	@Override
	public Object getGroup(int groupPosition) {
		// Returns the group's type text read through getPro_type rather than the bean.
		return mParentList.get(groupPosition).getPro_type().toString();
	}

	// 返回父列表中的元素数
	@Override
	public int getGroupCount() {
		return mParentList.size();
	}

	// 获取父列表元素ID
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	// 获取显示给定分组的视图
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		// Group rows use their own layout but the same holder class, so only the four group fields
		// of this holder get filled.
		if (convertView == null) {

			viewHodler = new viewHodler();
			convertView = layoutInflater.inflate(
					R.layout.chanpin_list_item, null);
			viewHodler.danpiao22 = (TextView) convertView
					.findViewById(R.id.tv_danpiao22);
			viewHodler.richangpiao = (TextView) convertView
					.findViewById(R.id.tv_richangpiao);
			viewHodler.qinqingpiao = (TextView) convertView
					.findViewById(R.id.tv_qinqingpiao);
			viewHodler.jiagejiage = (TextView) convertView
					.findViewById(R.id.tv_jiagejiage);

			convertView.setTag(viewHodler);

		} else {
			viewHodler = (viewHodler) convertView.getTag();
		}

		// 获取价格
		ChanPinListBean bean = mParentList.get(groupPosition);
		// 获取最低价格
		viewHodler.jiagejiage.setText(bean
				.getCheap());
		// 0是单票 1是套票 2是其他 3是团体票
		String pro_type = bean.getProtype();
		System.out.println("pro_type:" + pro_type);
		// Codes 0 to 3 map to the labels below, and any other non-null code clears the label.
		if (pro_type != null) {
			if (pro_type.equals("0")) {
				viewHodler.danpiao22.setText("单票");
			} else if (pro_type.equals("1")) {
				viewHodler.danpiao22.setText("套票");
			} else if (pro_type.equals("2")) {
				viewHodler.danpiao22.setText("其他");
			} else if (pro_type.equals("3")) {
				viewHodler.danpiao22.setText("团体票");
			} else {
				viewHodler.danpiao22.setText("");
			}
		}

		// Ticket and session labels are filled only for single (0) and package (1) tickets. Every
		// other type, including null, clears both labels in the else branch.
		if (pro_type != null
				&& (pro_type.equals("0") || pro_type.equals("1"))) {
			System.out.println("pro_type:" + pro_type);
			// 0成人票、1儿童票、2学生票、3老人票、10其他
			// 20 家庭票 21 亲子票 22双人套票 30其他
			String ticket_type = bean.getTicket_type();

			// 如果全部为 数字则 将 string 转化为int型 不然 赋值为88
			// 使用正则表达式进行判断 是否为数字
			int ticket_type1 = 88;
			// Only digits-only strings are parsed. Anything else, such as null, "-1" or "1.0", stays
			// at 88 and falls to the default case, which clears the label.
			if (ticket_type != null && ticket_type.matches("[0-9]+")) {
				ticket_type1 = Integer.parseInt(ticket_type);
			}

			// Example: "21" parses to 21 and shows 亲子票, while "5" passes the digit check but has
			// no case, so it also clears the label.
			switch (ticket_type1) {
			case 0:
				viewHodler.richangpiao.setText("成人票");

				break;
			case 1:
				viewHodler.richangpiao.setText("儿童票");
				break;
			case 2:
				viewHodler.richangpiao.setText("学生票");
				break;
			case 3:
				viewHodler.richangpiao.setText("老人票");

				break;
			case 10:
				viewHodler.richangpiao.setText("其他");

				break;

			case 20:
				viewHodler.richangpiao.setText("家庭票");

				break;

			case 21:
				viewHodler.richangpiao.setText("亲子票");

				break;

			case 22:
				viewHodler.richangpiao.setText("双人套票");

				break;

			case 30:
				viewHodler.richangpiao.setText("其他");

				break;
			default:
				viewHodler.richangpiao.setText("");
				break;
			}

			// 适用时间段 0 日票，1半日票，2夜票，3或者其他
			int day_litmit1 = 88;
			String day_litmit = bean.getDay_litmit();
			// Parsed the same way as ticket_type. Example: "02" parses to 2 and shows -夜场票, while
			// null or "2a" stay at 88 and clear the label.
			if (day_litmit != null && day_litmit.matches("[0-9]+")) {
				day_litmit1 = Integer.parseInt(day_litmit);
			}

			switch (day_litmit1) {
			case 0:
				viewHodler.qinqingpiao.setText("-日场票");

				break;
			case 1:
				viewHodler.qinqingpiao.setText("-半日场票");
				break;
			case 2:
				viewHodler.qinqingpiao.setText("-夜场票");
				break;
			case 3:
				viewHodler.qinqingpiao.setText("-其他");

				break;
			default:
				viewHodler.qinqingpiao.setText("");
				break;
			}
		} else {
			viewHodler.richangpiao.setText("");
			viewHodler.qinqingpiao.setText("");
		}

		return convertView;
	}

	// 如果组Id和子列表Id在基础数据中更改时（元素更改后返回不同的对象），返回true
	@Override
	public boolean hasStableIds() {
		// Ids are list positions, so they do not follow items when the data changes, and reporting
		// unstable ids matches that.
		return false;
	}

	// 如果子列表中的元素是可选的，返回true
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows be selected, so the list's child click handling applies
		// to them.
		return true;
	}
	/**
	 * Holds one row's views so that findViewById runs only when a row is inflated. Child rows fill
	 * the price, title, time and badge fields, and group rows fill jiagejiage, danpiao22,
	 * richangpiao and qinqingpiao.
	 */
	@SuppressWarnings("unused")
	class viewHodler {

		private TextView zuidijiage;
		private TextView guanggao11;
		private TextView shijian11;
		private TextView shichangjaige;
		private TextView lijigoumai;


		private TextView jiagejiage;
		private TextView danpiao22;
		private TextView richangpiao;
		private TextView qinqingpiao;
		
		private TextView tv_vip;

		private ImageView ituipiao_type;// 是否退票
		private ImageView iv_use_redbag;// 是否红包
		private TextView tv_gongpiao_shang;// 供票商
		private TextView tv_datafrom;// 数据来源
		private TextView tv_jianyi_xiaoshou;// 建议销售价
	}
}
