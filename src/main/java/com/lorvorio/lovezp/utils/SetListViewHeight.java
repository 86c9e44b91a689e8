/*
 * Makes a ListView inside a ScrollView tall enough to lay out every row, by measuring each row and
 * fixing the view's height to the total.
 */
package com.lorvorio.lovezp.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 计算ListView的高度：ListView放在ScrollView里时，把高度定为所有子项的总高度
 */
public class SetListViewHeight {

	/**
	 * Fixes the list height to the sum of all its rows, so every row is laid out at once. For
	 * example, 3 rows of 120 px with divider height 0 give 360. Call it after setAdapter.
	 */
	public void setListViewHeight(ListView listView) {

		// 获取ListView对应的Adapter

		ListAdapter listAdapter = listView.getAdapter();

		// With no adapter the height is left unchanged.
		if (listAdapter != null) {

			int totalHeight = 0;

			int len = listAdapter.getCount();

			for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目

				// A null convertView makes the adapter build a new row for every position, so the
				// cost grows with the number of rows.
				View listItem = listAdapter.getView(i, null, listView);

				// measure(0, 0) passes UNSPECIFIED for width and height, so each row reports its
				// natural size.
				listItem.measure(0, 0); // 计算子项View 的宽高

				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();

			// Adds one divider between each pair of rows: count - 1 of them.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));

			// Setting the layout params requests a new layout with the fixed height.
			listView.setLayoutParams(params);

		}

	}
}
