/*
 * Shows the order passed in the Intent and builds the order string from its id, name, count and
 * total. It runs PayTask.pay on a background thread, because the call blocks until the payment
 * flow ends. The result string then goes to the main-thread handler, which reads resultStatus and
 * shows success, cancel or failure. The handler then finishes this screen. On success it first
 * opens the purchase-order screen and closes every activity registered with ActivityCollector.
 */
package com.lorvorio.lovezp.caigou_zhifubao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.caigou_maincenter.AllCenterActivityCaiGouTwoOrder;
import com.lorvorio.lovezp.caigou_viewhelp.BaseActivity;
import com.lorvorio.lovezp.utils.ActivityCollector;

/**
 * 支付宝支付：由订单(id, zongjia, pname, num)生成订单信息，在子线程调用 PayTask.pay，结果回到主线程处理。
 */
public class PayZhiFuBaoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_main);
		Intent intent = getIntent();
		String id = intent.getStringExtra("id");
		String zongjia = intent.getStringExtra("zongjia");
		String pname = intent.getStringExtra("pname");
		String num = intent.getStringExtra("num");
		((TextView) findViewById(R.id.product_subject_name)).setText(pname);
		((TextView) findViewById(R.id.tv_num_of_order)).setText(num);
		((TextView) findViewById(R.id.product_price_num)).setText(zongjia);
		// Only the Alipay path is offered on this screen, so the other payment row is hidden.
		findViewById(R.id.ll_weixing_v).setVisibility(View.GONE);
		// Each field is written as key="value" and joined with &. With pname "票" and num "2", body
		// is "票×2".
		final String orderInfo = "out_trade_no=\"" + id + "\"&subject=\"" + pname + "\"&body=\"" + pname + "×" + num
				+ "\"&total_fee=\"" + zongjia + "\"";
		// The thread uses handler, which is already assigned because field initializers run when
		// the activity is constructed, before onCreate.
		new Thread() {
			public void run() {
				String result = new PayTask(PayZhiFuBaoActivity.this).pay(orderInfo, true);
				Message msg = new Message();
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Created during construction on the main thread, so handleMessage can show toasts and start
	 * activities.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			String resultStatus = resultStatus((String) msg.obj);
			if (resultStatus.equals("9000")) { // 支付成功
				Toast.makeText(getApplication(), "支付成功", Toast.LENGTH_LONG).show();
				startActivity(new Intent(PayZhiFuBaoActivity.this, AllCenterActivityCaiGouTwoOrder.class));//打开采购订单，并关闭所有activity
				ActivityCollector.finishAll();
			} else if (resultStatus.equals("6001")) { // 用户取消
				Toast.makeText(getApplication(), "支付取消", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplication(), "支付失败", Toast.LENGTH_LONG).show();
			}
			// Runs on every branch, so this screen never stays open after a result. On success
			// finishAll has already been called.
			finish();
			return false;
		}
	});

	/** 取出 "resultStatus={9000};memo={...};result={...}" 中的 9000 */
	private static String resultStatus(String result) {
		// For "resultStatus={6001};memo={}" the value starts right after the key, ends at the
		// first '}', and gives "6001". A null result, a missing key or a missing '}' gives "",
		// which is treated as a failure.
		String key = "resultStatus={";
		int start = result == null ? -1 : result.indexOf(key);
		if (start < 0) {
			return "";
		}
		start += key.length();
		int end = result.indexOf('}', start);
		return end < 0 ? "" : result.substring(start, end);
	}
}
