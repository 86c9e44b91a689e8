/*
 * Fetches one page of account records on a background thread and reports back to the caller's
 * Handler. orderlist shows a progress dialog for a first load, builds a GET query from the eight
 * parameters by position and parses the JSON reply. It then sends a Message whose arg1 is the
 * request's loadType and whose Bundle holds the records, both amounts, code and wrongcode.
 */
package com.lorvorio.lovezp.caigou_moneymanage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.lorvorio.lovezp.utils.InterUtils;
import com.lorvorio.lovezp.utils.MyDialogUtils;
import com.lorvorio.lovezp.utils.UrlList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额接口
 */
public class ManageOfMoneyInterface {

	/**
	 * 订单列表
	 */
	public static void orderlist(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		// Index 3 is loadType in the order getCaiWu adds it; the activity's handler closes this
		// dialog when arg1 is 0.
		if (params.get(3).getValue().equals("0")) {
			MyDialogUtils.start(context);
		}
		new Thread() {
			public void run() {
				// Defaults sent when parsing stops early: an empty list and blank amounts.
				String code = "";
				String wrongcode = "";
				ArrayList<ManageOfMoneyBean> orders = new ArrayList<ManageOfMoneyBean>();
				String money_pay = "";
				String money_refund = "";
				JSONObject json;
				// 请求地址
				String param = "?" + params.get(0).getName() + "="
						+ params.get(0).getValue() + "&"
						+ params.get(1).getName() + "="
						+ params.get(1).getValue() + "&"
						+ params.get(2).getName() + "="
						+ params.get(2).getValue() + "&"
						+ params.get(3).getName() + "="
						+ params.get(3).getValue() + "&"
						+ params.get(4).getName() + "="
						+ params.get(4).getValue() + "&"
						+ params.get(5).getName() + "="
						+ params.get(5).getValue() + "&"
						+ params.get(6).getName() + "="
						+ params.get(6).getValue() + "&"
						+ params.get(7).getName() + "=" + 
						params.get(7).getValue() ;

				// The request runs on this worker thread, away from the UI thread.
				String reault = InterUtils.reqget(InterUtils.urlhead
						+ UrlList.caiWu + param, context);

				System.out.println("订单列表接口返回结果" + reault);
				try {
					// A reply without the text "code" is reported as code "f", with the raw reply
					// as wrongcode.
					if (reault.contains("code")) {
						json = new JSONObject(reault);
						code = json.optString("code");

						// Only "10000" counts as success; any other server code is passed on as
						// both code and wrongcode, with an empty list.
						if (code.equalsIgnoreCase("10000")) {
							JSONObject jsonObject =json.getJSONObject("data");
							money_pay = jsonObject
									.getString("money_pay");
							money_refund = jsonObject
									.getString("money_refund");
							// Records sit in a nested "data" array inside the "data" object; if
							// that array is absent, the list stays empty.
							JSONArray dataArray = jsonObject.optJSONArray("data");
							if (dataArray != null) {
								orders = (ArrayList<ManageOfMoneyBean>) JSON
										.parseArray(dataArray.toString(),
												ManageOfMoneyBean.class);
							}
						} else {
							wrongcode = json.optString("code");
						}
					} else {
						code = "f";
						wrongcode = reault;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that cannot be read, or lacks an amount, is a failure like one
					// without "code".
					code = "f";
					wrongcode = reault;
				}
				Message mes = new Message();
				// arg1 carries the loadType this request was sent with.
				mes.arg1 = Integer.parseInt(params.get(3).getValue());
				Bundle data = new Bundle();
				data.putSerializable("orders", orders);
				data.putString("code", code);
				data.putString("money_pay", money_pay);
				data.putString("money_refund", money_refund);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			}
		}.start();
	}

}
