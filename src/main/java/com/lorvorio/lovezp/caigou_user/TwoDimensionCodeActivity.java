/*
 * Shows an image loaded from the URL in the "erweima" intent extra, with the "pname" extra as its
 * caption. The top bar's back area closes the screen.
 */
package com.lorvorio.lovezp.caigou_user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.caigou_viewhelp.ImageLoaderHelp;

public class TwoDimensionCodeActivity extends Activity implements View.OnClickListener{
	private LinearLayout top_return_topbar_y;//返回键
	private TextView top_title_topbar_y;
	private ImageView iv_top_home_bar;//隐藏的图标
	private ImageLoaderHelp loader;
	private ImageView iv_erweima;
	private TextView tv_erweima_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_two_dimension_code);
		// The loader and the views must exist before loadImag, which uses both.
		loader = new ImageLoaderHelp(this);
		initView();
		loadImag();
	}

	private void loadImag() {
		String erweimaUrl = getIntent().getStringExtra("erweima");
		String pname = getIntent().getStringExtra("pname");
		// A missing extra leaves the image or caption as the layout defines it.
		if (erweimaUrl!=null) {
			loader.DisplayImage(erweimaUrl, iv_erweima);
		}
		if (pname!=null) {
			tv_erweima_title.setText(pname);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		
		top_return_topbar_y=(LinearLayout)this.findViewById(R.id.top_return_topbar_y);
		top_title_topbar_y=(TextView)this.findViewById(R.id.top_title_topbar_y);
		// The title is fixed text, whatever extras were passed.
		top_title_topbar_y.setText("收藏夹");
		iv_top_home_bar=(ImageView)this.findViewById(R.id.iv_top_home_bar);
		iv_top_home_bar.setVisibility(View.GONE);
		iv_erweima = (ImageView) findViewById(R.id.iv_erweima);
		tv_erweima_title = (TextView) findViewById(R.id.tv_erweima_title);
		

		// Only the back area is registered, so onClick reacts to it alone.
		top_return_topbar_y.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		if (v==top_return_topbar_y) {
			this.finish();
		}
	
	}

}
