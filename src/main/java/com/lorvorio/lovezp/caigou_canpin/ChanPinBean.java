/*
 * Holds one attraction from the search or tag-view lists. fastjson sets each field by matching
 * JSON key names, so renaming a field silently leaves it null. Every value, including prices and
 * flags, is kept as a string. The display flags price_check, cash_back and isvip are turned on
 * only by the exact text "1". Any other value, or a missing key, leaves the item hidden. It is
 * Serializable so a whole entry can be passed between screens in an Intent or Bundle.
 */
package com.lorvorio.lovezp.caigou_canpin;

import java.io.Serializable;

/**
 * 景点（搜索结果）：fastjson 从 cgsearch/tagview 接口的列表生成，字段名与 JSON 键一致
 */
public class ChanPinBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;// 景点id
	private String name;// 景点名
	private String tag_view;// 标签
	/**
	 * Kept as text, so it shows exactly as the server sent it. Parse it before doing any
	 * arithmetic.
	 */
	private String sell_price;// 价格
	private String level;// 级别
	private String extra_info;// 附加信息
	private String img;// 图片
	private String address;// 地址
	/**
	 * Only the exact string "5" marks a recommended entry. null and other values do not.
	 */
	private String data_from;// 来源，"5" 推荐
	private String time_open;// 开放时间
	private String baojia;// 报价
	private String price_check;// "1" 显示
	private String cash_back;// "1" 显示
	private String isvip;// "1" 显示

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

	public String getTag_view() {
		return tag_view;
	}

	public void setTag_view(String tag_view) {
		this.tag_view = tag_view;
	}

	public String getSell_price() {
		return sell_price;
	}

	public void setSell_price(String sell_price) {
		this.sell_price = sell_price;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getExtra_info() {
		return extra_info;
	}

	public void setExtra_info(String extra_info) {
		this.extra_info = extra_info;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getData_from() {
		return data_from;
	}

	public void setData_from(String data_from) {
		this.data_from = data_from;
	}

	public String getTime_open() {
		return time_open;
	}

	public void setTime_open(String time_open) {
		this.time_open = time_open;
	}

	public String getBaojia() {
		return baojia;
	}

	public void setBaojia(String baojia) {
		this.baojia = baojia;
	}

	public String getPrice_check() {
		return price_check;
	}

	public void setPrice_check(String price_check) {
		this.price_check = price_check;
	}

	public String getCash_back() {
		return cash_back;
	}

	public void setCash_back(String cash_back) {
		this.cash_back = cash_back;
	}

	public String getIsvip() {
		return isvip;
	}

	public void setIsvip(String isvip) {
		this.isvip = isvip;
	}
}
