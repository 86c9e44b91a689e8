package com.lorvorio.lovezp.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.caigou_maincenter.AllCenterActivityCaiGouTwoOrder;
import com.lorvorio.lovezp.utils.ActivityCollector;

/**
 * 微信支付的回调
 *
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
		
	/**
	 * Created in onCreate; onNewIntent relies on it already being set.
	 */
	private IWXAPI api;
	private TextView tv_zhifu_jieguo;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        findView();
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        // handleIntent reads the intent WeChat sent and calls back onReq or onResp on this
        // activity.
        api.handleIntent(getIntent(), this);
	}

	private void findView() {
		tv_zhifu_jieguo = (TextView) findViewById(R.id.tv_zhifu_jieguo);
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() pointing at the latest intent from WeChat.
		setIntent(intent);
        api.handleIntent(intent, this);
}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		// The code is compared as a string; values other than "0", "-1" and "-2" get only the
		// dialog.
		String errCode = String.valueOf(resp.errCode);
		// 5: 微信支付的回调类型
		if (resp.getType() == 5) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_tip);
			builder.setMessage(getString(R.string.pay_result_callback_msg, resp.errStr +";code=" + String.valueOf(resp.errCode)));
			// This activity closes once the dialog is dismissed, so the dialog is not left on a
			// finished window.
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
			AlertDialog dialog = builder.show();
			if (errCode.equals("0")) { // 支付成功
				    Toast.makeText(getApplication(), "支付成功！", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(this,AllCenterActivityCaiGouTwoOrder.class);
					startActivity(intent);//打开采购订单，并关闭所有activity
					// The order screen is started before the collected activities are closed.
					ActivityCollector.finishAll();
					// The order screen covers this one, so its dialog goes now and this closes.
					dialog.dismiss();
				} else if (errCode.equals("-1")) { // 支付失败
					Toast.makeText(getApplication(), "支付失败！", Toast.LENGTH_LONG).show();
				} else if (errCode.equals("-2")) { // 支付取消
					Toast.makeText(getApplication(), "支付已取消！", Toast.LENGTH_LONG).show();
				}
			// Other codes close this activity when the user dismisses the dialog. Responses of any
			// other type leave it open.
		}
	}
	

}
