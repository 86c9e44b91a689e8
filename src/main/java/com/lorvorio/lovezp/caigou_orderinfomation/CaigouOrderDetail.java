/*
 * Serializable data bean for one order record: every field is a String that starts as null and has
 * a plain getter and setter, and toString lists them all. CaigouOrderInfoAdapter in the same
 * package reads name, phone, idcard and helpcard from each instance to fill one list row. Nothing
 * here converts or checks values, so fields such as sell_price, go_date and status keep exactly
 * the text they were set with.
 */
package com.lorvorio.lovezp.caigou_orderinfomation;

import java.io.Serializable;

/**
 * Serializable so an instance can be written whole with Java serialization; every field is a
 * String, so each field can be serialized too.
 */
public class CaigouOrderDetail implements Serializable {


	/**
	 * Field names use underscores and the accessors follow them directly, e.g. advise_sell_price
	 * pairs with getAdvise_sell_price and setAdvise_sell_price. Renaming a field therefore means
	 * renaming its getter, its setter and its toString label as well.
	 */
	private String advise_sell_price;
	private String cancel_time_limit;
	private String credentials;
	private String go_date;
	private String inter_method;
	private String other_intro;
	private String pay_money;
	private String pay_type;
	private String pname;
	private String price_info;
	private String pro_type;
	private String sell_price;
	private String send_code_time;
	private String stock;
	private String ticket_get;
	private String ticket_valid;
	private String time_open;
	private String vname;
	private String work_times;
	/**
	 * status is held apart from status_refund, status_userd, status_pay and status_code below. No
	 * method here derives one from another, so each must be set on its own.
	 */
	private String status;
	private String palyers;//出行人
	private String helpcard;//辅助码
	private String idcard;//身份证号
	private String name;//联系人姓名
	private String phone;//联系人手机
	private String status_refund;
	private String status_userd;
	private String code_remind;
	private String status_pay;
	private String status_code;
	private String cancel_method;



	public String getStatus_refund() {
		return status_refund;
	}

	public String getStatus_code() {
		return status_code;
	}

	public void setStatus_code(String status_code) {
		this.status_code = status_code;
	}

	public String getCancel_method() {
		return cancel_method;
	}

	public void setCancel_method(String cancel_method) {
		this.cancel_method = cancel_method;
	}

	/**
	 * Setters store the reference as given, with no trimming and no null check, so an empty string
	 * and null stay distinct.
	 */
	public void setStatus_refund(String status_refund) {
		this.status_refund = status_refund;
	}

	public String getStatus_userd() {
		return status_userd;
	}

	public void setStatus_userd(String status_userd) {
		this.status_userd = status_userd;
	}

	public String getCode_remind() {
		return code_remind;
	}

	public void setCode_remind(String code_remind) {
		this.code_remind = code_remind;
	}

	public String getStatus_pay() {
		return status_pay;
	}

	public void setStatus_pay(String status_pay) {
		this.status_pay = status_pay;
	}
	
	/**
	 * Returns the raw text. The adapter shows an empty field when this equals "false" and shows
	 * the text itself otherwise.
	 */
	public String getHelpcard() {
		return helpcard;
	}

	public void setHelpcard(String helpcard) {
		this.helpcard = helpcard;
	}

