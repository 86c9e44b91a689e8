/*
 * Wraps six order endpoints. Each is a static method that calls MyDialogUtils.start on the
 * caller's thread, except that orderlist does so only for one load type. It then sends the request
 * on a new thread through InterUtils.reqget and reports back through the given Handler. Each call
 * builds its query from a fixed number of name/value pairs taken by index and appends it to
 * InterUtils.urlhead plus a UrlList path. The reply is sorted three ways: a body without the text
 * "code" gives code "f" with the raw body in wrongcode; code "10000" counts as success and its
 * data is parsed with fastjson; any other code is also copied into wrongcode. The Message's what
 * value tells apart the replies from cancel, dorefund, doremind and addcomp (1 to 4).
 */
package com.lorvorio.lovezp.caigou_orderlist;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.lorvorio.lovezp.caigou_orderinfomation.CaigouOrderDetail;
import com.lorvorio.lovezp.utils.InterUtils;
import com.lorvorio.lovezp.utils.MyDialogUtils;
import com.lorvorio.lovezp.utils.UrlList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListInterface {
	/*
	 * ordre 列表接口
	 */
	public static void orderlist(Handler handler, final List<BasicNameValuePair> params, final Context context) {
		// params[3] is the load type. Only the exact string "0" starts MyDialogUtils; any other
		// value sends the request without it.
		if (params.get(3).getValue().equals("0")) {
			MyDialogUtils.start(context);
		}
		new Thread() {
			public void run() {
				// Defaults sent when parsing fails or finds no data: empty code and wrongcode and
				// an empty list. This way the handler always gets all three Bundle keys.
				String code = "", wrongcode = "";
				ArrayList<OrderListBean> orders = new ArrayList<OrderListBean>();
				// Uses exactly the first twelve pairs, in list order. Fewer throws
				// IndexOutOfBoundsException, and extra pairs are ignored. Names go into the URL as
				// given, values URL-encoded.
				String param = "?" + params.get(0).getName() + "=" + Uri.encode(params.get(0).getValue()) + "&" + params.get(1).getName() + "=" + Uri.encode(params.get(1).getValue()) + "&"
						+ params.get(2).getName() + "=" + Uri.encode(params.get(2).getValue()) + "&" + params.get(3).getName() + "=" + Uri.encode(params.get(3).getValue()) + "&"
						+ params.get(4).getName() + "=" + Uri.encode(params.get(4).getValue()) + "&" + params.get(5).getName() + "=" + Uri.encode(params.get(5).getValue()) + "&"
						+ params.get(6).getName() + "=" + Uri.encode(params.get(6).getValue()) + "&" + params.get(7).getName() + "=" + Uri.encode(params.get(7).getValue()) + "&"
						+ params.get(8).getName() + "=" + Uri.encode(params.get(8).getValue()) + "&" + params.get(9).getName() + "=" + Uri.encode(params.get(9).getValue()) + "&"
						+ params.get(10).getName() + "=" + Uri.encode(params.get(10).getValue()) + "&" + params.get(11).getName() + "=" + Uri.encode(params.get(11).getValue());
				// Runs on the worker thread, so the blocking request stays off the caller's
				// thread.
				String reault = InterUtils.reqget(InterUtils.urlhead + UrlList.order + param, context);
				System.out.println("订单列表接口返回结果" + reault);
				try {
					// A reply without the substring "code" is not parsed. code becomes "f" and the
					// raw text goes to wrongcode for the handler.
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						// equalsIgnoreCase makes no difference for digits, so only "10000" counts
						// as success. For example, "10001" falls to the else branch and is stored
						// in wrongcode as well as code.
						if (code.equalsIgnoreCase("10000")) {
							JSONArray dataArray = json.optJSONArray("data");
							// A success without a data array leaves the empty list in place.
							if (dataArray != null) {
								// fastjson maps each array element onto OrderListBean by field
								// name.
								orders = (ArrayList<OrderListBean>) JSON.parseArray(dataArray.toString(), OrderListBean.class);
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
				}
				// "what" is left at 0, the same value as orderListInfo uses. arg1 carries the
				// loadType this request was sent with.
				Message mes = new Message();
				// params[3] must be a decimal integer string. Otherwise parseInt throws
				// NumberFormatException on this thread and no message is sent.
				mes.arg1 = Integer.parseInt(params.get(3).getValue());
				Bundle data = new Bundle();
				data.putSerializable("orders", orders);
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				// The message is handled on the Handler's looper thread, so the receiver can
				// update views there.
				handler.sendMessage(mes);
			}
		}.start();
	}

	/*
	 * orderInfo 详情接口
	 */
	public static void orderListInfo(Handler handler, final List<BasicNameValuePair> params, final Context context) {
			// Unlike orderlist, this calls MyDialogUtils.start every time.
			MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "", wrongcode = "";
				ArrayList<CaigouOrderDetail> orders = new ArrayList<CaigouOrderDetail>();
				CaigouOrderDetail odt = new CaigouOrderDetail();
				CaigouOrderDetail players = new CaigouOrderDetail();
				// Takes exactly five pairs. Values go in without encoding, so they must already be
				// URL-safe; a sixth pair is ignored.
				String param = "?" + params.get(0).getName() + "=" + params.get(0).getValue() + "&" + params.get(1).getName() + "=" + params.get(1).getValue() + "&"
						+ params.get(2).getName() + "=" + params.get(2).getValue() + "&"
						+ params.get(3).getName() + "=" + params.get(3).getValue() + "&"
						+  params.get(4).getName() + "=" + params.get(4).getValue();
				String reault = InterUtils.reqget(InterUtils.urlhead + UrlList.detail + param, context);
				System.out.println("订单列表接口返回结果" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if (code.equalsIgnoreCase("10000")) {
							JSONObject dataObject = json.optJSONObject("data");
							if (dataObject != null) {
								// The whole data object becomes the order detail.
								odt = JSON.parseObject(dataObject.toString(), CaigouOrderDetail.class);
								// The nested "players" object is parsed into a second
								// CaigouOrderDetail. If data has no "players" key, getJSONObject
								// throws JSONException, and the catch leaves code as "10000", odt
								// already filled and players empty.
								players = JSON.parseObject(dataObject.getJSONObject("players").toString(), CaigouOrderDetail.class);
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
				}
				// what stays 0 and arg1 is not set. The detail goes under "orderdetail" and the
				// players object under "players".
				Message mes = new Message();
				Bundle data = new Bundle();
				data.putSerializable("orderdetail", odt);
				data.putSerializable("players", players);
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			}
		}.start();
	}
	
	/*
	 * 取消订单接口
	 */
	public static void cancel(Handler handler, final List<BasicNameValuePair> params, final Context context) {
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "", wrongcode = "";
				CaigouOrderDetail odt = new CaigouOrderDetail();
				// Five pairs, values not encoded, the same as orderListInfo.
				String param = "?" + params.get(0).getName() + "=" + params.get(0).getValue() + "&" + params.get(1).getName() + "=" + params.get(1).getValue() + "&"
						+ params.get(2).getName() + "=" + params.get(2).getValue() + "&"
						+ params.get(3).getName() + "=" + params.get(3).getValue() + "&"
						+  params.get(4).getName() + "=" + params.get(4).getValue();
				String reault = InterUtils.reqget(InterUtils.urlhead + UrlList.cancel + param, context);
				System.out.println("订单列表接口返回结果" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if (code.equalsIgnoreCase("10000")) {
							JSONObject dataObject = json.optJSONObject("data");
							if (dataObject != null) {
								// On success the data object, if present, replaces the empty
								// detail.
								odt = JSON.parseObject(dataObject.toString(), CaigouOrderDetail.class);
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
				}
				Message mes = new Message();
				// what 1 marks a cancel reply for a handler shared with the other calls.
				mes.what=1;
				Bundle data = new Bundle();
				data.putSerializable("orderdetail", odt);
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			}
		}.start();
	}
	
	/*
	 * 退款订单接口
	 */
	public static void dorefund (Handler handler, final List<BasicNameValuePair> params, final Context context) {
			MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "", wrongcode = "";
				ArrayList<CaigouOrderDetail> orders = new ArrayList<CaigouOrderDetail>();
				CaigouOrderDetail odt = new CaigouOrderDetail();
				// Six pairs, values URL-encoded as in orderlist; the seventh pair and any later
				// ones are ignored.
				String param = "?" + params.get(0).getName() + "=" + Uri.encode(params.get(0).getValue()) + "&" + params.get(1).getName() + "=" + Uri.encode(params.get(1).getValue()) + "&"
						+ params.get(2).getName() + "=" + Uri.encode(params.get(2).getValue()) + "&"
						+ params.get(3).getName() + "=" + Uri.encode(params.get(3).getValue()) + "&"
						+ params.get(4).getName() + "=" + Uri.encode(params.get(4).getValue()) + "&"
						+  params.get(5).getName() + "=" + Uri.encode(params.get(5).getValue()) ;
				String reault = InterUtils.reqget(InterUtils.urlhead + UrlList.dorefund + param, context);
				System.out.println("订单列表接口返回结果" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if (code.equalsIgnoreCase("10000")) {
							JSONObject dataObject = json.optJSONObject("data");
							if (dataObject != null) {
								odt = JSON.parseObject(dataObject.toString(), CaigouOrderDetail.class);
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
				}
				Message mes = new Message();
				// what 2 marks a dorefund reply.
				mes.what=2;
				Bundle data = new Bundle();
				data.putSerializable("orderdetail", odt);
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			}
		}.start();
	}
	/*
	 * 提醒接口
	 */
	public static void doremind (Handler handler, final List<BasicNameValuePair> params, final Context context) {
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "", wrongcode = "";
				ArrayList<CaigouOrderDetail> orders = new ArrayList<CaigouOrderDetail>();
				CaigouOrderDetail odt = new CaigouOrderDetail();
				// Five pairs, values not encoded.
				String param = "?" + params.get(0).getName() + "=" + params.get(0).getValue() + "&" + params.get(1).getName() + "=" + params.get(1).getValue() + "&"
						+ params.get(2).getName() + "=" + params.get(2).getValue() + "&"
						+ params.get(3).getName() + "=" + params.get(3).getValue() + "&"
						+ params.get(4).getName() + "=" + params.get(4).getValue() ;
				String reault = InterUtils.reqget(InterUtils.urlhead + UrlList.doremind + param, context);
				System.out.println("订单列表接口返回结果" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if (code.equalsIgnoreCase("10000")) {
							JSONObject dataObject = json.optJSONObject("data");
							if (dataObject != null) {
								odt = JSON.parseObject(dataObject.toString(), CaigouOrderDetail.class);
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
				}
				Message mes = new Message();
				// what 3 marks a doremind reply.
				mes.what=3;
				Bundle data = new Bundle();
				data.putSerializable("orderdetail", odt);
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			}
		}.start();
	}
	/**
	 * Same flow as cancel, but with seven URL-encoded pairs, UrlList.addcomp as the path, and what
	 * 4 on the reply.
	 */
	public static void addcomp (Handler handler, final List<BasicNameValuePair> params, final Context context) {
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "", wrongcode = "";
				ArrayList<CaigouOrderDetail> orders = new ArrayList<CaigouOrderDetail>();
				CaigouOrderDetail odt = new CaigouOrderDetail();
				String param = "?" + params.get(0).getName() + "=" + Uri.encode(params.get(0).getValue()) + "&" + params.get(1).getName() + "=" + Uri.encode(params.get(1).getValue()) + "&"
						+ params.get(2).getName() + "=" + Uri.encode(params.get(2).getValue()) + "&"
						+ params.get(3).getName() + "=" + Uri.encode(params.get(3).getValue()) + "&"
						+ params.get(4).getName() + "=" + Uri.encode(params.get(4).getValue()) + "&"
						+ params.get(5).getName() + "=" + Uri.encode(params.get(5).getValue()) + "&"
						+  params.get(6).getName() + "=" + Uri.encode(params.get(6).getValue());
				String reault = InterUtils.reqget(InterUtils.urlhead + UrlList.addcomp + param, context);
				System.out.println("订单列表接口返回结果" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if (code.equalsIgnoreCase("10000")) {
							JSONObject dataObject = json.optJSONObject("data");
							if (dataObject != null) {
								// Only the "orderdetail", "code" and "wrongcode" keys are sent;
								// the orders list built above is never added to the Bundle.
								odt = JSON.parseObject(dataObject.toString(), CaigouOrderDetail.class);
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
				}
				Message mes = new Message();
				mes.what=4;
				Bundle data = new Bundle();
				data.putSerializable("orderdetail", odt);
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			}
		}.start();
	}
}
