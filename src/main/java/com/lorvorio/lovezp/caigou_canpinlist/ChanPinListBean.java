/*
 * Holds one product record as plain string fields, each with a getter and setter, so prices, flags
 * and dates stay text and any parsing is left to callers. Because the class is Serializable, lists
 * of these records can travel inside an Android Bundle. The activity below reads a parent list and
 * a list of child lists that way. Each record also carries its own childListchild list of the same
 * type, so records can nest. toString prints every field and the nested list for logging.
 */
package com.lorvorio.lovezp.caigou_canpinlist;

import java.io.Serializable;
import java.util.ArrayList;

public  class ChanPinListBean implements Serializable{
	

	/**
	 * Java serialization compares this value when a record is read back. Keeping it at 1 lets
	 * records written before a field change still be read, with unknown fields dropped and new
	 * ones left null.
	 */
	private static final long serialVersionUID = 1L;
	
	private String ticket_type;
	
	/**
	 * The field, getter and setter all use this spelling. Renaming one of them alone breaks
	 * callers that use the others.
	 */
	private String day_litmit;
	private String sid;
	private String cheap;
	private String info;
	/**
	 * The activity matches favourite replies by comparing this id with equals(), so child records
	 * in its list need a non-null id.
	 */
	private String id;
	/**
	 * The activity passes this to the order page as the "tv_guanggao" extra.
	 */
	private String pname;
	/**
	 * The activity treats "1" as favourited and any other value, including null, as not. Its reply
	 * handlers write back "1" or "0".
	 */
	private String favorites;
	
	private String ticket_date;
	private String ticket_timelimit;

	private String certificate_type;
	
	private String vip_price;
	private String sell_price;
	private String store_price;
	
	private String is_pvip;
	/**
	 * The order page receives this as the "qupiaodidian" extra. It is a separate field from
	 * protype below, and setting one leaves the other unchanged.
	 */
	private String pro_type;
	private String cancel_method;
	private String refund_method;
	private String data_from;
	private String use_redbag;
	private String cashback;
	private String seller;
	
	/**
	 * The activity forwards this as the "zuidijiage" extra to both the detail page and the order
	 * page.
	 */
	private String ok_price;//zui di jia
	private String advise_sell_price;
	private String is_vip;//是否是会员
	
	

	public String getAdvise_sell_price() {
		return advise_sell_price;
	}
	public void setAdvise_sell_price(String advise_sell_price) {
		this.advise_sell_price = advise_sell_price;
	}
	public String getOk_price() {
		return ok_price;
	}
	public void setOk_price(String ok_price) {
		this.ok_price = ok_price;
	}
	public String getIs_vip() {
		return is_vip;
	}
	public void setIs_vip(String is_vip) {
		this.is_vip = is_vip;
	}
	
	
	
	private String parent;
	public String getParent() {
		return parent;
	}
	public void setParent(String parent) {
		this.parent = parent;
	}
	
	/**
	 * Separate from pro_type, so each has its own accessors and its own entry in toString.
	 */
	private String protype;
	public String getProtype() {
		return protype;
	}
	public void setProtype(String protype) {
		this.protype = protype;
	}
	
	public String getTicket_type() {
		return ticket_type;
	}
	public void setTicket_type(String ticket_type) {
		this.ticket_type = ticket_type;
	}
	
	public String getDay_litmit() {
		return day_litmit;
	}
	public void setDay_litmit(String day_litmit) {
		this.day_litmit = day_litmit;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getCheap() {
		return cheap;
	}
	public void setCheap(String cheap) {
		this.cheap = cheap;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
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
	public String getCertificate_type() {
		return certificate_type;
	}
	public void setCertificate_type(String certificate_type) {
		this.certificate_type = certificate_type;
	}
	
	public String getVip_price() {
		return vip_price;
	}
	public void setVip_price(String vip_price) {
		this.vip_price = vip_price;
	}
	
	public String getSell_price() {
		return sell_price;
	}
	public void setSell_price(String sell_price) {
		this.sell_price = sell_price;
	}
	public String getStore_price() {
		return store_price;
	}
	public void setStore_price(String store_price) {
		this.store_price = store_price;
	}
	
	public String getIs_pvip() {
		return is_pvip;
	}
	public void setIs_pvip(String is_pvip) {
		this.is_pvip = is_pvip;
	}
	public String getPro_type() {
		return pro_type;
	}
	public void setPro_type(String pro_type) {
		this.pro_type = pro_type;
	}
	
	public String getCancel_method() {
		return cancel_method;
	}
	public void setCancel_method(String cancel_method) {
		this.cancel_method = cancel_method;
	}
	
	public String getRefund_method() {
		return refund_method;
	}
	public void setRefund_method(String refund_method) {
		this.refund_method = refund_method;
	}
	
	
	public String getData_from() {
		return data_from;
	}
	public void setData_from(String data_from) {
		this.data_from = data_from;
	}
	
	
	public String getUse_redbag() {
		return use_redbag;
	}
	public void setUse_redbag(String use_redbag) {
		this.use_redbag = use_redbag;
	}
	public String getCashback() {
		return cashback;
	}
	public void setCashback(String cashback) {
		this.cashback = cashback;
	}
	
	public String getSeller() {
		return seller;
	}
	public void setSeller(String seller) {
		this.seller = seller;
	}

	
	public String getFavorites() {
		return favorites;
	}
	
	public void setFavorites(String favorites) {
		
		this.favorites = favorites;
		
	}	
	
    /**
     * Starts as an empty list, so the getter returns a list unless null is passed to the setter.
     * The setter stores the caller's list itself, so later changes to that list show here.
     */
    ArrayList<ChanPinListBean> childListchild = new ArrayList<ChanPinListBean>();


	public ArrayList<ChanPinListBean> getChildListchild() {
		return childListchild;
	}
	public void setChildListchild(ArrayList<ChanPinListBean> childListchild) {
		this.childListchild = childListchild;
	}

	@Override
	public String toString() {
		// Concatenation calls toString on the nested list, which calls it on each child in turn. A
		// record placed, directly or through a child, inside its own list would therefore recurse
		// without end.
		return "ChanPinListBean [is_vip=" + is_vip + ", parent=" + parent
				+ ", protype=" + protype + ", ticket_type=" + ticket_type
				+ ", day_litmit=" + day_litmit + ", sid=" + sid + ", cheap="
				+ cheap + ", info=" + info + ", id=" + id + ", pname=" + pname
				+ ", ticket_date=" + ticket_date + ", ticket_timelimit="
				+ ticket_timelimit + ", certificate_type=" + certificate_type
				+ ", vip_price=" + vip_price + ", sell_price=" + sell_price
				+ ", store_price=" + store_price + ", is_pvip=" + is_pvip
				+ ", pro_type=" + pro_type + ", cancel_method="
				+ cancel_method + ", refund_method=" + refund_method
				+ ", data_from=" + data_from + ", use_redbag=" + use_redbag
				+ ", cashback=" + cashback + ", seller=" + seller
				+ ", favorites=" + favorites + ", ok_price=" + ok_price
				+ ", advise_sell_price=" + advise_sell_price
				+ ", childListchild=" + childListchild + "]";
	}

 

	
	
}
