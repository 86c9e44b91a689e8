/*
 * Holds one daily-recommendation item from the tuijian list. fastjson fills it by key name. pid
 * identifies the product, while vname is only the attraction's display name. Both prices are
 * strings, so any comparison or discount math needs parsing first.
 */
package com.lorvorio.lovezp.caigou_main;

import java.io.Serializable;

/**
 * 每日推荐：fastjson 从 tuijian 接口的列表生成，字段名与 JSON 键一致
 */
public class RecommendDayBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pid;// 产品id
	private String pname;// 产品名
	private String price;// 价格
	private String store_price;// 门市价
	private String vname;// 景点名
	private String img;// 图片

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStore_price() {
		return store_price;
	}

	public void setStore_price(String store_price) {
		this.store_price = store_price;
	}

	public String getVname() {
		return vname;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
