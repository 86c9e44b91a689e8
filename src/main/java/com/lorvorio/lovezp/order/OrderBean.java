/*
 * Serializable record for one order, filled by fastjson from the order list reply and read field
 * by field by OrderAdapter to build each row. Every field, counts, amounts and status flags
 * included, is a String, so all checks elsewhere are string equality such as
 * "1".equals(code_remind). Being Serializable lets OrderInterface put a list of these into a
 * Bundle for the Handler.
 */
package com.lorvorio.lovezp.order;

import java.io.Serializable;

public class OrderBean implements Serializable{

	public String orderid; // 订单号
	public String view; // 景点名
	public String go_date; // 游玩日期
	public String player; // 游玩人
	/*
	 * 订单状态 status_code 1出码 2使用 0初始 code_remind: 1用户反馈未出码
	 * status_userd： 1使用了 0没使用 status_refund： 1申请退款中 2退款成功 3退款失败
	 */
	public String create_date; // 下单日期
	/**
	 * Ticket count kept as text; OrderAdapter shows it after a label without parsing it.
	 */
	public String stock; // 票数
	/**
	 * Displayed unchanged in the price field, so any formatting has to come from the server.
	 */
	public String money_pay; // 支付金额
	public String phone; // 手机号
	/**
	 * The status flags hold the raw server strings and may be null or the text "null";
	 * OrderAdapter normalizes only status_code before calling equals on it.
	 */
	public String status_code;
	public String code_remind;
	public String status_userd;
	public String status_refund;

	public String getStatus_code() {
		return status_code;
	}
	public void setStatus_code(String status_code) {
		this.status_code = status_code;
	}
	public String getCode_remind() {
		return code_remind;
	}
	public void setCode_remind(String code_remind) {
		this.code_remind = code_remind;
	}
	public String getStatus_userd() {
		return status_userd;
	}
	public void setStatus_userd(String status_userd) {
		this.status_userd = status_userd;
	}
	public String getStatus_refund() {
		return status_refund;
	}
	public void setStatus_refund(String status_refund) {
		this.status_refund = status_refund;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getView() {
		return view;
	}
	public void setView(String view) {
		this.view = view;
	}
	public String getGo_date() {
		return go_date;
	}
	public void setGo_date(String go_date) {
		this.go_date = go_date;
	}
	public String getPlayer() {
		return player;
	}
	public void setPlayer(String player) {
		this.player = player;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getStock() {
		return stock;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public String getMoney_pay() {
		return money_pay;
	}
	public void setMoney_pay(String money_pay) {
		this.money_pay = money_pay;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	@Override
	public String toString() {
		// Prints every field, phone included, under the label OrderBean1 for logging.
		return "OrderBean1 [orderid=" + orderid + ", view=" + view
				+ ", go_date=" + go_date + ", player=" + player
				+ ", create_date=" + create_date + ", stock=" + stock
				+ ", money_pay=" + money_pay + ", phone=" + phone
				+ ", status_code=" + status_code + ", code_remind="
				+ code_remind + ", status_userd=" + status_userd
				+ ", status_refund=" + status_refund + "]";
	}

}
