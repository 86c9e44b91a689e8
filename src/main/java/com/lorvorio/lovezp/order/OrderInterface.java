/*
 * Runs each order-related server call on a new background thread and reports back through the
 * caller's Handler. Every method follows the same path: build the request, fetch a string through
 * InterUtils, check that it mentions "code", parse the JSON, and post a Message whose Bundle
 * always carries "code" and "wrongcode" plus any parsed payload. Callers tell replies apart by
 * Message.what: 0 for orderlist, 1 for orderdetail and setallcode, 2 for douserd and fuzhuma, 3
 * and 4 for the refund calls, 8 for orderdetail2.
 */
package com.lorvorio.lovezp.order;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.lorvorio.lovezp.orderinfo.OrderDetail;
import com.lorvorio.lovezp.utils.InterUtils;
import com.lorvorio.lovezp.utils.MyDialogUtils;
import com.lorvorio.lovezp.utils.UrlList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInterface {

	/*
	 * orderlist 订单列表
	 */
	public static void orderlist(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {

		// The request and parsing run off the caller's thread; only the finished Message crosses
		// to the Handler's thread.
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				ArrayList<OrderBean> orders = new ArrayList<OrderBean>();
				String reault = InterUtils.reqpost("http://m.tickets.example/api/order",
						params, context);
				System.out.println("订单列表接口返回结果" + reault);
				try {
					// A plain substring test: a body with no "code" anywhere is reported as code
					// "f" with the raw body in wrongcode, and JSON is never parsed.
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						// This endpoint signals success with "1", unlike the "10000" the other
						// calls expect; only then is order_info mapped to OrderBean objects.
						if(code.equalsIgnoreCase("1")){
							JSONArray js=json.optJSONArray("order_info");
							orders=(ArrayList<OrderBean>) JSON.parseArray(js.toString(), OrderBean.class);
						}else{
							// On any other code, wrongcode repeats the code itself, so both Bundle
							// keys hold the same value.
							wrongcode=json.optString("code");
						}
					} else {
						code = "f";
						wrongcode = reault;
					}

				} catch (JSONException e) {
					// A malformed body ends here with code possibly already set, and the message
					// is still sent, for example with an empty orders list.
					e.printStackTrace();
				}
				// what is left at 0; the Bundle keys are orders, code and wrongcode.
				Message mes = new Message();
				Bundle data = new Bundle();
				data.putSerializable("orders", orders);
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);

			};
		}.start();
	}
	/*
	 * orderdetail 订单详情，显示加载框
	 */
	public static void orderdetail(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {
		// Shows a loading dialog on the calling thread before the worker starts; this method does
		// not close it, so the handler side has to.
		MyDialogUtils.start(context);
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				ArrayList<OrderDetail> orders = new ArrayList<OrderDetail>();
				OrderDetail od = new OrderDetail();
				// Reads exactly the first five pairs by index and joins them into a GET query as
				// given, so the list must hold at least five in the server's expected order;
				// extras are ignored.
				String url = InterUtils.urlhead + UrlList.orderdetailPhone + "?"
						+ params.get(0).getName() + "=" + params.get(0).getValue()
						+ "&" + params.get(1).getName() + "=" + params.get(1).getValue()
						+ "&" + params.get(2).getName() + "=" + params.get(2).getValue()
						+ "&" + params.get(3).getName() + "=" + params.get(3).getValue()
						+ "&" + params.get(4).getName() + "=" + params.get(4).getValue();
				System.out.println(url);
				String reault = InterUtils.reqget(url ,context);
				System.out.println("订单详情接口返回结果" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						// On "10000" the same order_detail object is parsed twice: its userinfo
						// array becomes the list and the whole object becomes od.
						if(code.equalsIgnoreCase("10000")){
							JSONArray js=json.optJSONObject("order_detail").getJSONArray("userinfo");
							orders=(ArrayList<OrderDetail>) JSON.parseArray(js.toString(), OrderDetail.class);
							od=JSON.parseObject(json.optJSONObject("order_detail").toString(), OrderDetail.class);
						}else{
							wrongcode=json.optString("code");
						}
					} else {
						code = "f";
						wrongcode = reault;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message mes = new Message();
				mes.what=1;
				Bundle data = new Bundle();
				// Both keys are always set; on failure they hold the empty list and the blank
				// OrderDetail created above.
				data.putSerializable("orderdetail", orders);
				data.putSerializable("orderdetail1", od);
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);

			};
		}.start();
	}
	/*
	 * setallcode 设置已经全部出码
	 */
	public static void setallcode(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {

		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				ArrayList<OrderBean> orders = new ArrayList<OrderBean>();
				// Same five-pair GET query as orderdetail, aimed at the setallcode path.
				String url = InterUtils.urlhead + UrlList.setallcode + "?"
						+ params.get(0).getName() + "=" + params.get(0).getValue()
						+ "&" + params.get(1).getName() + "=" + params.get(1).getValue()
						+ "&" + params.get(2).getName() + "=" + params.get(2).getValue()
						+ "&" + params.get(3).getName() + "=" + params.get(3).getValue()
						+ "&" + params.get(4).getName() + "=" + params.get(4).getValue();
				System.out.println(url);
				String reault = InterUtils.reqget(url ,context);
				System.out.println("订单详情标记已出码" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						// Only a code other than "10000" fills wrongcode, so an empty wrongcode
						// means success.
						if(!code.equals("10000")){
							wrongcode=json.optString("code");
						}
					} else {
						code = "f";
						wrongcode = reault;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message mes = new Message();
				// Shares what 1 with orderdetail, so a handler serving both must look at the
				// Bundle keys to tell them apart.
				mes.what=1;
				Bundle data = new Bundle();
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);

			};
		}.start();
	}
	/*
	 * douserd 设置已经使用
	 */
	public static void douserd(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {

		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				ArrayList<OrderBean> orders = new ArrayList<OrderBean>();
				// Five pairs again, sent to the douserd path.
				String url = InterUtils.urlhead + UrlList.douserd + "?"
						+ params.get(0).getName() + "=" + params.get(0).getValue()
						+ "&" + params.get(1).getName() + "=" + params.get(1).getValue()
						+ "&" + params.get(2).getName() + "=" + params.get(2).getValue()
						+ "&" + params.get(3).getName() + "=" + params.get(3).getValue()
						+ "&" + params.get(4).getName() + "=" + params.get(4).getValue();
				System.out.println(url);
				String reault = InterUtils.reqget(url ,context);
				System.out.println("订单详情标记已使用接口返回结果" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if(!code.equals("10000")){
							wrongcode=json.optString("code");
						}
					} else {
						code = "f";
						wrongcode = reault;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message mes = new Message();
				// fuzhuma replies with this same what value.
				mes.what=2;
				Bundle data = new Bundle();
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);

			};
		}.start();
	}
	/*
	 * refundok 订单详情同意退票
	 */
	public static void refundok(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {

		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				ArrayList<OrderBean> orders = new ArrayList<OrderBean>();
				// The refund calls read six pairs, so the list must hold at least six.
				String url = InterUtils.urlhead + UrlList.refundok + "?"
						+ params.get(0).getName() + "=" + params.get(0).getValue()
						+ "&" + params.get(1).getName() + "=" + params.get(1).getValue()
						+ "&" + params.get(2).getName() + "=" + params.get(2).getValue()
						+ "&" + params.get(3).getName() + "=" + params.get(3).getValue()
						+ "&" + params.get(4).getName() + "=" + params.get(4).getValue()
						+ "&" + params.get(5).getName() + "=" + params.get(5).getValue();
				System.out.println(url);
				String reault = InterUtils.reqget(url ,context);
				System.out.println("订单详情同意退票接口返回结果:" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if(!code.equals("10000")){
							wrongcode=json.optString("code");
						}
					} else {
						// Unlike the other calls, a body with no "code" is reported as "10010"
						// rather than "f", so the handler's failure check here has to match that
						// value.
						code = "10010";
						wrongcode = reault;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message mes = new Message();
				// what 3 marks the approve-refund reply.
				mes.what=3;
				Bundle data = new Bundle();
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);

			};
		}.start();
	}
	/*
	 * refundno 订单详情拒绝退票
	 */
	public static void refundno(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {

		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				ArrayList<OrderBean> orders = new ArrayList<OrderBean>();
				// Six pairs, as in refundok, sent to the refundno path.
				String url = InterUtils.urlhead + UrlList.refundno + "?"
						+ params.get(0).getName() + "=" + params.get(0).getValue()
						+ "&" + params.get(1).getName() + "=" + params.get(1).getValue()
						+ "&" + params.get(2).getName() + "=" + params.get(2).getValue()
						+ "&" + params.get(3).getName() + "=" + params.get(3).getValue()
						+ "&" + params.get(4).getName() + "=" + params.get(4).getValue()
						+ "&" + params.get(5).getName() + "=" + params.get(5).getValue();
				System.out.println(url);
				String reault = InterUtils.reqget(url ,context);
				System.out.println("订单详情拒绝退票接口返回结果" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if(!code.equals("10000")){
							wrongcode=json.optString("code");
						}
					} else {
						code = "f";
						wrongcode = reault;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message mes = new Message();
				// what 4 marks the reject-refund reply.
				mes.what=4;
				Bundle data = new Bundle();
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);

			};
		}.start();
	}
	/*
	 * fuzhuma 订单详情设置辅助码
	 */
	public static void fuzhuma(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {

		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				ArrayList<OrderBean> orders = new ArrayList<OrderBean>();
				// Five pairs sent to the sethelpcard path.
				String url = InterUtils.urlhead + UrlList.sethelpcard + "?"
						+ params.get(0).getName() + "=" + params.get(0).getValue()
						+ "&" + params.get(1).getName() + "=" + params.get(1).getValue()
						+ "&" + params.get(2).getName() + "=" + params.get(2).getValue()
						+ "&" + params.get(3).getName() + "=" + params.get(3).getValue()
						+ "&" + params.get(4).getName() + "=" + params.get(4).getValue();
				System.out.println(url);
				String reault = InterUtils.reqget(url ,context);
				System.out.println("订单详情设置辅助码接口返回结果" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if(!code.equals("10000")){
							wrongcode=json.optString("code");
						}
					} else {
						code = "f";
						wrongcode = reault;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message mes = new Message();
				// Same what as douserd; both carry only code and wrongcode.
				mes.what=2;
				Bundle data = new Bundle();
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);

			};
		}.start();
	}
	/*
	 * orderdetail2 订单详情，不显示加载框，结果以 what=8 发送
	 */
	public static void orderdetail2(final Handler handler,
			final List<BasicNameValuePair> params, final Context context) {

		// Same request and parsing as orderdetail but without the loading dialog, replying with
		// what 8 so the handler can tell it from the dialog-backed call.
		new Thread() {
			public void run() {
				String code = "";
				String wrongcode = "";
				ArrayList<OrderDetail> orders = new ArrayList<OrderDetail>();
				OrderDetail od = new OrderDetail();
				String url = InterUtils.urlhead + UrlList.orderdetailPhone + "?"
						+ params.get(0).getName() + "=" + params.get(0).getValue()
						+ "&" + params.get(1).getName() + "=" + params.get(1).getValue()
						+ "&" + params.get(2).getName() + "=" + params.get(2).getValue()
						+ "&" + params.get(3).getName() + "=" + params.get(3).getValue()
						+ "&" + params.get(4).getName() + "=" + params.get(4).getValue();
				System.out.println(url);
				String reault = InterUtils.reqget(url ,context);
				System.out.println("订单详情接口返回结果" + reault);
				try {
					if (reault.contains("code")) {
						JSONObject json = new JSONObject(reault);
						code = json.optString("code");
						if(code.equalsIgnoreCase("10000")){
							JSONArray js=json.optJSONObject("order_detail").getJSONArray("userinfo");
							orders=(ArrayList<OrderDetail>) JSON.parseArray(js.toString(), OrderDetail.class);
							od=JSON.parseObject(json.optJSONObject("order_detail").toString(), OrderDetail.class);
						}else{
							wrongcode=json.optString("code");
						}
					} else {
						code = "f";
						wrongcode = reault;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message mes = new Message();
				// 8 is used by no other method here, and the payload keys match orderdetail so the
				// same unpacking code works.
				mes.what=8;
				Bundle data = new Bundle();
				data.putSerializable("orderdetail", orders);
				data.putSerializable("orderdetail1", od);
				data.putString("code", code);
				data.putString("wrongcode", wrongcode);
				mes.setData(data);
				handler.sendMessage(mes);

			};
		}.start();
	}
}
