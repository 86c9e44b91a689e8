/*
 * Gives tab hosts the same ActivityCollector registration as BaseActivity, so
 * ActivityCollector.finishAll() closes tab screens together with ordinary ones.
 */
package com.lorvorio.lovezp.caigou_viewhelp;

import android.app.TabActivity;
import android.os.Bundle;

import com.lorvorio.lovezp.utils.ActivityCollector;

/**
 * TabActivity 基类：创建时加入 ActivityCollector，销毁时移除
 */
@SuppressWarnings("deprecation")
public class BaseTabActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Subclasses request window features after this call, so nothing here sets content.
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}
}
