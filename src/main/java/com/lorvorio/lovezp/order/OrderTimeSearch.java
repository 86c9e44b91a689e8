/*
 * Shows four sort choices, marks the one picked last time, and returns the chosen order to the
 * calling activity. The choice is kept as ocState 1 to 4 in the "jin_yuan" preference file;
 * findview reads it and shows the matching marker among ai1 to ai4. A click on one of the four
 * rows stores the new state, shows only its marker, and finishes with result code 6 and an "order"
 * extra of "0" to "3", one less than the stored state. Clicks on the two layout areas, and touches
 * no view consumes, close it without a result.
 */
package com.lorvorio.lovezp.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvorio.lovezp.R;

//订单排序
public class OrderTimeSearch extends Activity implements OnClickListener {
	LinearLayout jin_yuan, yuan_jin, ll_kong, ll_shijianpaixu, d_yuan_jin,
			d_jin_yuan;
	SharedPreferences share;
	ImageView ai1, ai2, ai3, ai4, shijianimg;
	/**
	 * Default for the stored state; 0 matches none of the branches in findview, so no marker shows
	 * before the first choice.
	 */
	private int ocState = 0 ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_layout_time);
		// share must be set before findview, which reads the stored state from it.
		share = getSharedPreferences("jin_yuan", Context.MODE_PRIVATE);
		findview();

	}

	private void findview() {
		jin_yuan = (LinearLayout) findViewById(R.id.b_jin_yuan);
		yuan_jin = (LinearLayout) findViewById(R.id.b_yuan_jin);
		d_jin_yuan = (LinearLayout) findViewById(R.id.b_d_jin_yuan);
		d_yuan_jin = (LinearLayout) findViewById(R.id.b_d_yuan_jin);
		ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
		ll_shijianpaixu = (LinearLayout) findViewById(R.id.ll_shijianpaixu);
		int state = share.getInt("ocState", ocState);

		ai1 = (ImageView) findViewById(R.id.ai1);
		ai2 = (ImageView) findViewById(R.id.ai2);
		ai3 = (ImageView) findViewById(R.id.ai3);
		ai4 = (ImageView) findViewById(R.id.ai4);
		shijianimg = (ImageView) findViewById(R.id.shijianimg);
		
		// Only the stored choice's marker is made visible here; the others keep the visibility the
		// layout gives them.
		if (state == 1) {
			ai1.setVisibility(View.VISIBLE);
		} else if (state == 2) {
			ai2.setVisibility(View.VISIBLE);
		}else if (state == 3) {
			ai3.setVisibility(View.VISIBLE);
		}else if (state == 4) {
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
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		// Built on every click but only handed back when one of the four sort rows was hit.
		Intent intent = new Intent(this, OrderMainActivity.class);
		if (v == jin_yuan) {
			chushihua();
			intent.putExtra("order", "0");
			setResult(6, intent);
			finish();

		}
		if (v == yuan_jin) {
			chushihua2();
			intent.putExtra("order", "1");
			setResult(6, intent);
			finish();
		}if (v == d_jin_yuan) {
			chushihua3();
			intent.putExtra("order", "2");
			setResult(6, intent);
			finish();
		}if (v == d_yuan_jin) {
			chushihua4();
			intent.putExtra("order", "3");
			setResult(6, intent);
			finish();
		}
		if (v == ll_kong || v == ll_shijianpaixu) {
			finish();
		}
	}

	/**
	 * Each chushihua method stores its state with a synchronous commit before the activity
	 * finishes, shows its own marker and hides the other three.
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
