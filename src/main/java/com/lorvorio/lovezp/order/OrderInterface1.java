/*
 * Fetches one page of orders on a worker thread and reports back through a Handler. The caller's
 * twelve name/value pairs become a GET query on the order-list address. The reply's "order_info"
 * array is parsed into OrderBean objects only when its "code" is "10000". Every call ends with one
 * Message whose Bundle holds "orders", "code" and "wrongcode" and whose obj is the params list
 * itself, so the receiver can match a reply to its request.
 */
package com.lorvorio.lovezp.order;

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

public class OrderInterface1 {

	public static void orderlist(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		// Index 3 carries the load type, and only "0" starts the loading dialog; the caller's
		// handler is the one that stops it.
		if (params.get(3).getValue().equals("0")) {
			MyDialogUtils.start(context);
		}

		new Thread() {

			public void run() {
				String code = "";
				String wrongcode = "";

				ArrayList<OrderBean> orders = new ArrayList<OrderBean>();

				// Indexes 0 to 11 are joined in list order. A list with fewer than twelve entries
				// throws inside this thread, and entries after the twelfth are not sent.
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
						+ params.get(7).getName() + "="
						+ params.get(7).getValue() + "&"
						+ params.get(8).getName() + "="
						+ params.get(8).getValue() + "&"
						+ params.get(9).getName() + "="
						+ params.get(9).getValue() + "&"
						+ params.get(10).getName() + "="
						+ params.get(10).getValue() + "&"
						+ params.get(11).getName() + "="
						+ params.get(11).getValue();

				String reault = InterUtils.reqget(InterUtils.urlhead
						+ UrlList.orderlist + param, context);

				System.out.println("订单列表接口返回结果" + reault);
				
				try {
					// A reply with no "code" text sets code to "f" and passes the raw reply as
					// wrongcode. Code "10000" fills orders. Any other code goes into both strings
					// and leaves orders empty.
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);

						code = json.optString("code");
						if (code.equalsIgnoreCase("10000")) {
							JSONArray orderInfo = json
									.optJSONArray("order_info");
							if (orderInfo != null) {
								orders = (ArrayList<OrderBean>) JSON.parseArray(
										orderInfo.toString(), OrderBean.class);
							}
						} else {
							wrongcode = json.optString("code");
						}
					} else {
						code = "f";
						wrongcode = reault;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				// The message is sent even after a JSONException; code may then still be "" and
				// orders empty.
				Message mes = new Message();
				// the request it answers, so the handler can tell a replaced request's answer
				mes.obj = params;
				Bundle data = new Bundle();
				data.putSerializable("orders", orders);
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			}
		}.start();

	}

}
