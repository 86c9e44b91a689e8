/*
 * Each public static method here sends one GET request to a backend endpoint on a new background
 * thread. It returns the parsed result to the caller's Handler as a Message whose Bundle holds the
 * payload plus "code" and "wrongcode" strings. Every method follows the same path: join the first
 * N entries of params into a query string, append it to InterUtils.urlhead plus a UrlList path,
 * and call InterUtils.reqget. A reply containing "code" is parsed as JSON, and fastjson builds the
 * payload only when code equals "10000", compared case-insensitively. No state is shared between
 * calls, so several can run at once and their messages arrive in whatever order the threads
 * finish.
 */
package com.lorvorio.lovezp.caigou_canpin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.lorvorio.lovezp.caigou_canpinlist.ChanPinListBean;
import com.lorvorio.lovezp.caigou_canpinlistinfo.ChanPinListInfoMainBean;
import com.lorvorio.lovezp.caigou_main.CaiGouMainBean;
import com.lorvorio.lovezp.caigou_main.RecommendDayBean;
import com.lorvorio.lovezp.caigou_orderwrite.OrderWriteBean;
import com.lorvorio.lovezp.caigou_user.RedPacketBean;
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
 * Holds no fields. The Bundle keys and Message.what values each method sends are what the
 * receiving Handler relies on, so renaming one means changing that receiver too.
 */
public class ChanPinInterface {

