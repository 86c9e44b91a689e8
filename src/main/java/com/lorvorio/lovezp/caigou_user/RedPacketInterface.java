/*
 * Four static methods fetch buyer data from the server: red packets, favourites, and two favourite
 * actions that each return one item. Each one first calls MyDialogUtils.start on the caller's
 * context. It then starts a thread that builds a query string from the given name/value pairs and
 * sends a GET through InterUtils.reqget to InterUtils.urlhead plus an endpoint from UrlList. The
 * thread parses the JSON reply and posts one Message to the caller's Handler. The Bundle carries
 * "code" and "wrongcode" plus the payload under a key specific to the method. A code of "10000" is
 * success, any other code is copied into wrongcode, and a reply lacking the text "code" gives code
 * "f" with the raw reply as wrongcode.
 */
package com.lorvorio.lovezp.caigou_user;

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

public class RedPacketInterface {

	/**
	 * Needs at least four params in the order the server expects. It replies with two lists of
	 * RedPacketBean under "RedPacketListnouse" and "RedPacketListused".
	 */
	public static void redCoupons(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {

		MyDialogUtils.start(context);
		new Thread() {

			// Thread fields start empty, so the Bundle holds values even when the request fails or
			// parsing stops early.
			String wrongcode = "";
			String code = "";
			ArrayList<RedPacketBean> RedPacketListnouse = new ArrayList<RedPacketBean>();
			ArrayList<RedPacketBean> RedPacketListused = new ArrayList<RedPacketBean>();

			public void run() {
				// Names and values are joined as given. For example, pairs a=1, b=2, c=3, d=4 give
				// "?a=1&b=2&c=3&d=4". With fewer than four pairs, get throws on this thread and no
				// Message is sent.
				String param = "?" + params.get(0).getName() + "="
						+ params.get(0).getValue() + "&"
						+ params.get(1).getName() + "=" + params.get(1).getValue()
						+ "&" + params.get(2).getName() + "="
						+ params.get(2).getValue() + "&"
						+ params.get(3).getName() + "="
						+ params.get(3).getValue();

				String reault = InterUtils.reqget(InterUtils.urlhead
						+ UrlList.redCoupons + param, context);

				System.out.println("采购商红包返回接口：" + reault);
				try {
					// The substring test decides whether to parse at all. Text without "code"
					// skips JSON parsing and is reported as code "f".
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						// Success is the code "10000", compared ignoring case.
						if (code.equalsIgnoreCase("10000")) {
							// 数据请求，解析
							JSONObject list = json.getJSONObject("list");

							// getJSONObject and getJSONArray throw if "list" is missing or not an
							// object, or a key is missing. The catch below then still sends code
							// "10000" with whatever lists were filled so far, which are empty by
							// default.
							JSONArray RedPacketlistnouse = list.getJSONArray("nouse");
							JSONArray RedPacketlistused = list.getJSONArray("used");
							if (RedPacketlistnouse != null) {
								RedPacketListnouse = (ArrayList<RedPacketBean>) JSON
										.parseArray(RedPacketlistnouse.toString(),
												RedPacketBean.class);

							}
							if (RedPacketlistused != null) {
								RedPacketListused = (ArrayList<RedPacketBean>) JSON
										.parseArray(RedPacketlistused.toString(),
												RedPacketBean.class);

							}

						} else {
							// wrongcode gets the same value as code, so the handler can read the
							// failure code from either key.
							wrongcode = json.optString("code");
						}
					} else {
						code = "f";
						wrongcode = reault;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The Message is built after the try block, so a JSONException still produces a
				// reply carrying whatever the fields held at that point.
				Message mes = new Message();
				Bundle data = new Bundle();
				data.putSerializable("RedPacketListnouse", RedPacketListnouse);
				data.putSerializable("RedPacketListused", RedPacketListused);
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			}
		}.start();

	}

	/**
	 * Same flow as redCoupons against UrlList.favorites, with four params. Here "list" is a JSON
	 * array mapped to CollectBean and sent under "collectList".
	 */
	public static void collect(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {

		MyDialogUtils.start(context);
		new Thread() {

			String wrongcode = "";
			String code = "";
			ArrayList<CollectBean> collectList = new ArrayList<CollectBean>();

			public void run() {
				String param = "?" + params.get(0).getName() + "="
						+ params.get(0).getValue() + "&"
						+ params.get(1).getName() + "=" + params.get(1).getValue()
						+ "&" + params.get(2).getName() + "="
						+ params.get(2).getValue() + "&"
						+ params.get(3).getName() + "="
						+ params.get(3).getValue();

				String reault = InterUtils.reqget(InterUtils.urlhead
						+ UrlList.favorites + param, context);

				System.out.println("采购商收藏返回接口：" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if (code.equalsIgnoreCase("10000")) {
							// 数据请求，解析
							JSONArray list = json.getJSONArray("list");

							collectList = (ArrayList<CollectBean>) JSON
									.parseArray(list.toString(),
											CollectBean.class);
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
				Bundle data = new Bundle();
				data.putSerializable("collectList", collectList);
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			}
		}.start();

	}
	/**
	 * Takes five params and calls UrlList.nfavorites. The "list" object is mapped to a single
	 * CollectBean and sent under "collectBean".
	 */
	public static void ncollect(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {

		MyDialogUtils.start(context);
		new Thread() {

			String wrongcode = "";
			String code = "";
			// An empty CollectBean is the default, so the Bundle has a bean even when the call
			// fails.
			CollectBean collectBean = new CollectBean();

			public void run() {
				// Five pairs a..e give "?a=1&b=2&c=3&d=4&e=5". Fewer than five throws before any
				// Message is sent.
				String param = "?" + params.get(0).getName() + "="
						+ params.get(0).getValue() + "&"
						+ params.get(1).getName() + "=" + params.get(1).getValue()
						+ "&" + params.get(2).getName() + "="
						+ params.get(2).getValue() + "&"
						+ params.get(3).getName() + "="
						+ params.get(3).getValue() + "&"
						+ params.get(4).getName() + "="
						+ params.get(4).getValue();

				String reault = InterUtils.reqget(InterUtils.urlhead
						+ UrlList.nfavorites + param, context);

				System.out.println("采购商取消收藏返回接口：" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if (code.equalsIgnoreCase("10000")) {
							// 数据请求，解析
							JSONObject list = json.getJSONObject("list");

							collectBean = JSON.parseObject(
									list.toString(),
									CollectBean.class);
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
				Bundle data = new Bundle();
				data.putSerializable("collectBean", collectBean);
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			}
		}.start();

	}
	/**
	 * Same as ncollect except the endpoint is UrlList.yfavorites. Both send the same Bundle keys,
	 * so one handler can read either reply.
	 */
	public static void ycollect(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {

		MyDialogUtils.start(context);
		new Thread() {

			String wrongcode = "";
			String code = "";
			CollectBean collectBean = new CollectBean();

			public void run() {
				String param = "?" + params.get(0).getName() + "="
						+ params.get(0).getValue() + "&"
						+ params.get(1).getName() + "=" + params.get(1).getValue()
						+ "&" + params.get(2).getName() + "="
						+ params.get(2).getValue() + "&"
						+ params.get(3).getName() + "="
						+ params.get(3).getValue() + "&"
						+ params.get(4).getName() + "="
						+ params.get(4).getValue();

				String reault = InterUtils.reqget(InterUtils.urlhead
						+ UrlList.yfavorites + param, context);

				System.out.println("采购商加入收藏返回接口：" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if (code.equalsIgnoreCase("10000")) {
							// 数据请求，解析
							JSONObject list = json.getJSONObject("list");

							collectBean = JSON.parseObject(
									list.toString(),
									CollectBean.class);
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
				Bundle data = new Bundle();
				data.putSerializable("collectBean", collectBean);
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			}
		}.start();

	}


}
