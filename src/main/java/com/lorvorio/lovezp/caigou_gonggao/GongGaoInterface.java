/*
 * Fetches announcement data from the server off the UI thread and returns it to the caller through
 * an Android Handler. Each of the four methods builds a query string from a fixed number of
 * name/value pairs, makes one GET call with InterUtils.reqget, and parses the JSON reply. A reply
 * whose "code" is "10000" has its "data" parsed with fastjson into GongGaoBean objects. Any other
 * code is copied into "wrongcode", and a reply that is not JSON or lacks "code" gives code "f".
 * Every Message carries a Bundle with the keys "gongGaoBean", "code" and "wrongcode".
 * MyDialogUtils.start is called before the thread starts, and no method here closes the dialog.
 */
package com.lorvorio.lovezp.caigou_gonggao;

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

public class GongGaoInterface {
	/**
	 * Needs at least seven params, and all seven are sent in list order. The value at index 3 also
	 * decides whether the loading dialog is shown. The reply carries that value (the load type) in
	 * arg1 and the page number at index 2 in arg2.
	 */
	public static void gongGaolist(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		// 第4个参数为0时显示加载框
		if (params.get(3).getValue().equals("0")) {
			MyDialogUtils.start(context);
		}
		// The request runs on a new thread, and its result comes back only through
		// handler.sendMessage, so the Handler's Looper decides which thread handles it.
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				// Starts empty, so the handler gets an empty list on failure or when "data" is
				// absent, not null.
				ArrayList<GongGaoBean> gongGaoBean = new ArrayList<GongGaoBean>();
				// Builds "?n0=v0&n1=v1&...&n6=v6" from indexes 0 to 6 only. Extra pairs are
				// ignored. With fewer than seven pairs this throws IndexOutOfBoundsException on
				// the worker thread, and no message is sent.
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
						+ params.get(6).getValue();
				String reault = InterUtils.reqget(InterUtils.urlhead + UrlList.caiGouNotice + param, context);
				System.out.println("采购商，公告列表表返回接口：" + reault);
				try {
					// A reply that does not contain the text "code", or is not JSON, counts as a
					// failure. Code becomes "f" and the raw reply is passed on as wrongcode.
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						// The success check ignores case. On any other code the bean list stays
						// empty and wrongcode equals code, so the handler sees the same value in
						// both keys.
						if (code.equalsIgnoreCase("10000")) {
							JSONArray array = json.optJSONArray("data");
							// optJSONArray returns null when "data" is missing or is not an array.
							// In that case code is still "10000" but the list stays empty.
							if (array != null) {
								// The cast to ArrayList lets the result go into the Bundle through
								// putSerializable.
								gongGaoBean = (ArrayList<GongGaoBean>) JSON
										.parseArray(array.toString(),
												GongGaoBean.class);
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
					code = "f";
					wrongcode = reault;
				}
				Message mes = new Message();
				// Both values go through Integer.parseInt, so a non-numeric page or load type
				// throws here and no message is sent. Example: a load type of "0" and a page of
				// "2" give arg1=0 and arg2=2.
				mes.arg1 = Integer.parseInt(params.get(3).getValue());
				mes.arg2 = Integer.parseInt(params.get(2).getValue());
				Bundle data = new Bundle();
				data.putSerializable("gongGaoBean", gongGaoBean);
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			}
		}.start();
	}
	
	/**
	 * Same flow as gongGaolist, but it reads exactly five pairs and always shows the dialog. It
	 * returns one GongGaoBean parsed from a "data" object, and arg1 and arg2 keep Message's
	 * default 0.
	 */
	public static void gongGaolistInfo(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				// A default bean is sent when the call fails or "data" is not an object, so the
				// "gongGaoBean" key is never null.
				GongGaoBean gongGaoBean = new GongGaoBean();
				String param = "?" + params.get(0).getName() + "="
						+ params.get(0).getValue() + "&"
						+ params.get(1).getName() + "="
						+ params.get(1).getValue() + "&"
						+ params.get(2).getName() + "="
						+ params.get(2).getValue() + "&"
						+ params.get(3).getName() + "="
						+ params.get(3).getValue() + "&"
						+ params.get(4).getName() + "="
						+ params.get(4).getValue();
				String reault = InterUtils.reqget(InterUtils.urlhead + UrlList.lookNotice + param, context);
				System.out.println("采购商，公告详情返回接口：" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if (code.equalsIgnoreCase("10000")) {
							JSONObject object = json.optJSONObject("data");
							if (object != null) {
								gongGaoBean = JSON.parseObject(object.toString(), GongGaoBean.class);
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
					code = "f";
					wrongcode = reault;
				}
				Message mes = new Message();
				Bundle data = new Bundle();
				data.putSerializable("gongGaoBean", gongGaoBean);
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			}
		}.start();
	}

	/**
	 * Same five-pair request and single-bean reply as gongGaolistInfo. The only difference is that
	 * the endpoint is UrlList.upDate.
	 */
	public static void upDate(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				GongGaoBean gongGaoBean = new GongGaoBean();
				String param = "?" + params.get(0).getName() + "="
						+ params.get(0).getValue() + "&"
						+ params.get(1).getName() + "="
						+ params.get(1).getValue() + "&"
						+ params.get(2).getName() + "="
						+ params.get(2).getValue() + "&"
						+ params.get(3).getName() + "="
						+ params.get(3).getValue() + "&"
						+ params.get(4).getName() + "="
						+ params.get(4).getValue();
				String reault = InterUtils.reqget(InterUtils.urlhead + UrlList.upDate + param, context);
				System.out.println("采购商，上一条返回接口：" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if (code.equalsIgnoreCase("10000")) {
							JSONObject object = json.optJSONObject("data");
							if (object != null) {
								gongGaoBean = JSON.parseObject(
										object.toString(), GongGaoBean.class);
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
					code = "f";
					wrongcode = reault;
				}
				Message mes = new Message();
				Bundle data = new Bundle();
				data.putSerializable("gongGaoBean", gongGaoBean);
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			}
		}.start();
	}
	
	/**
	 * Same five-pair request and single-bean reply as gongGaolistInfo, sent to UrlList.downDate.
	 */
	public static void downDate(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				GongGaoBean gongGaoBean = new GongGaoBean();
				String param = "?" + params.get(0).getName() + "="
						+ params.get(0).getValue() + "&"
						+ params.get(1).getName() + "="
						+ params.get(1).getValue() + "&"
						+ params.get(2).getName() + "="
						+ params.get(2).getValue() + "&"
						+ params.get(3).getName() + "="
						+ params.get(3).getValue() + "&"
						+ params.get(4).getName() + "="
						+ params.get(4).getValue();
				String reault = InterUtils.reqget(InterUtils.urlhead + UrlList.downDate + param, context);
				System.out.println("采购商，产品搜索列表返回接口：" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if (code.equalsIgnoreCase("10000")) {
							JSONObject object = json.optJSONObject("data");
							if (object != null) {
								gongGaoBean = JSON.parseObject(
										object.toString(), GongGaoBean.class);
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
					code = "f";
					wrongcode = reault;
				}
				Message mes = new Message();
				Bundle data = new Bundle();
				data.putSerializable("gongGaoBean", gongGaoBean);
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			}
		}.start();
	}
}
