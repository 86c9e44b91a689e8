/*
 * Each public method runs one account request to the server on a new background thread and reports
 * the outcome to the caller's Handler as a Message whose Bundle carries a "code" string and a
 * "wrongcode" string. The pattern is the same in every method: start a progress dialog on the
 * calling thread, build a URL from InterUtils.urlhead plus a UrlList path, fetch the reply,
 * classify it, then send the Message. The two login calls also add a parsed Userbean under "user",
 * and updategeren posts its parameters and reports "headurl". The class holds no fields, so calls
 * share no state and can run in any order.
 */
package com.lorvorio.lovezp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.lorvorio.lovezp.utils.InterUtils;
import com.lorvorio.lovezp.utils.MyDialogUtils;
import com.lorvorio.lovezp.utils.UrlList;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能描述 ： 采购商用户 操作类
 */
public class UserInterface {

	/**
	 * 供应商用户登录
	 */
	public static void login(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		// Runs on the caller's thread before the worker starts, so the dialog shows while the
		// request is in flight.
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				Userbean user = null;
				final String reault;
				// Parameters are read strictly by position 0 to 4, so the list needs at least five
				// entries and any beyond the fifth are ignored. For example, pairs (a,1) (b,2)
				// (c,3) (d,4) (e,5) give urlhead + login + "?a=1&b=2&c=3&d=4&e=5". Fewer entries
				// throw IndexOutOfBoundsException on the worker thread, and no Message is sent.
				final String url = InterUtils.urlhead + UrlList.login + "?"
						+ params.get(0).getName() + "=" + params.get(0).getValue() + "&"
						+ params.get(1).getName() + "=" + params.get(1).getValue()+ "&"
						+ params.get(2).getName() + "=" + params.get(2).getValue() + "&"
						+ params.get(3).getName() + "=" + params.get(3).getValue()+ "&"
						+ params.get(4).getName() + "=" + params.get(4).getValue();
				// Blocking GET, which is why the whole body runs inside the new Thread rather than
				// on the caller's thread.
				reault = InterUtils.reqget(url, context);
				System.out.println("登陆接口返回结果" + reault);
				JSONObject json;
				try {
					// A plain substring test, not a JSON check: any body containing the text
					// "code" is handed to the parser. If that body is not valid JSON, the
					// JSONException is caught and code and wrongcode both stay "".
					if (reault.contains("code")) {
						json = new JSONObject(reault);
						code = json.optString("code");
						// "10000" is the only success value; the comparison ignores case, although
						// the value is numeric.
						if (code.equalsIgnoreCase("10000")) {// 登录成功
							// The "member" object is turned back into text and rebound by fastjson
							// into a Userbean. On success, then, "user" is that bean and
							// "wrongcode" stays "".
							user = JSON.parseObject(json.optJSONObject("member").toString(), Userbean.class);
						} else {
							// On a server error, wrongcode repeats the code value, so the handler
							// sees the same string under both keys.
							wrongcode = json.optString("code");
						}
					} else {
						// "f" marks a reply with no code field, such as an error page. wrongcode
						// then carries the raw body so the handler can show or log it.
						code = "f";
						wrongcode = reault;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The Message is built even after a caught JSONException, so the handler still
				// gets a reply for an unparsable body.
				Message mes = new Message();
				Bundle data = new Bundle();
				// user is null unless the code was "10000", so the handler must check code before
				// using it.
				data.putSerializable("user", user);
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				// sendMessage queues the result on the Handler's own thread, so UI work happens
				// there and not on this worker.
				handler.sendMessage(mes);
			};
		}.start();
	}
	/**
	 * 采购商用户登录
	 */
	public static void login1(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				Userbean user = null;
				final String reault;
				// Same flow as login, but against UrlList.clogin, with the same five positional
				// parameters and the same "user", "code" and "wrongcode" keys.
				final String url = InterUtils.urlhead + UrlList.clogin + "?"
						+ params.get(0).getName() + "=" + params.get(0).getValue() + "&"
						+ params.get(1).getName() + "=" + params.get(1).getValue()+ "&"
						+ params.get(2).getName() + "=" + params.get(2).getValue() + "&"
						+ params.get(3).getName() + "=" + params.get(3).getValue()+ "&"
						+ params.get(4).getName() + "=" + params.get(4).getValue();
				reault = InterUtils.reqget(url, context);
				System.out.println("登陆接口返回结果" + reault);
				JSONObject json;
				try {
					if (reault.contains("code")) {
						json = new JSONObject(reault);
						code = json.optString("code");
						if (code.equalsIgnoreCase("10000")) {// 登录成功
							user = JSON.parseObject(json.optJSONObject("member").toString(), Userbean.class);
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
				data.putSerializable("user", user);
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			};
		}.start();
	}
	
	/**
	 * 采购商用户注册
	 */
	public static void cgRegister(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				final String reault;
				// Needs at least twelve entries, read as positions 0 to 11. Registration returns
				// no user, so the Bundle carries only code and wrongcode.
				final String url = InterUtils.urlhead + UrlList.doregister + "?"
						+ params.get(0).getName() + "=" + params.get(0).getValue() + "&"
						+ params.get(1).getName() + "=" + params.get(1).getValue()+ "&"
						+ params.get(2).getName() + "=" + params.get(2).getValue() + "&"
						+ params.get(3).getName() + "=" + params.get(3).getValue()+ "&"
						+ params.get(4).getName() + "=" + params.get(4).getValue()+ "&"
						+ params.get(5).getName() + "=" + params.get(5).getValue()+ "&"
						+ params.get(6).getName() + "=" + params.get(6).getValue()+ "&"
						+ params.get(7).getName() + "=" + params.get(7).getValue()+ "&"
						+ params.get(8).getName() + "=" + params.get(8).getValue()+ "&"
						+ params.get(9).getName() + "=" + params.get(9).getValue()+ "&"
						+ params.get(10).getName() + "=" + params.get(10).getValue()+ "&"
						+ params.get(11).getName() + "=" + params.get(11).getValue();
				reault = InterUtils.reqget(url, context);
				System.out.println("采购商注册接口返回结果：" + reault);
				JSONObject json;
				try {
					if (reault.contains("code")) {
						json = new JSONObject(reault);
						code = json.optString("code");
						// On success, code is "10000" and wrongcode stays "". On any other code,
						// wrongcode equals code.
						if (!code.equalsIgnoreCase("10000")){
							wrongcode = json.optString("code");
						}
					} else {
						// A reply without the code text yields "f" with the raw body in wrongcode,
						// as in the login calls.
						code = "f";
						wrongcode = reault;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message mes = new Message();
				Bundle data = new Bundle();
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			};
		}.start();
	}
	/**
	 * 供票商用户注册
	 */
	public static void gpRegister(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				final String reault;
				// Uses the same UrlList.doregister path as cgRegister, so only the parameters
				// differ between the two. It reads fifteen positional entries, 0 to 14, against
				// cgRegister's twelve.
				final String url = InterUtils.urlhead + UrlList.doregister + "?"
						+ params.get(0).getName() + "=" + params.get(0).getValue() + "&"
						+ params.get(1).getName() + "=" + params.get(1).getValue()+ "&"
						+ params.get(2).getName() + "=" + params.get(2).getValue() + "&"
						+ params.get(3).getName() + "=" + params.get(3).getValue()+ "&"
						+ params.get(4).getName() + "=" + params.get(4).getValue()+ "&"
						+ params.get(5).getName() + "=" + params.get(5).getValue()+ "&"
						+ params.get(6).getName() + "=" + params.get(6).getValue()+ "&"
						+ params.get(7).getName() + "=" + params.get(7).getValue()+ "&"
						+ params.get(8).getName() + "=" + params.get(8).getValue()+ "&"
						+ params.get(9).getName() + "=" + params.get(9).getValue()+ "&"
						+ params.get(10).getName() + "=" + params.get(10).getValue()+ "&"
						+ params.get(11).getName() + "=" + params.get(11).getValue()+ "&"
						+ params.get(12).getName() + "=" + params.get(12).getValue()+ "&"
						+ params.get(13).getName() + "=" + params.get(13).getValue()+ "&"
						+ params.get(14).getName() + "=" + params.get(14).getValue();
				reault = InterUtils.reqget(url, context);
				System.out.println("供票商注册接口返回结果：" + reault);
				JSONObject json;
				try {
					if (reault.contains("code")) {
						json = new JSONObject(reault);
						code = json.optString("code");
						// Success and failure are classified exactly as in cgRegister, so one
						// handler routine can serve both registrations.
						if (!code.equalsIgnoreCase("10000")){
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
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			};
		}.start();
	}
	
	/**
	 * 采购商用户注册2
	 */
	public static void cgRegister2(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				final String reault;
				// Sends seven positional entries, 0 to 6, to UrlList.dosetinfo. The reply is
				// classified the same way as in the other registration calls.
				final String url = InterUtils.urlhead + UrlList.dosetinfo + "?"
						+ params.get(0).getName() + "=" + params.get(0).getValue() + "&"
						+ params.get(1).getName() + "=" + params.get(1).getValue()+ "&"
						+ params.get(2).getName() + "=" + params.get(2).getValue() + "&"
						+ params.get(3).getName() + "=" + params.get(3).getValue()+ "&"
						+ params.get(4).getName() + "=" + params.get(4).getValue()+ "&"
						+ params.get(5).getName() + "=" + params.get(5).getValue()+ "&"
						+ params.get(6).getName() + "=" + params.get(6).getValue();
				reault = InterUtils.reqget(url, context);
				System.out.println("采购商注册接口返回结果：" + reault);
				JSONObject json;
				try {
					if (reault.contains("code")) {
						json = new JSONObject(reault);
						code = json.optString("code");
						// wrongcode is filled only for a non-"10000" code, so an empty wrongcode
						// with code "10000" means success.
						if (!code.equalsIgnoreCase("10000")){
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
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			};
		}.start();
	}
	
	/**
	 * Sends four positional entries, 0 to 3, to UrlList.docheck and reports code and wrongcode
	 * like the registration calls, with no extra payload.
	 */
	public static void docheck(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				final String reault;
				// Exactly positions 0 to 3 are used; a list shorter than four throws before any
				// request is made.
				final String url = InterUtils.urlhead + UrlList.docheck + "?"
						+ params.get(0).getName() + "=" + params.get(0).getValue() + "&"
						+ params.get(1).getName() + "=" + params.get(1).getValue()+ "&"
						+ params.get(2).getName() + "=" + params.get(2).getValue() + "&"
						+ params.get(3).getName() + "=" + params.get(3).getValue();
				reault = InterUtils.reqget(url, context);
				System.out.println("采购商注册接口返回结果：" + reault);
				JSONObject json;
				try {
					if (reault.contains("code")) {
						json = new JSONObject(reault);
						code = json.optString("code");
						if (!code.equalsIgnoreCase("10000")){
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
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			};
		}.start();
	}
	/**
	 * Like docheck, but against UrlList.docheck_two, with five positional entries, 0 to 4.
	 */
	public static void docheck_two(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				final String reault;
				final String url = InterUtils.urlhead + UrlList.docheck_two + "?"
						+ params.get(0).getName() + "=" + params.get(0).getValue() + "&"
						+ params.get(1).getName() + "=" + params.get(1).getValue()+ "&"
						+ params.get(2).getName() + "=" + params.get(2).getValue() + "&"
						+ params.get(3).getName() + "=" + params.get(3).getValue()+ "&"
						+ params.get(4).getName() + "=" + params.get(4).getValue();
				reault = InterUtils.reqget(url, context);
				System.out.println("采购商注册接口返回结果：" + reault);
				JSONObject json;
				try {
					if (reault.contains("code")) {
						json = new JSONObject(reault);
						code = json.optString("code");
						// With code "10000", the Bundle has an empty wrongcode, matching the other
						// check and registration calls.
						if (!code.equalsIgnoreCase("10000")){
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
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			};
		}.start();
	}
	/**
	 * Like docheck_two, but against UrlList.docheck_three, again with five positional entries.
	 */
	public static void docheck_three(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				final String reault;
				final String url = InterUtils.urlhead + UrlList.docheck_three + "?"
						+ params.get(0).getName() + "=" + params.get(0).getValue() + "&"
						+ params.get(1).getName() + "=" + params.get(1).getValue()+ "&"
						+ params.get(2).getName() + "=" + params.get(2).getValue() + "&"
						+ params.get(3).getName() + "=" + params.get(3).getValue()+ "&"
						+ params.get(4).getName() + "=" + params.get(4).getValue();
				reault = InterUtils.reqget(url, context);
				System.out.println("采购商注册接口返回结果：" + reault);
				JSONObject json;
				try {
					if (reault.contains("code")) {
						json = new JSONObject(reault);
						code = json.optString("code");
						// The reply is classified the same way, so the handler can tell "f" (no
						// code field) from a server error code.
						if (!code.equalsIgnoreCase("10000")){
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
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			};
		}.start();
	}
	/**
	 * 采购商用户中心编辑
	 */
	public static void editing(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				final String reault;
				// Sends nine positional entries, 0 to 8, to UrlList.doedit. The reply carries no
				// data beyond the code, so only code and wrongcode are reported.
				final String url = InterUtils.urlhead + UrlList.doedit + "?"
						+ params.get(0).getName() + "=" + params.get(0).getValue() + "&"
						+ params.get(1).getName() + "=" + params.get(1).getValue()+ "&"
						+ params.get(2).getName() + "=" + params.get(2).getValue() + "&"
						+ params.get(3).getName() + "=" + params.get(3).getValue()+ "&"
						+ params.get(4).getName() + "=" + params.get(4).getValue()+ "&"
						+ params.get(5).getName() + "=" + params.get(5).getValue()+ "&"
						+ params.get(6).getName() + "=" + params.get(6).getValue()+ "&"
						+ params.get(7).getName() + "=" + params.get(7).getValue()+ "&"
						+ params.get(8).getName() + "=" + params.get(8).getValue();
				reault = InterUtils.reqget(url, context);
				System.out.println("采购商用户中心编辑返回结果：" + reault);
				JSONObject json;
				try {
					if (reault.contains("code")) {
						json = new JSONObject(reault);
						code = json.optString("code");
						// As with the registration calls, a non-success reply puts the code value
						// itself into wrongcode.
						if (!code.equalsIgnoreCase("10000")){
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
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);
			};
		}.start();
	}
	
	/**
	 * 个人中心接口
	 */
	public static void updategeren(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				final String reault;
				// No query string here: the parameters travel in the POST body instead.
				final String url = InterUtils.urlhead + UrlList.douserd;
				// reqpost receives the whole list, so every entry is sent, unlike the GET calls,
				// which read a fixed count by index.
				reault = InterUtils.reqpost(url, params, context);
				// Stays "" unless a parsed reply has a headurl, which makes the check below fall
				// to "F".
				String headurl = "";
				System.out.println("个人信息接口返回结果" + reault);
				JSONObject json;
				try {
					// Success here is judged by the reply's headurl being a link, not by a code
					// field. The flag is uppercase "T" or "F", unlike the lowercase "f" used by
					// the other calls.
					if (reault.contains("http")) {
						json = new JSONObject(reault);
						headurl = json.optString("headurl");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A body that is not valid JSON, or names a link elsewhere than in headurl,
				// reports "F".
				if (headurl.contains("http")) {
					code = "T";
				} else {
					code = "F";
					wrongcode = reault;
				}
				// Unlike the GET calls, this Bundle never carries "user", and its code is "T" or
				// "F" rather than the server's own value.
				Message mes = new Message();
				Bundle data = new Bundle();
				data.putString("wrongcode", wrongcode);
				data.putString("code", code);
				// headurl holds a link only when code is "T". wrongcode holds the raw body only
				// when code is "F".
				data.putString("headurl", headurl);
				mes.setData(data);
				handler.sendMessage(mes);
			};
		}.start();
	}
}
