/*
 * Lists the server endpoint names as string constants, grouped by area of the app; each value is
 * exactly its field name, case included. Callers choose a name here and add it after
 * InterUtils.urlhead. When adding or renaming an entry, keep the value's spelling and case exactly
 * as the server expects, since nothing here checks it.
 */
package com.lorvorio.lovezp.utils;

/**
 * 接口地址：每个名字接在 InterUtils.urlhead 后面，再接 "?" 和参数
 */
public class UrlList {

	// 登录、注册、找回密码
	public static final String login = "login";// 供应商登录
	public static final String clogin = "clogin";// 采购商登录
	public static final String doregister = "doregister";// 注册第一步
	public static final String dosetinfo = "dosetinfo";// 注册第二步
	public static final String docheck = "docheck";// 找回密码：发送短信
	public static final String docheck_two = "docheck_two";// 找回密码：校验短信
	public static final String docheck_three = "docheck_three";// 找回密码：重设密码
	public static final String doedit = "doedit";// 修改用户信息
	public static final String douserd = "douserd";// 设置已经使用

	// 采购商首页
	public static final String config = "config";
	public static final String hotcity = "hotcity";
	public static final String hotview = "hotview";
	public static final String hotviewlist = "hotviewlist";
	public static final String tuijian = "tuijian";

	// 产品
	public static final String sousuoMainPlays = "sousuoMainPlays";
	public static final String cgsearch = "cgsearch";
	public static final String tagview = "tagview";
	public static final String cgproducts = "cgproducts";
	public static final String cgproductsInfo = "cgproductsInfo";

	// 下单、支付
	public static final String buy = "buy";
	public static final String dobuy = "dobuy";
	public static final String pay = "pay";
	public static final String dopay = "dopay";
	public static final String doalipay = "doalipay";

	// 采购商订单
	public static final String order = "order";
	public static final String detail = "detail";
	public static final String cancel = "cancel";
	public static final String dorefund = "dorefund";
	public static final String doremind = "doremind";
	public static final String addcomp = "addcomp";

	// 供应商订单
	public static final String orderlist = "orderlist";
	public static final String orderdetailPhone = "orderdetailPhone";
	public static final String setallcode = "setallcode";
	public static final String refundok = "refundok";
	public static final String refundno = "refundno";
	public static final String sethelpcard = "sethelpcard";

	// 财务、公告、红包、收藏
	public static final String caiWu = "caiWu";
	public static final String caiGouNotice = "caiGouNotice";
	public static final String lookNotice = "lookNotice";
	public static final String upDate = "upDate";
	public static final String downDate = "downDate";
	public static final String redCoupons = "redCoupons";
	public static final String favorites = "favorites";
	public static final String nfavorites = "nfavorites";
	public static final String yfavorites = "yfavorites";
}