	/**
	 * The adapter puts this value into the tv_zhengjian_id view of each row.
	 */
	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	/**
	 * The adapter puts this value into the tv_player_name view of each row.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The adapter puts this value into the tv_player_phoneNum view of each row.
	 */
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Getters return the stored reference as is, so a field that was never set returns null.
	 */
	public String getAdvise_sell_price() {
		return advise_sell_price;
	}
	public void setAdvise_sell_price(String advise_sell_price) {
		this.advise_sell_price = advise_sell_price;
	}
	public String getCancel_time_limit() {
		return cancel_time_limit;
	}
	public void setCancel_time_limit(String cancel_time_limit) {
		this.cancel_time_limit = cancel_time_limit;
	}
	public String getCredentials() {
		return credentials;
	}
	public void setCredentials(String credentials) {
		this.credentials = credentials;
	}
	public String getGo_date() {
		return go_date;
	}
	public void setGo_date(String go_date) {
		this.go_date = go_date;
	}
	public String getInter_method() {
		return inter_method;
	}
	public void setInter_method(String inter_method) {
		this.inter_method = inter_method;
	}
	public String getOther_intro() {
		return other_intro;
	}
	public void setOther_intro(String other_intro) {
		this.other_intro = other_intro;
	}
	public String getPay_money() {
		return pay_money;
	}
	public void setPay_money(String pay_money) {
		this.pay_money = pay_money;
	}
	public String getPay_type() {
		return pay_type;
	}
	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}
	public String getPname() {
		return pname;
	}
	public void setPname(String pname) {
		this.pname = pname;
	}
	public String getPrice_info() {
		return price_info;
	}
	public void setPrice_info(String price_info) {
		this.price_info = price_info;
	}
	public String getPro_type() {
		return pro_type;
	}
	public void setPro_type(String pro_type) {
		this.pro_type = pro_type;
	}
	public String getSell_price() {
		return sell_price;
	}
	public void setSell_price(String sell_price) {
		this.sell_price = sell_price;
	}
	public String getSend_code_time() {
		return send_code_time;
	}
	public void setSend_code_time(String send_code_time) {
		this.send_code_time = send_code_time;
	}
	public String getStock() {
		return stock;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public String getTicket_get() {
		return ticket_get;
	}
	public void setTicket_get(String ticket_get) {
		this.ticket_get = ticket_get;
	}
	public String getTicket_valid() {
		return ticket_valid;
	}
	public void setTicket_valid(String ticket_valid) {
		this.ticket_valid = ticket_valid;
	}
	public String getTime_open() {
		return time_open;
	}
	public void setTime_open(String time_open) {
		this.time_open = time_open;
	}
	public String getVname() {
		return vname;
	}
	public void setVname(String vname) {
		this.vname = vname;
	}
	public String getWork_times() {
		return work_times;
	}
	public void setWork_times(String work_times) {
		this.work_times = work_times;
	}

	/**
	 * The palyers spelling is used for the field, both accessors and the toString label alike.
	 */
	public String getPalyers() {
		return palyers;
	}

	public void setPalyers(String palyers) {
		this.palyers = palyers;
	}

	/**
	 * Builds one line of the form CaigouOrderDetail [name=value, ...] that covers all 31 fields in
	 * declaration order. A null field prints as the text null, so a fresh instance starts with
	 * advise_sell_price=null.
	 */
	@Override
	public String toString() {
		return "CaigouOrderDetail [advise_sell_price=" + advise_sell_price
				+ ", cancel_time_limit=" + cancel_time_limit + ", credentials="
				+ credentials + ", go_date=" + go_date + ", inter_method="
				+ inter_method + ", other_intro=" + other_intro
				+ ", pay_money=" + pay_money + ", pay_type=" + pay_type
				+ ", pname=" + pname + ", price_info=" + price_info
				+ ", pro_type=" + pro_type + ", sell_price=" + sell_price
				+ ", send_code_time=" + send_code_time + ", stock=" + stock
				+ ", ticket_get=" + ticket_get + ", ticket_valid="
				+ ticket_valid + ", time_open=" + time_open + ", vname="
				+ vname + ", work_times=" + work_times + ", status=" + status
				+ ", palyers=" + palyers + ", helpcard=" + helpcard
				+ ", idcard=" + idcard + ", name=" + name + ", phone=" + phone
				+ ", status_refund=" + status_refund + ", status_userd="
				+ status_userd + ", code_remind=" + code_remind
				+ ", status_pay=" + status_pay + ", status_code=" + status_code
				+ ", cancel_method=" + cancel_method + "]";
	}
	
	
	
}
