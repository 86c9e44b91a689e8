/*
 * Stand-in for Alipay's PayTask (com.alipay.sdk.app): only the pay call this app makes. No network and
 * no Alipay app: pay() answers at once with resultStatus 6001 (cancelled by the user) unless a test's
 * own call setPaid(true) has been made; then 9000 (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paid;

	public PayTask(Activity activity) {
	}

	/** Test switch: true makes the next payments succeed, false (the default) makes them cancelled. */
	public static void setPaid(boolean pay) {
		paid = pay;
	}

	/**
	 * isShowPayLoading is ignored, whereas Alipay's PayTask shows a loading view while paying when
	 * it is true.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
