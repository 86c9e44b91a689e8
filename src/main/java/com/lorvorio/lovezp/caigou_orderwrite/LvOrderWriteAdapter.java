/*
 * Binds one order-form row per LvOrderWriteBean, showing or hiding the name, phone and ID-card
 * rows according to string flags. getView reuses recycled views through a cached viewHodler. It
 * then applies the real-name, phone and credentials checks in that order. A later check overrides
 * any visibility an earlier one set on the same view.
 */
package com.lorvorio.lovezp.caigou_orderwrite;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorvorio.lovezp.R;

import java.util.List;

public class LvOrderWriteAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<LvOrderWriteBean> mList;
	private int mMin_number;
	private String mInter_method;
	private String mCredentials;
	private String mCredentials_num;
	private String mIs_phone_num;
	private String mIs_realname;
	LvOrderWriteBean lowb = new LvOrderWriteBean();
	private viewHodler viewHodler;

	/**
	 * The list is stored by reference, not copied, so changes made to it elsewhere show only after
	 * a notify call such as the one in onDateChange.
	 */
	public LvOrderWriteAdapter(Context context, List<LvOrderWriteBean> list,
			int min_number, String inter_method, String credentials,
			String credentials_num, String is_phone_num, String is_realname) {

		mMin_number = min_number;
		mInter_method = inter_method;
		mCredentials = credentials;
		mCredentials_num = credentials_num;
		mIs_phone_num = is_phone_num;
		mIs_realname = is_realname;
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list and every flag together, then notifies, so the list view rebinds its
	 * visible rows through getView under the new rules.
	 */
	public void onDateChange(List<LvOrderWriteBean> list, int min_number,
			String inter_method, String credentials, String credentials_num,
			String is_phone_num, String is_realname) {
		mMin_number = min_number;
		mInter_method = inter_method;
		mCredentials = credentials;
		mCredentials_num = credentials_num;
		mIs_phone_num = is_phone_num;
		mIs_realname = is_realname;
		mList = list;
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
		// The id is just the position, so it does not follow an entry when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Only a new row is inflated and searched; a recycled convertView already carries its
		// holder in the tag set below.
		if (convertView == null) {
			viewHodler = new viewHodler();
			convertView = mInflater.inflate(R.layout.order_write_item, null);
			viewHodler.et_youwanren_name = (EditText) (convertView
					.findViewById(R.id.et_youwanren_name));
			viewHodler.et_youwanren_phone = (EditText) (convertView
					.findViewById(R.id.et_youwanren_phone));
			viewHodler.et_youwanren_phone.setInputType(InputType.TYPE_CLASS_PHONE);
			viewHodler.et_youwanren_idcard = (EditText) (convertView
					.findViewById(R.id.et_youwanren_idcard));
			viewHodler.ll = (LinearLayout) convertView
					.findViewById(R.id.ll_idcard);
			viewHodler.ll_nameOf = (LinearLayout) convertView
					.findViewById(R.id.ll_nameOf);
			viewHodler.ll_numberOf = (LinearLayout) convertView
					.findViewById(R.id.ll_numberOf);
			viewHodler.ll_g_v = (LinearLayout) convertView
					.findViewById(R.id.ll_g_v);
			convertView.setTag(viewHodler);

		} else {
			// The holder lives in a field and is replaced on every call, so it always refers to
			// the row being bound now.
			viewHodler = (viewHodler) convertView
					.getTag();
		}

		// 识别是否输入姓名
		if (mIs_realname != null && mIs_realname.equals("1")) {
			// Real-name flag "1" shows and fills the name on every row; "0" hides ll_g_v and keeps
			// the name only on position 0. A null or other value leaves these views as the
			// inflated or recycled row had them.
			viewHodler.ll_nameOf.setVisibility(View.VISIBLE);
			viewHodler.et_youwanren_name
					.setText(mList.get(position).getPsg_name());
			viewHodler.ll_g_v.setVisibility(View.VISIBLE);
		} else if (mIs_realname != null && mIs_realname.equals("0")) {
			viewHodler.ll_g_v.setVisibility(View.GONE);
			if (position == 0) {
				viewHodler.ll_nameOf.setVisibility(View.VISIBLE);
				viewHodler.et_youwanren_name.setText(mList.get(position)
						.getPsg_name());
			} else {
				viewHodler.ll_nameOf.setVisibility(View.GONE);
			}
		}
		// 识别是否输入电话
		if (mIs_phone_num != null && mIs_phone_num.equals("0")) {
			// Phone flag "0" asks for a phone only on row 0 and hides ll_g_v; "1" shows phone,
			// name and ll_g_v on every row.
			viewHodler.ll_g_v.setVisibility(View.GONE);
			if (position == 0) {
				viewHodler.ll_numberOf.setVisibility(View.VISIBLE);
				viewHodler.et_youwanren_phone.setText(mList.get(position)
						.getPsg_phone());
			} else {
				viewHodler.ll_numberOf.setVisibility(View.GONE);
			}
		} else if (mIs_phone_num != null && mIs_phone_num.equals("1")) {
			viewHodler.ll_g_v.setVisibility(View.VISIBLE);
			viewHodler.ll_numberOf.setVisibility(View.VISIBLE);
			viewHodler.ll_nameOf.setVisibility(View.VISIBLE);
			viewHodler.et_youwanren_phone.setText(mList.get(position)
					.getPsg_phone());
			viewHodler.et_youwanren_name
					.setText(mList.get(position).getPsg_name());
		}
		// 识别使用是否需要确认身份证
		if (mCredentials.equals("0")) {
			// Credentials "0" hides the ID row, "1" shows ID and name on every row, and "2" shows
			// the ID on row 0 only; the ID field gets getPsg_card_type.
			viewHodler.ll.setVisibility(View.GONE);
		} else if (mCredentials.equals("1")) {
			viewHodler.ll_g_v.setVisibility(View.VISIBLE);
			viewHodler.ll.setVisibility(View.VISIBLE);
			viewHodler.ll_nameOf.setVisibility(View.VISIBLE);
			viewHodler.et_youwanren_idcard.setText(mList.get(position)
					.getPsg_card_type());
			viewHodler.et_youwanren_name
					.setText(mList.get(position).getPsg_name());
		} else if (mCredentials.equals("2")) {
			viewHodler.ll_g_v.setVisibility(View.GONE);
			if (position == 0) {
				viewHodler.ll.setVisibility(View.VISIBLE);
				viewHodler.et_youwanren_idcard.setText(mList.get(position)
						.getPsg_card_type());
			} else {
				viewHodler.ll.setVisibility(View.GONE);
			}
		} else if (mCredentials.equals("3")) {
			// Rows whose position is a whole multiple of credentials_num get an ID row. With "3",
			// positions 3 and 6 qualify, while 4 gives 1.333 and falls to the else branch. A
			// non-numeric value throws NumberFormatException. With "0", any position above 0 gives
			// Infinity, whose remainder is NaN, so only row 0 gets an ID row.
			double da_double = Double.parseDouble(mCredentials_num);
			double position_double = (double) position / da_double;
			if (position == 0) {
				viewHodler.ll.setVisibility(View.VISIBLE);
				viewHodler.et_youwanren_idcard.setText(mList.get(position)
						.getPsg_card_type());
				viewHodler.ll_g_v.setVisibility(View.VISIBLE);
			} else if (position_double % 1 == 0) {
				viewHodler.ll.setVisibility(View.VISIBLE);
				viewHodler.ll_nameOf.setVisibility(View.VISIBLE);
				viewHodler.et_youwanren_idcard.setText(mList.get(position)
						.getPsg_card_type());
				viewHodler.et_youwanren_name.setText(mList.get(position)
						.getPsg_name());
				viewHodler.ll_g_v.setVisibility(View.VISIBLE);
			} else {
				// A row without an ID keeps ll_g_v only when phone or name is required.
				viewHodler.ll.setVisibility(View.GONE);
				if (mIs_phone_num.equals("1")||mIs_realname.equals("1")) {
					viewHodler.ll_g_v.setVisibility(View.VISIBLE);
				} else {
					viewHodler.ll_g_v.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

	/**
	 * Caches one row's widgets. ll is the ID-card row, and ll_nameOf and ll_numberOf hold the name
	 * and phone rows.
	 */
	class viewHodler {

		EditText et_youwanren_idcard;

		EditText et_youwanren_name, et_youwanren_phone;

		LinearLayout ll, ll_nameOf, ll_numberOf, ll_g_v;
	}

}
