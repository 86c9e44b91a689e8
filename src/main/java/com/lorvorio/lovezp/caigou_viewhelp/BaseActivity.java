/*
 * Registers every subclass instance with ActivityCollector from creation until destruction. This
 * lets one ActivityCollector.finishAll() call close them all at once, as PayZhiFuBaoActivity does
 * after a successful payment.
 */
package com.lorvorio.lovezp.caigou_viewhelp;

import android.app.Activity;
import android.os.Bundle;

import com.lorvorio.lovezp.utils.ActivityCollector;

/**
 * 基类：创建时加入 ActivityCollector，销毁时移除，ActivityCollector.finishAll() 可以一起关闭
 */
public class BaseActivity extends Activity {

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
