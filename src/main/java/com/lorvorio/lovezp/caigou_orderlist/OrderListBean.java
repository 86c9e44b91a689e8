/*
 * Holds one order as returned by the list endpoint. Every field is a String, including the ticket
 * count, amount and status code. fastjson fills instances from the response's data array, and
 * Serializable lets the list be put into a Bundle and passed to the handler. OrderListAdapter
 * reads the getters to draw each row.
 */
package com.lorvorio.lovezp.caigou_orderlist;

import java.io.Serializable;

public class OrderListBean implements Serializable {
	public String orderid;
	public String pname;
	public String go_date;
	public String player;
	public String create_date;
	/**
	 * Ticket count kept as text; the adapter shows it unchanged.
	 */
	public String stock;
	public String money_pay;
	public String phone;
	/**
	 * Status code as a string; the adapter maps "0" through "10" to labels.
	 */
	public String status;
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "OrderListBean [orderid=" + orderid + ", pname=" + pname + ", go_date=" + go_date + ", player=" + player
				+ ", create_date=" + create_date + ", stock=" + stock + ", money_pay=" + money_pay + ", phone=" + phone + ", status=" + status + "]";
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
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
}
