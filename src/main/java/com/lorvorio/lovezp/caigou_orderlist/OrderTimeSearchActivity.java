/*
 * Shows a sort-order picker for the order list with four choices and returns the chosen one to the
 * caller. The last choice is kept as an int 1 to 4 under "ocState" in the "jin_yuan" preferences
 * and marked on open by showing the matching image ai1 to ai4. Picking a row stores its number,
 * switches the marker and finishes with result code 6 and an "order" extra of that number minus
 * one, e.g. choice 3 returns "2". Blank areas and unhandled touches close without a result.
 */
package com.lorvorio.lovezp.caigou_orderlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvorio.lovezp.R;

public class OrderTimeSearchActivity extends Activity implements
		android.view.View.OnClickListener {
	// 声明
	LinearLayout jin_yuan, yuan_jin, d_jin_yuan, d_yuan_jin, ll_kong,
			ll_shijianpaixu;
    private int ocState = 0;

	ImageView ai1, ai2, ai3, ai4, shijianimg;
	SharedPreferences share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_layout_time);
		share = getSharedPreferences("jin_yuan", Context.MODE_PRIVATE);
        findview();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		return super.onTouchEvent(event);
	}

	private void findview() {
		jin_yuan = (LinearLayout) findViewById(R.id.b_jin_yuan);
		yuan_jin = (LinearLayout) findViewById(R.id.b_yuan_jin);
		d_jin_yuan = (LinearLayout) findViewById(R.id.b_d_jin_yuan);
		d_yuan_jin = (LinearLayout) findViewById(R.id.b_d_yuan_jin);
		ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
		ll_shijianpaixu = (LinearLayout) findViewById(R.id.ll_shijianpaixu);

		// Before any choice is saved this yields ocState's initial 0, which matches none of the
		// branches below, so no marker image is made visible.
		int state = share.getInt("ocState", ocState);

		ai1 = (ImageView) findViewById(R.id.ai1);
		ai2 = (ImageView) findViewById(R.id.ai2);
		ai3 = (ImageView) findViewById(R.id.ai3);
		ai4 = (ImageView) findViewById(R.id.ai4);
		shijianimg = (ImageView) findViewById(R.id.shijianimg);

		if (state == 1) {
			ai1.setVisibility(View.VISIBLE);
		} else if (state == 2) {
			ai2.setVisibility(View.VISIBLE);
		} else if (state == 3) {
			ai3.setVisibility(View.VISIBLE);
		} else if (state == 4) {
			ai4.setVisibility(View.VISIBLE);
		}

		jin_yuan.setOnClickListener(this);
		yuan_jin.setOnClickListener(this);
		d_jin_yuan.setOnClickListener(this);
		d_yuan_jin.setOnClickListener(this);
		ll_kong.setOnClickListener(this);
		ll_shijianpaixu.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Built on every click but attached as a result only by the four sort rows; the dismiss
		// branch finishes without it, leaving the default cancelled result.
		Intent intent = new Intent(this, OrderListActivity.class);
		if (v == jin_yuan) {
			chushihua();
			intent.putExtra("order", "0");
			this.setResult(6, intent);
			this.finish();
		}

		if (v == yuan_jin) {
			chushihua2();
			intent.putExtra("order", "1");
			this.setResult(6, intent);
			this.finish();
		}

		if (v == d_jin_yuan) {
			chushihua3();
			intent.putExtra("order", "2");
			this.setResult(6, intent);
			this.finish();
		}
		if (v == d_yuan_jin) {
			chushihua4();
			intent.putExtra("order", "3");
			this.setResult(6, intent);
			this.finish();
		}
		if (v == ll_kong || v == ll_shijianpaixu) {
			this.finish();
		}

	}

	/**
	 * Each chushihua variant persists its state with a synchronous commit before onClick finishes,
	 * so the next opening of this screen shows the same marker; the four visibility calls leave
	 * exactly one marker visible.
	 */
	private void chushihua() {
        ocState = 1;
		share.edit().putInt("ocState", ocState).commit();

		ai1.setVisibility(View.VISIBLE);
		ai2.setVisibility(View.GONE);
		ai3.setVisibility(View.GONE);
		ai4.setVisibility(View.GONE);

	}

	private void chushihua2() {
        ocState = 2;
		share.edit().putInt("ocState", ocState).commit();

		ai1.setVisibility(View.GONE);
		ai2.setVisibility(View.VISIBLE);
		ai3.setVisibility(View.GONE);
		ai4.setVisibility(View.GONE);
	}

	private void chushihua3() {
        ocState = 3;
		share.edit().putInt("ocState", ocState).commit();

		ai1.setVisibility(View.GONE);
		ai2.setVisibility(View.GONE);
		ai3.setVisibility(View.VISIBLE);
		ai4.setVisibility(View.GONE);
	}

	private void chushihua4() {
        ocState = 4;
		share.edit().putInt("ocState", ocState).commit();

		ai1.setVisibility(View.GONE);
		ai2.setVisibility(View.GONE);
		ai3.setVisibility(View.GONE);
		ai4.setVisibility(View.VISIBLE);
	}

}
