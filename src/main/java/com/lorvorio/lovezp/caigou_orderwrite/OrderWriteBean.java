/*
 * Carries ticket product and order details as string properties, each with a getter and setter. It
 * implements Serializable, so it can go wherever a Serializable object is accepted. Its
 * credentials, credentials_num, is_phone_num and is_realname values match the flags
 * LvOrderWriteAdapter takes; min_number there is an int and here a string.
 */
package com.lorvorio.lovezp.caigou_orderwrite;

import java.io.Serializable;

public class OrderWriteBean implements Serializable{
	
	/**
	 * 生成串行版本识别码 
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * These ten fields start as empty strings, so their getters return "" before any setter runs.
	 * Fields declared later have no initializer and stay null until set.
	 */
	private String cancel_method = "";
	private String certificate_type = "";
	private String daily = "";
	private String max_number = "";
	private String min_number = "";
	private String pname = "";
	private String refund_method = "";
	private String sell_price = "";
	private String ticket_date = "";
	private String ticket_timelimit = "";
	
	

	/**
	 * 收藏
	 */
	private String favorites = "";

	public String getFavorites() {
		return favorites;
	}

	public void setFavorites(String favorites) {
		this.favorites = favorites;
	}

	@Override
	public String toString() {
		// Covers all 25 instance fields, including those declared below it, since field order in a
		// Java class does not matter here. Null fields print as the word null.
		return "OrderWriteBean [cancel_method=" + cancel_method
				+ ", certificate_type=" + certificate_type + ", daily=" + daily
				+ ", max_number=" + max_number + ", min_number=" + min_number
				+ ", pname=" + pname + ", refund_method=" + refund_method
				+ ", sell_price=" + sell_price + ", ticket_date=" + ticket_date
				+ ", ticket_timelimit=" + ticket_timelimit + ", favorites="
				+ favorites + ", totalmoney=" + totalmoney + ", stock=" + stock
				+ ", date=" + date + ", price=" + price + ", orderid="
				+ orderid + ", money_pay=" + money_pay + ", godate=" + godate
				+ ", num=" + num + ", ticket_get=" + ticket_get
				+ ", inter_method=" + inter_method + ", credentials="
				+ credentials + ", credentials_num=" + credentials_num
				+ ", is_phone_num=" + is_phone_num + ", is_realname="
				+ is_realname + "]";
	}

	public String getTotalmoney() {
		return totalmoney;
	}

	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}

	/**
	 * 总价格
	 */
	private String totalmoney;

	/**
	 * 提取凭证
	 */
	private String inter_method;

	/**
	 * 提取截止日期
	 */
	private String ticket_get;

	/**
	 * 使用是否需要身份证
	 */
	private String credentials;

	/**
	 * 不需要身份证门票数量
	 */
	private String credentials_num;

	/**
	 * Null until set; the adapter's phone and name checks treat a null flag as matching neither
	 * "0" nor "1".
	 */
	public String getIs_phone_num() {
		return is_phone_num;
	}

	public void setIs_phone_num(String is_phone_num) {
		this.is_phone_num = is_phone_num;
	}

	public String getIs_realname() {
		return is_realname;
	}

	public void setIs_realname(String is_realname) {
		this.is_realname = is_realname;
	}

	/**
	 * 是否需要电话
	 */
	private String is_phone_num;

	/**
	 * 是否需要姓名
	 */
	private String is_realname;

	public String getInter_method() {
		return inter_method;
	}

	public void setInter_method(String inter_method) {
		this.inter_method = inter_method;
	}

	/**
	 * In LvOrderWriteAdapter, "0" to "3" are the recognised values, and "3" also needs
	 * credentials_num.
	 */
	public String getCredentials() {
		return credentials;
	}

	public void setCredentials(String credentials) {
		this.credentials = credentials;
	}

	/**
	 * Kept as text; the adapter's "3" mode parses it with Double.parseDouble, so it must then hold
	 * a number.
	 */
	public String getCredentials_num() {
		return credentials_num;
	}

	public void setCredentials_num(String credentials_num) {
		this.credentials_num = credentials_num;
	}

	public String getGodate() {
		return godate;
	}

	public void setGodate(String godate) {
		this.godate = godate;
	}

	/**
	 * The quantity is a string here, unlike the int num in LvOrderWriteBean, so any arithmetic on
	 * it needs a parse first.
	 */
	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTicket_get() {
		return ticket_get;
	}

	public void setTicket_get(String ticket_get) {
		this.ticket_get = ticket_get;
	}

	/**
	 * 游玩日期
	 */
	private String godate;

	/**
	 * 购买数量
	 */
	private String num;

	/**
	 * Passing this to the adapter's int parameter needs a parse such as Integer.parseInt, which
	 * throws NumberFormatException on the "" default.
	 */
	public String getMin_number() {
		return min_number;
	}

	public void setMin_number(String min_number) {
		this.min_number = min_number;
	}

	/**
	 * money_pay and orderid have no initializer, so they read null until the setters run.
	 */
	public String getMoney_pay() {
		return money_pay;
	}

	public void setMoney_pay(String money_pay) {
		this.money_pay = money_pay;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	/**
	 * 订单id
	 */
	private String orderid;

	/**
	 * 支付总额
	 */
	private String money_pay;

	public String getCancel_method() {
		return cancel_method;
	}

	public void setCancel_method(String cancel_method) {
		this.cancel_method = cancel_method;
	}

	public String getCertificate_type() {
		return certificate_type;
	}

	public void setCertificate_type(String certificate_type) {
		this.certificate_type = certificate_type;
	}

	public String getDaily() {
		return daily;
	}

	public void setDaily(String daily) {
		this.daily = daily;
	}

	public String getMax_number() {
		return max_number;
	}

	public void setMax_number(String max_number) {
		this.max_number = max_number;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getRefund_method() {
		return refund_method;
	}

	public void setRefund_method(String refund_method) {
		this.refund_method = refund_method;
	}

	public String getSell_price() {
		return sell_price;
	}

	public void setSell_price(String sell_price) {
		this.sell_price = sell_price;
	}

	public String getTicket_date() {
		return ticket_date;
	}

	public void setTicket_date(String ticket_date) {
		this.ticket_date = ticket_date;
	}

	public String getTicket_timelimit() {
		return ticket_timelimit;
	}

	public void setTicket_timelimit(String ticket_timelimit) {
		this.ticket_timelimit = ticket_timelimit;
	}

	/**
	 * stock, date and price, declared at the end of the class, are also null until their setters
	 * run.
	 */
	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * 库存
	 */
	private String stock;

	/**
	 * 日期
	 */
	private String date;

	/**
	 * 价格
	 */
	private String price;
}