	/***
	 * 1标签接口
	 * 
	 * @param handler
	 * @param params
	 * @param context
	 */
	public static void config(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		// Runs on the caller's thread before the worker thread exists, so it happens even if the
		// request later fails.
		MyDialogUtils.start(context);
		// The network call runs off the caller's thread. The result comes back only through
		// handler.sendMessage, which delivers on the Handler's own looper thread.
		new Thread() {
			public void run() {
				// Both start empty. If the JSONObject constructor throws, they stay that way, and
				// the receiver gets code "" and wrongcode "" with an empty list.
				String code = "";
				String wrongcode = "";
				// Starting with an empty list means the Bundle always carries a non-null list,
				// even after a failure or a non-10000 code.
				ArrayList<CaiGouMainBean> tag_viewList = new ArrayList<CaiGouMainBean>();
				// Needs at least four params and uses only the first four. A shorter list throws
				// IndexOutOfBoundsException on the worker thread, and then no message is sent.
				// Names and values are joined as they are, with no encoding:
				// [(a,1),(b,2),(c,3),(d,4)] becomes "?a=1&b=2&c=3&d=4".
				String param = "?" + params.get(0).getName() + "="
						+ params.get(0).getValue() + "&"
						+ params.get(1).getName() + "="
						+ params.get(1).getValue() + "&"
						+ params.get(2).getName() + "="
						+ params.get(2).getValue() + "&"
						+ params.get(3).getName() + "="
						+ params.get(3).getValue();
				String reault = InterUtils.reqget(InterUtils.urlhead
						+ UrlList.config + param, context);
				System.out.println("采购商，1标签返回接口：" + reault);
				try {
					// This is a plain substring test. Any body with the text "code" anywhere goes
					// to the JSON parser, and a body without it takes the "f" branch.
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						// Only "10000" counts as success; other codes skip parsing and leave the
						// list empty.
						if (code.equalsIgnoreCase("10000")) {
							// The tags sit under data.tag_view, while the other list endpoints in
							// this class read a top-level "list".
							JSONArray tag_view = json.optJSONObject("data")
									.optJSONArray("tag_view");
							// optJSONArray gives null for a missing or non-array tag_view, and
							// then the empty list is kept instead of failing.
							if (tag_view != null) {
								tag_viewList = (ArrayList<CaiGouMainBean>) JSON
										.parseArray(tag_view.toString(),
												CaiGouMainBean.class);
							}
						} else {
							// Copies the server's code, so on this path code and wrongcode hold
							// the same value.
							wrongcode = json.optString("code");
						}
					} else {
						// "f" marks a reply that had no code field at all; the whole raw body is
						// passed on as wrongcode.
						code = "f";
						wrongcode = reault;
					}

				} catch (JSONException e) {
					// The exception is only printed. The message below is still sent with whatever
					// values were set before the exception.
					e.printStackTrace();
				}
				Message mes = new Message();
				Bundle data = new Bundle();
				data.putSerializable("tag_viewList", tag_viewList);
				data.putString("code", code);
				// what 11 is the value that tags this reply for the receiving Handler.
				mes.what = 11;
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			};
		}.start();
	}

	/***
	 * 2热门城市接口
	 * 
	 * @param handler
	 * @param params
	 * @param context
	 */
	public static void hotCity(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				// Same flow as config, except the cities come from a top-level "list" array and
				// are sent under hotCityList with what 12.
				ArrayList<CaiGouMainBean> hotCityList = new ArrayList<CaiGouMainBean>();
				String param = "?" + params.get(0).getName() + "="
						+ params.get(0).getValue() + "&"
						+ params.get(1).getName() + "="
						+ params.get(1).getValue() + "&"
						+ params.get(2).getName() + "="
						+ params.get(2).getValue() + "&"
						+ params.get(3).getName() + "="
						+ params.get(3).getValue();
				String reault = InterUtils.reqget(InterUtils.urlhead
						+ UrlList.hotcity + param, context);
				System.out.println("采购商，2热门城市返回接口：" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if (code.equalsIgnoreCase("10000")) {
							// A reply with code 10000 but no "list" array still succeeds and sends
							// an empty hotCityList.
							JSONArray list = json.optJSONArray("list");
							if (list != null) {
								hotCityList = (ArrayList<CaiGouMainBean>) JSON
										.parseArray(list.toString(),
												CaiGouMainBean.class);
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
				Bundle data = new Bundle();
				data.putSerializable("hotCityList", hotCityList);
				data.putString("code", code);
				mes.what = 12;
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			};
		}.start();
	}
	
	/***
	 * 5热门景点
	 * 
	 * @param handler
	 * @param params
	 * @param context
	 */
	public static void hotViewList(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				// Same four-param flow as hotCity, read from UrlList.hotviewlist.
				ArrayList<CaiGouMainBean> mHotViewList = new ArrayList<CaiGouMainBean>();
				String param = "?" + params.get(0).getName() + "="
						+ params.get(0).getValue() + "&"
						+ params.get(1).getName() + "="
						+ params.get(1).getValue() + "&"
						+ params.get(2).getName() + "="
						+ params.get(2).getValue() + "&"
						+ params.get(3).getName() + "="
						+ params.get(3).getValue();
				String reault = InterUtils.reqget(InterUtils.urlhead
						+ UrlList.hotviewlist + param, context);
				System.out.println("采购商，5热门景点返回接口：" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if (code.equalsIgnoreCase("10000")) {
							JSONArray list = json.optJSONArray("list");
							if (list != null) {
								mHotViewList = (ArrayList<CaiGouMainBean>) JSON
										.parseArray(list.toString(),
												CaiGouMainBean.class);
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
				Bundle data = new Bundle();
				// what is never set here, so the Message keeps its default 0. The receiver can
				// only tell this reply apart by the mHotViewList key.
				data.putSerializable("mHotViewList", mHotViewList);
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			};
		}.start();
	}
	/***
	 * 3热销景区接口
	 * 
	 * @param handler
	 * @param params
	 * @param context
	 */
	public static void hotView(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		// Unlike its neighbours, this method makes no MyDialogUtils.start call before starting the
		// thread.
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				ArrayList<CaiGouMainBean> hotViewList = new ArrayList<CaiGouMainBean>();
				// Needs at least four params; any beyond the fourth are ignored.
				String param = "?" + params.get(0).getName() + "="
						+ params.get(0).getValue() + "&"
						+ params.get(1).getName() + "="
						+ params.get(1).getValue() + "&"
						+ params.get(2).getName() + "="
						+ params.get(2).getValue() + "&"
						+ params.get(3).getName() + "="
						+ params.get(3).getValue();
				String reault = InterUtils.reqget(InterUtils.urlhead
						+ UrlList.hotview + param, context);
				System.out.println("采购商，3热销景区返回接口：" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if (code.equalsIgnoreCase("10000")) {
							JSONArray list = json.optJSONArray("list");
							if (list != null) {
								hotViewList = (ArrayList<CaiGouMainBean>) JSON
										.parseArray(list.toString(),
												CaiGouMainBean.class);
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
				Bundle data = new Bundle();
				data.putSerializable("hotViewList", hotViewList);
				data.putString("code", code);
				// what 13 is also sent by tuiJian. A Handler serving both must check whether
				// hotViewList or tuiJianList is in the Bundle.
				mes.what = 13;
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			};
		}.start();
	}
	
	/***
	 * 4每日推荐
	 * 
	 * @param handler
	 * @param params
	 * @param context
	 */
	public static void tuiJian(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				ArrayList<RecommendDayBean> tuiJianList = new ArrayList<RecommendDayBean>();
				// Needs at least five params, one more than the neighbouring list calls; the fifth
				// is appended as a fifth key=value pair.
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
				String reault = InterUtils.reqget(InterUtils.urlhead
						+ UrlList.tuijian + param, context);
				System.out.println("采购商，4每日推荐返回接口：" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if (code.equalsIgnoreCase("10000")) {
							JSONArray list = json.optJSONArray("list");
							if (list != null) {
								// Parsed into RecommendDayBean instead of CaiGouMainBean, so the
								// receiver must read tuiJianList with that element type.
								tuiJianList = (ArrayList<RecommendDayBean>) JSON
										.parseArray(list.toString(),
												RecommendDayBean.class);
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
				Bundle data = new Bundle();
				data.putSerializable("tuiJianList", tuiJianList);
				data.putString("code", code);
				mes.what = 13;
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			};
		}.start();
	}
	
	
	
	/***
	 * 采购商，产品搜索列表返回接口
	 * @param handler
	 * @param params
	 * @param context
	 */
	public static void sousuoMain1(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		MyDialogUtils.start(context);
		new Thread() {
			// Covers the unchecked casts from fastjson's parseArray result to ArrayList.
			@SuppressWarnings("unchecked")
			public void run() {
				String code = "";
				String wrongcode = "";
				ArrayList<CaiGouMainBean> chanPinBean = new ArrayList<CaiGouMainBean>();
				// Needs at least five params.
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
				String reault = InterUtils.reqget(InterUtils.urlhead
						+ UrlList.sousuoMainPlays + param, context);
				System.out.println("采购商，产品搜索列表返回接口：" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if (code.equalsIgnoreCase("10000")) {
							// The result comes from a data object that holds several category
							// arrays, each read with optJSONArray, so an absent category is just
							// null.
							JSONObject jsonObject = json.optJSONObject("data");
							JSONArray dwyList = jsonObject.optJSONArray("dwy");
							JSONArray guzhenList = jsonObject
									.optJSONArray("guzhen");
							JSONArray piaoliuList = jsonObject
									.optJSONArray("piaoliu");
							JSONArray shanList = jsonObject.optJSONArray("shan");
							JSONArray worldList = jsonObject.optJSONArray("world");
							// the last non-null category wins
							if (dwyList != null) {
								chanPinBean = (ArrayList<CaiGouMainBean>) JSON.parseArray(dwyList.toString(),CaiGouMainBean.class);
							}
							if (guzhenList != null) {
								chanPinBean = (ArrayList<CaiGouMainBean>) JSON.parseArray(guzhenList.toString(),CaiGouMainBean.class);
							}
							if (piaoliuList != null) {
								chanPinBean = (ArrayList<CaiGouMainBean>) JSON.parseArray(piaoliuList.toString(),CaiGouMainBean.class);
							}
							if (shanList != null) {
								chanPinBean = (ArrayList<CaiGouMainBean>) JSON.parseArray(shanList.toString(),CaiGouMainBean.class);
							}
							// Example: if data holds dwy, guzhen and world, three lists are parsed
							// in turn and only the world list is sent. If none of the five arrays
							// is present, chanPinBean stays empty.
							if (worldList != null) {
								chanPinBean = (ArrayList<CaiGouMainBean>) JSON.parseArray(worldList.toString(),CaiGouMainBean.class);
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
				Bundle data = new Bundle();
				// what is left at 0 here as well, so the chanPinBean key is what identifies this
				// reply.
				data.putSerializable("chanPinBean", chanPinBean);
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			};
		}.start();
	}
	
	/***
	 * 产品搜索列表返回接口
	 * 
	 * @param handler
	 * @param params
	 * @param context
	 */
	public static void chanpinlist(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		// Reads the fifth param on the caller's thread and makes the MyDialogUtils.start call only
		// when its value is exactly "0". With fewer than five params, the exception is thrown
		// here, before any thread starts.
		if (params.get(4).getValue().equals("0")) {
			MyDialogUtils.start(context);
		}
		new Thread() {
			@SuppressWarnings("unchecked")
			public void run() {
				String code = "";
				String wrongcode = "";
				ArrayList<ChanPinBean> chanPinBean = new ArrayList<ChanPinBean>();
				// Needs at least eight params.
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
						+ params.get(7).getValue();
				String reault = InterUtils.reqget(InterUtils.urlhead
						+ UrlList.cgsearch + param, context);
				System.out.println("采购商，产品搜索列表返回接口：" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if (code.equalsIgnoreCase("10000")) {
							// Results are ChanPinBean items from the top-level "list", not
							// CaiGouMainBean.
							JSONArray list = json.optJSONArray("list");
							if (list != null) {
								chanPinBean = (ArrayList<ChanPinBean>) JSON
										.parseArray(list.toString(),
												ChanPinBean.class);
							}
						} else {
							wrongcode = json.optString("code");
						}
					} else {
						code = "f";
						// wrongcode is filled only for bodies shorter than 50 characters. A
						// 300-character non-JSON body sends code "f" with wrongcode "".
						if(reault.length()<50){
							wrongcode = reault;	
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message mes = new Message();
				Bundle data = new Bundle();
				data.putSerializable("chanPinBean", chanPinBean);
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			};
		}.start();
	}

	/***
	 * 标签产品搜索接口
	 * 
	 * @param handler
	 * @param params
	 * @param context
	 */
	public static void tagView(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		// Same rule as chanpinlist: MyDialogUtils.start is called only when the fifth param's
		// value is "0".
		if (params.get(4).getValue().equals("0")) {
			MyDialogUtils.start(context);
		}
		new Thread() {
			@SuppressWarnings("unchecked")
			public void run() {
				String code = "";
				String wrongcode = "";
				ArrayList<ChanPinBean> chanPinBean = new ArrayList<ChanPinBean>();
				// Needs eight params, the same layout chanpinlist builds, but the request goes to
				// UrlList.tagview.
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
						+ params.get(7).getValue();
				String reault = InterUtils.reqget(InterUtils.urlhead
						+ UrlList.tagview + param, context);
				System.out.println("采购商，产品搜索列表(标签)返回接口：" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if (code.equalsIgnoreCase("10000")) {
							JSONArray list = json.optJSONArray("list");
							if (list != null) {
								chanPinBean = (ArrayList<ChanPinBean>) JSON
										.parseArray(list.toString(),
												ChanPinBean.class);
							}
						} else {
							wrongcode = json.optString("code");
						}
					} else {
						code = "f";
						// As in chanpinlist, long non-JSON bodies give code "f" with an empty
						// wrongcode.
						if(reault.length()<50){
							wrongcode = reault;	
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message mes = new Message();
				Bundle data = new Bundle();
				data.putSerializable("chanPinBean", chanPinBean);
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			};
		}.start();
	}

	/***
	 * 产品详情列表接口
	 * 
	 * @param handler
	 * @param params
	 * @param context
	 */
	public static void chanpinlistInfo(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				String is_vip ="";
				ArrayList<ChanPinListBean> parentList = new ArrayList<ChanPinListBean>();
				ArrayList<ChanPinListBean> childListchild = new ArrayList<ChanPinListBean>();
				// parentList and childList are parallel: childList.get(k) holds the children of
				// parentList.get(k).
				ArrayList<ArrayList<ChanPinListBean>> childList = new ArrayList<ArrayList<ChanPinListBean>>();
				// Needs at least five params.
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
				String reault = InterUtils.reqget(InterUtils.urlhead
						+ UrlList.cgproducts + param, context);
				System.out.println("采购商，产品详情列表接口返回结果" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if (code.equalsIgnoreCase("10000")) {
							JSONObject jsonObject = json.optJSONObject("data");
							// getJSONArray, getJSONObject and getString throw JSONException on a
							// missing key, unlike the opt methods. Because code is already "10000"
							// by then, the receiver can get code "10000" with lists that are empty
							// or only partly filled.
							JSONArray groupslist = jsonObject.getJSONArray("parent");
							parentList = (ArrayList<ChanPinListBean>) JSON.parseArray(groupslist.toString(),ChanPinListBean.class);
							JSONObject sub = jsonObject.getJSONObject("info");
							is_vip = jsonObject.getString("is_vip");
							System.out.println("parentList::"+parentList);
							// children of each parent are keyed by its sid
							for (int i = 1; i < parentList.size() + 1; i++) {
								// getSid() + "" turns the sid into the string key used under info.
								// A parent without a matching key throws and stops the loop at
								// that point.
								JSONArray subList = sub.getJSONArray(parentList.get(i - 1).getSid()
										+ "");
								childListchild = (ArrayList<ChanPinListBean>) JSON.parseArray(
										subList.toString(),
										ChanPinListBean.class);
								childList.add(childListchild);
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
				Bundle data = new Bundle();
				data.putSerializable("parentList", parentList);
				data.putSerializable("childList", childList);
				// is_vip stays "" unless every earlier lookup in data succeeded.
				data.putSerializable("is_vip", is_vip);
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			};
		}.start();
	}

	/***
	 * 产品列表详情详情接口
	 * 
	 * @param handler
	 * @param params
	 * @param context
	 */
	public static void chanPinInfomain(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				// Starts as an empty bean, so the "data" key is never null, even when the request
				// fails.
				ChanPinListInfoMainBean od = new ChanPinListInfoMainBean();
				// The full URL is built in one string so it can be printed before the request.
				// Needs five params.
				String url = InterUtils.urlhead + UrlList.cgproductsInfo + "?"
						+ params.get(0).getName() + "="
						+ params.get(0).getValue() + "&"
						+ params.get(1).getName() + "="
						+ params.get(1).getValue() + "&"
						+ params.get(2).getName() + "="
						+ params.get(2).getValue() + "&"
						+ params.get(3).getName() + "="
						+ params.get(3).getValue() + "&"
						+ params.get(4).getName() + "="
						+ params.get(4).getValue();
				System.out.println(url);
				String reault = InterUtils.reqget(url, context);
				System.out.println("采购商，产品列表详情详情接口返回结果" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if (code.equalsIgnoreCase("10000")) {
							// The whole data object becomes one ChanPinListInfoMainBean; nothing
							// outside data is read into it.
							od = JSON.parseObject(json.optJSONObject("data")
									.toString(), ChanPinListInfoMainBean.class);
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
				// what 1 is also sent by writeOrder, payOfLine, payOfLine22, payingOfLine and
				// doalipay.
				mes.what = 1;
				Bundle data = new Bundle();
				data.putSerializable("data", od);
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			};
		}.start();
	}

	/***
	 * 订单填写接口
	 * 
	 * @param handler
	 * @param params
	 * @param context
	 */
	public static void writeOrder(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				String numberToString = "";
				int numberToString1 = 0;
				// All three outputs come from the same data object: data itself as one
				// OrderWriteBean, data.daily as a list of OrderWriteBean, and data.redbags as a
				// list of RedPacketBean.
				OrderWriteBean od = new OrderWriteBean();
				ArrayList<OrderWriteBean> al = new ArrayList<OrderWriteBean>();
				ArrayList<RedPacketBean> redPacketBean = new ArrayList<RedPacketBean>();
				// Needs at least five params.
				String url = InterUtils.urlhead + UrlList.buy + "?"
						+ params.get(0).getName() + "="
						+ params.get(0).getValue() + "&"
						+ params.get(1).getName() + "="
						+ params.get(1).getValue() + "&"
						+ params.get(2).getName() + "="
						+ params.get(2).getValue() + "&"
						+ params.get(3).getName() + "="
						+ params.get(3).getValue()
						+ "&"
						+ params.get(4).getName() + "=" 
						+ params.get(4).getValue();
				System.out.println(url);
				String reault = InterUtils.reqget(url, context);
				System.out.println("订单填写接口返回结果" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if (code.equalsIgnoreCase("10000")) {
							od = JSON.parseObject(json.optJSONObject("data")
									.toString(), OrderWriteBean.class);

							// Runs after od is parsed. If daily is missing, getJSONArray throws,
							// so the receiver gets a filled "data" with empty daily and
							// redPacketBean lists. If only redbags is missing, daily is filled and
							// redPacketBean stays empty.
							al = (ArrayList<OrderWriteBean>) JSON
									.parseArray(
											json.optJSONObject("data")
													.getJSONArray("daily")
													.toString(),
											OrderWriteBean.class);
							redPacketBean = (ArrayList<RedPacketBean>) JSON
									.parseArray(
											json.optJSONObject("data")
													.getJSONArray("redbags")
													.toString(),
											RedPacketBean.class);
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
				mes.what = 1;
				Bundle data = new Bundle();
				data.putSerializable("data", od);
				data.putString("code", code);
				data.putString("numberToString", numberToString);
				data.putInt("numberToString1", numberToString1);
				data.putSerializable("daily", al);
				data.putSerializable("redPacketBean", redPacketBean);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			};
		}.start();
	}

	/***
	 * 提交订单接口
	 * 
	 * @param handler
	 * @param params
	 * @param context
	 */
	public static void payOfLine(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				String numberToString = "";
				String error_msg ="";
				int numberToString1 = 0;
				OrderWriteBean od = new OrderWriteBean();
				// Needs at least sixteen params, indices 0 to 15, each appended as key=value.
				String url = InterUtils.urlhead + UrlList.dobuy + "?"
						+ params.get(0).getName() + "="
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
						+ params.get(11).getValue() + "&"
						+ params.get(12).getName() + "="
						+ params.get(12).getValue() + "&"
						+ params.get(13).getName() + "="
						+ params.get(13).getValue()+"&"
						+ params.get(14).getName() + "="
						+ params.get(14).getValue()+"&"
						+ params.get(15).getName() + "="
						+ params.get(15).getValue();
				System.out.println(url);
				String reault = InterUtils.reqget(url, context);
				System.out.println("订单填写接口返回结果" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if (code.equalsIgnoreCase("10000")) {
							od = JSON.parseObject(json.optJSONObject("data")
									.toString(), OrderWriteBean.class);
						} else if(code.equalsIgnoreCase("20005")){
							error_msg = json.getString("error_msg");
						}
						else {
							// Every other code besides 10000 and 20005 goes to wrongcode, and
							// error_msg stays "".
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
				mes.what = 1;
				Bundle data = new Bundle();
				data.putSerializable("data", od);
				data.putString("code", code);
				data.putString("numberToString", numberToString);
				data.putInt("numberToString1", numberToString1);
				data.putString("error_msg", error_msg);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			};
		}.start();
	}

	/***
	 * 支付接口
	 * 
	 * @param handler
	 * @param params
	 * @param context
	 */
	public static void payOfLine22(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				String numberToString = "";
				int numberToString1 = 0;
				OrderWriteBean od = new OrderWriteBean();
				// Same shape as payOfLine's success path, but against UrlList.pay with five
				// params.
				String url = InterUtils.urlhead + UrlList.pay + "?"
						+ params.get(0).getName() + "="
						+ params.get(0).getValue() + "&"
						+ params.get(1).getName() + "="
						+ params.get(1).getValue() + "&"
						+ params.get(2).getName() + "="
						+ params.get(2).getValue() + "&"
						+ params.get(3).getName() + "="
						+ params.get(3).getValue() + "&"
						+ params.get(4).getName() + "="
						+ params.get(4).getValue();
				System.out.println(url);
				String reault = InterUtils.reqget(url, context);
				System.out.println("订单填写接口返回结果" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if (code.equalsIgnoreCase("10000")) {
							// On success, od is replaced by the bean parsed from data; otherwise
							// the empty OrderWriteBean created above is sent.
							od = JSON.parseObject(json.optJSONObject("data")
									.toString(), OrderWriteBean.class);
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
				mes.what = 1;
				Bundle data = new Bundle();
				data.putSerializable("data", od);
				data.putString("code", code);
				data.putString("numberToString", numberToString);
				data.putInt("numberToString1", numberToString1);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			};
		}.start();
	}

	/***
	 * 支付状态接口
	 * 
	 * @param handler
	 * @param params
	 * @param context
	 */
	public static void payingOfLine(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				// Needs at least six params.
				String url = InterUtils.urlhead + UrlList.dopay + "?"
						+ params.get(0).getName() + "="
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
						+ params.get(5).getValue();
				System.out.println(url);
				String reault = InterUtils.reqget(url, context);
				System.out.println("支付状态返回结果" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						// No payload is parsed here. Success shows only as code "10000" with
						// wrongcode "".
						if (!code.equalsIgnoreCase("10000")) {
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
				mes.what = 1;
				Bundle data = new Bundle();
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			};
		}.start();
	}

	/***
	 * 支付接口
	 * 
	 * @param handler
	 * @param params
	 * @param context
	 */
	public static void doalipay(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "";
				String idCode = "";
				String wrongcode = "";
				// Needs at least seven params.
				String url = InterUtils.urlhead + UrlList.doalipay + "?"
						+ params.get(0).getName() + "="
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
						+ params.get(5).getValue()+"&"
						+ params.get(6).getName() + "="
						+ params.get(6).getValue();
				
				System.out.println(url);
				String reault = InterUtils.reqget(url, context);
				System.out.println("支付状态返回结果" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if (code.equalsIgnoreCase("10000")) {
							// The id is read from the top level of the reply, not from data.
							// optString gives "" when it is missing, so code "10000" can arrive
							// with an empty idCode.
							idCode = json.optString("id");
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
				mes.what = 1;
				Bundle data = new Bundle();
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				// idCode stays "" on every path except a 10000 reply that carries an id.
				data.putString("idCode", idCode);
				mes.setData(data);
				handler.sendMessage(mes);
			};
		}.start();
	}
	
	
}
