/*
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi) and the WeChat Pay service
 * behind it. No network and no WeChat app: sendReq(PayReq) answers at once by starting the app's
 * <package>.wxapi.WXPayEntryActivity with the answer in the intent, where handleIntent hands it to
 * onResp. The answer is unpaid (errCode -2, cancelled by the user) unless a test's own call
 * setPaid(true) has been made; then errCode 0.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private static final String EXTRA_ERR_CODE = "wxstub_err_code";
	private static final String EXTRA_ERR_STR = "wxstub_err_str";

	private static volatile boolean paid;

	/**
	 * appId is ignored, and registerApp always answers true. The WeChat SDK registers the app with
	 * WeChat through these.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StubApi(context);
	}

	/** Test switch: true makes the next payments succeed, false (the default) makes them cancelled. */
	public static void setPaid(boolean pay) {
		paid = pay;
	}

	private static class StubApi implements IWXAPI {
		private final Context context;

		StubApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			String pkg = context.getPackageName();
			Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
			intent.putExtra(EXTRA_ERR_CODE, paid ? 0 : -2);
			intent.putExtra(EXTRA_ERR_STR, paid ? "" : "用户取消");
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			// This reads only the extras that sendReq put in the intent, so an intent made by
			// WeChat itself gives false here.
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
			resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
			handler.onResp(resp);
			return true;
		}
	}
}
