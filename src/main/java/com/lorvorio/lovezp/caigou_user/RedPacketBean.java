/*
 * Holds one red packet, filled by fastjson by key name. Money, validity dates and status all
 * arrive as strings. Comparing validity needs the dates parsed, for example with
 * Conver.ConverToDate, and sums need money parsed. status marks used ("1") and expired ("2")
 * packets. The code here gives no meaning to any other value.
 */
package com.lorvorio.lovezp.caigou_user;

import java.io.Serializable;

/**
 * 红包：fastjson 从接口的列表生成，字段名与 JSON 键一致
 */
public class RedPacketBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;// 红包名
	private String money;// 金额，带两位小数，如 "50.00"
	private String use_start_date;// 有效期开始
	private String use_end_date;// 有效期结束
	/**
	 * An identifier restricting which attraction the packet applies to. Its format is whatever the
	 * server sends.
	 */
	private String use_vid;// 可用景点
	private String use_pid;// 可用产品
	private String user;// 使用者
	private String status;// "1" 已使用，"2" 已过期

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getUse_start_date() {
		return use_start_date;
	}

	public void setUse_start_date(String use_start_date) {
		this.use_start_date = use_start_date;
	}

	public String getUse_end_date() {
		return use_end_date;
	}

	public void setUse_end_date(String use_end_date) {
		this.use_end_date = use_end_date;
	}

	public String getUse_vid() {
		return use_vid;
	}

	public void setUse_vid(String use_vid) {
		this.use_vid = use_vid;
	}

	public String getUse_pid() {
		return use_pid;
	}

	public void setUse_pid(String use_pid) {
		this.use_pid = use_pid;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
