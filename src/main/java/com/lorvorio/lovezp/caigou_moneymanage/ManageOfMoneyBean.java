/*
 * Holds one finance record from the caiWu list, filled by fastjson by key name. Amount and ticket
 * count arrive as strings, so totals or per-ticket prices need both values parsed first.
 */
package com.lorvorio.lovezp.caigou_moneymanage;

import java.io.Serializable;

/**
 * 财务记录：fastjson 从 caiWu 接口的列表生成，字段名与 JSON 键一致
 */
public class ManageOfMoneyBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderid;// 订单号
	private String pname;// 产品名
	private String create_time;// 时间
	/**
	 * This is the amount for the whole order, not a per-ticket price.
	 */
	private String money_pay;// 订单金额
	private String stock;// 张数

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getMoney_pay() {
		return money_pay;
	}

	public void setMoney_pay(String money_pay) {
		this.money_pay = money_pay;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}
}
