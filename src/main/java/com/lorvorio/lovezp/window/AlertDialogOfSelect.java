/*
 * Builds and shows a custom dialog with a title, a reason text field, yes and no views and a group
 * of eight radio buttons. The constructor shows the dialog at once and then swaps the window
 * content, so every view field points into the live window. Callers then fill the radio labels
 * with setSelectButton, attach yes and no listeners, read the reason through getYuanYin and close
 * it with dismiss.
 */
package com.lorvorio.lovezp.window;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvorio.lovezp.R;

public class AlertDialogOfSelect {

	Context context;
	Dialog dialog;
	AlertDialog ad;
	TextView titleView;
	EditText et_yuanyin;
	TextView yes;
	TextView no;
	LinearLayout buttonLayout;

	RadioGroup group;
	RadioButton rb_1;
	RadioButton rb_2;
	RadioButton rb_3;
	RadioButton rb_4;
	RadioButton rb_5;
	RadioButton rb_6;
	RadioButton rb_7;
	RadioButton rb_8;

	public AlertDialogOfSelect(Context context) {
		this.context = context;
		ad = new AlertDialog.Builder(context).create();
		LinearLayout layout = (LinearLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.activity_select_window, null);
		ad.setView(layout);
		// show() must come before getWindow().setContentView because the AlertDialog installs its
		// own content when first shown, which would overwrite this layout if the order were
		// reversed.
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.activity_select_window);
		titleView = (TextView) window.findViewById(R.id.title_tousu);
		et_yuanyin = (EditText) window.findViewById(R.id.et_yuanyin_tousu);
		yes = (TextView) window.findViewById(R.id.yes_tousu);
		no = (TextView) window.findViewById(R.id.no_tousu);
		buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);

		group = (RadioGroup) window.findViewById(R.id.rg_select_tousu);
		rb_1 = (RadioButton) window.findViewById(R.id.rb_1);
		// These buttons are looked up inside the group, so their ids must sit under
		// rg_select_tousu in the layout or the lookups return null.
		rb_2 = (RadioButton) group.findViewById(R.id.rb_2);
		rb_3 = (RadioButton) group.findViewById(R.id.rb_3);
		rb_4 = (RadioButton) group.findViewById(R.id.rb_4);
		rb_5 = (RadioButton) group.findViewById(R.id.rb_5);
		rb_6 = (RadioButton) group.findViewById(R.id.rb_6);
		rb_7 = (RadioButton) group.findViewById(R.id.rb_7);
		rb_8 = (RadioButton) group.findViewById(R.id.rb_8);
	}

	/** 点击确定检查原因填入内容的方法 */
	public String getYuanYin(String visible) {
		String yuanyin;
		// Anything but the exact string "VISIBLE" hides the field and returns the literal "GONE";
		// a null argument throws NullPointerException.
		if (visible.equals("VISIBLE")) {
			et_yuanyin.setVisibility(View.VISIBLE);
			et_yuanyin.setFocusable(true);
			yuanyin = et_yuanyin.getText().toString();
			return yuanyin;
		} else {
			et_yuanyin.setVisibility(View.GONE);
			et_yuanyin.setFocusable(true);
			yuanyin = "GONE";
			return yuanyin;
		}
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}
	public void setPositiveButton(String text,
			android.view.View.OnClickListener listener) {
		// Only the listener is attached to the yes view; the text argument is not read.
		yes.setOnClickListener(listener);
	}

	public void setNegativeButton(String text,
			android.view.View.OnClickListener listener) {
		no.setOnClickListener(listener);
	}
	/**设置投诉窗口的按钮的方法*/
	public void setSelectButton(String[] single_list, RadioGroup.OnCheckedChangeListener listener) {
		// single_list needs at least eight entries or an ArrayIndexOutOfBoundsException is thrown;
		// index 0 labels rb_1 through index 7 on rb_8, and later entries are ignored.
		group.setOnCheckedChangeListener(listener);
		rb_1.setText(single_list[0]);
		rb_2.setText(single_list[1]);
		rb_3.setText(single_list[2]);
		rb_4.setText(single_list[3]);
		rb_5.setText(single_list[4]);
		rb_6.setText(single_list[5]);
		rb_7.setText(single_list[6]);
		rb_8.setText(single_list[7]);
	}
	
	public void dismiss() {
		ad.dismiss();
	}

}
