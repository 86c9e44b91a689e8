/*
 * One class serves three home-page lists: categories (name, tag, imgurl), hot cities (city) and
 * hot attractions (vname, img). fastjson fills only the keys present, so in any one entry the
 * fields of the other two lists stay null.
 */
package com.lorvorio.lovezp.caigou_main;

import java.io.Serializable;

/**
 * 首页分类、热门城市、热门景点：fastjson 从接口的列表生成，字段名与 JSON 键一致
 */
public class CaiGouMainBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;// 分类名
	/**
	 * This value, not the display name, is what a category search sends.
	 */
	private String tag;// 分类标签，搜索用
	private String imgurl;// 分类图片
	private String city;// 城市
	private String vname;// 景点名
	private String img;// 景点图片

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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
