/*
 * Holds one collected product, filled by fastjson by key name. Unlike the other price fields,
 * vip_price is a double. fastjson converts the JSON number, and a missing key leaves 0.0, which is
 * not greater than 0, so no VIP price is shown. buynot blocks purchase only for the exact text
 * "1". erweima is an image address, so load it with ImageLoaderHelp.DisplayImage.
 */
package com.lorvorio.lovezp.caigou_user;

import java.io.Serializable;

/**
 * 收藏的产品：fastjson 从收藏接口生成，字段名与 JSON 键一致
 */
public class CollectBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;// 产品id
	private String pname;// 产品名
	/**
	 * Being a primitive, this cannot be null. A missing key and a real 0 look the same.
	 */
	private double vip_price;// VIP价，大于0时显示 VIP
	private String store_price;// 门市价
	private String advise_sell_price;// 建议销售价
	private String sell_price;// 价格
	private String buynot;// "1" 不能购买
	private String erweima;// 二维码图片地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public double getVip_price() {
		return vip_price;
	}

	public void setVip_price(double vip_price) {
		this.vip_price = vip_price;
	}

	public String getStore_price() {
		return store_price;
	}

	public void setStore_price(String store_price) {
		this.store_price = store_price;
	}

	public String getAdvise_sell_price() {
		return advise_sell_price;
	}

	public void setAdvise_sell_price(String advise_sell_price) {
		this.advise_sell_price = advise_sell_price;
	}

	public String getSell_price() {
		return sell_price;
	}

	public void setSell_price(String sell_price) {
		this.sell_price = sell_price;
	}

	public String getBuynot() {
		return buynot;
	}

	public void setBuynot(String buynot) {
		this.buynot = buynot;
	}

	public String getErweima() {
		return erweima;
	}

	public void setErweima(String erweima) {
		this.erweima = erweima;
	}
}
