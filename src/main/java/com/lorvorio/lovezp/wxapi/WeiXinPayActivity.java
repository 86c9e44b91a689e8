/*
 * Sends a WeChat pay request for the order passed in the intent, and lets the buyer send it again
 * by tapping the pay row. onCreate shows the product name, count and total and registers the app
 * with the WeChat API. It then sends at once. Each send builds a new signed PayReq from the id
 * field.
 */
package com.lorvorio.lovezp.wxapi;

import java.util.Random;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.caigou_viewhelp.BaseActivity;
import com.lorvorio.lovezp.utils.MD5;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：把订单(id, zongjia, pname, num)作为 PayReq 发给微信。
 * 结果回到 WXPayEntryActivity；支付成功时它关闭所有 activity(含本页)，取消或失败后回到本页，可点“微信支付”再付。
 */
public class WeiXinPayActivity extends BaseActivity {

	private IWXAPI api;
	private String id, zongjia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_main);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		zongjia = intent.getStringExtra("zongjia");
		((TextView) findViewById(R.id.product_subject_name)).setText(intent.getStringExtra("pname"));
		((TextView) findViewById(R.id.tv_num_of_order)).setText(intent.getStringExtra("num"));
		((TextView) findViewById(R.id.product_price_num)).setText(zongjia);
		findViewById(R.id.ll_weixing_v).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendPay();
			}
		});
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		api.registerApp(Constants.APP_ID);
		// The API is registered just above, before this first send.
		sendPay();
	}

	private void sendPay() {
		PayReq req = new PayReq();
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.MCH_ID;
		// 没有统一下单服务：以支付记录号 id(商户订单号)充当预支付单号
		req.prepayId = id;
		req.packageValue = "Sign=WXPay";
		// A fresh nonce and timestamp on every send, so each tap produces a new signature.
		req.nonceStr = MD5.getMD5(String.valueOf(new Random().nextLong()));
		// Seconds, not milliseconds: 12345678 ms gives "12345".
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// The fields are joined as key=value with & in ascending key order and followed by the API
		// key. The MD5 of that text is sent in upper case.
		req.sign = MD5.getMD5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
				+ "&key=" + Constants.API_KEY).toUpperCase();
		api.sendReq(req);
	}
}
