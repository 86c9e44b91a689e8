/*
 * Holds one product's listing details as plain String properties, so prices, ticket rules, trading
 * place and source all travel as text with no parsing or validation. Callers fill it through the
 * setters and read it back through the getters, and each pair is a direct field read or write with
 * no other shared state. The class is Serializable, and toString prints every field on one
 * bracketed line for logging.
 */
package com.lorvorio.lovezp.caigou_canpinlistinfo;

import java.io.Serializable;

public class ChanPinListInfoMainBean implements Serializable {
      /**
       * Fixed at 1, so the serialized class id stays the same when fields are added, and a field
       * that is missing from an older stream comes back null.
       */
      private static final long serialVersionUID = 1L;
      /**
       * Every property starts as null and stays null until its setter runs, since no constructor
       * or initializer assigns any of them.
       */
      private String vip_price;
      private String cash_back_rule;
      private String favorites;
      private String data_from;
      private String time_open;//营业时间
      
      
      /**
       * Each getter returns the stored reference as is, and each setter replaces it without
       * checks, so null, empty or non-numeric price text is all accepted.
       */
      public String getVip_price() {
		return vip_price;
	}
	public void setVip_price(String vip_price) {
		this.vip_price = vip_price;
	}
	public String getCash_back_rule() {
		return cash_back_rule;
	}
	public void setCash_back_rule(String cash_back_rule) {
		this.cash_back_rule = cash_back_rule;
	}
	public String getFavorites() {
		return favorites;
	}
	public void setFavorites(String favorites) {
		this.favorites = favorites;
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
	public String getAdvise_sell_price() {
		return advise_sell_price;
	}
	public void setAdvise_sell_price(String advise_sell_price) {
		this.advise_sell_price = advise_sell_price;
	}
	public String getCancel_method() {
		return cancel_method;
	}
	public void setCancel_method(String cancel_method) {
		this.cancel_method = cancel_method;
	}
	public String getCertificate_type() {
		return certificate_type;
	}
	public void setCertificate_type(String certificate_type) {
		this.certificate_type = certificate_type;
	}
	public String getInter_method() {
		return inter_method;
	}
	public void setInter_method(String inter_method) {
		this.inter_method = inter_method;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getOther_intro() {
		return other_intro;
	}
	public void setOther_intro(String other_intro) {
		this.other_intro = other_intro;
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
	public String getRefund_method() {
		return refund_method;
	}
	public void setRefund_method(String refund_method) {
		this.refund_method = refund_method;
	}
	public String getSell_price() {
		return sell_price;
	}
	public void setSell_price(String sell_price) {
		this.sell_price = sell_price;
	}
	/**
	 * The value is stored as text, and nothing here limits it to the unit codes listed at its
	 * field, so a caller must check it before treating it as a number.
	 */
	public String getSend_code_time_type() {
		return send_code_time_type;
	}
	public void setSend_code_time_type(String send_code_time_type) {
		this.send_code_time_type = send_code_time_type;
	}
	public String getStore_price() {
		return store_price;
	}
	public void setStore_price(String store_price) {
		this.store_price = store_price;
	}
	public String getTicket_date() {
		return ticket_date;
	}
	public void setTicket_date(String ticket_date) {
		this.ticket_date = ticket_date;
	}
	public String getTicket_get() {
		return ticket_get;
	}
	public void setTicket_get(String ticket_get) {
		this.ticket_get = ticket_get;
	}
	public String getTicket_timelimit() {
		return ticket_timelimit;
	}
	public void setTicket_timelimit(String ticket_timelimit) {
		this.ticket_timelimit = ticket_timelimit;
	}
	public String getTicket_valid() {
		return ticket_valid;
	}
	public void setTicket_valid(String ticket_valid) {
		this.ticket_valid = ticket_valid;
	}
	public String getWork_times() {
		return work_times;
	}
	public void setWork_times(String work_times) {
		this.work_times = work_times;
	}
	
	
	/**
	 * Fields are printed in an order different from their declaration, and vip_price appears under
	 * the label Vip_price, so anything that reads these logs must match the labels exactly; a null
	 * field prints as the word null.
	 */
	@Override
	public String toString() {
		return "ChanPinListInfoMainBean [advise_sell_price="
				+ advise_sell_price + ", ticket_valid=" + ticket_valid
				+ ", work_times=" + work_times + ", ticket_date=" + ticket_date
				+ ", number=" + number + ", inter_method=" + inter_method
				+ ", price_info=" + price_info + ", ticket_get=" + ticket_get
				+ ", cancel_method=" + cancel_method + ", time_open="
				+ time_open + ", send_code_time_type=" + send_code_time_type
				+ ", other_intro=" + other_intro + ", sell_price=" + sell_price
				+ ", store_price=" + store_price + ", pname=" + pname
				+ ", ticket_timelimit=" + ticket_timelimit
				+ ", certificate_type=" + certificate_type
				+ ", refund_method=" + refund_method + ", Vip_price="
				+ vip_price + ", cash_back_rule=" + cash_back_rule
				+ ", favorites=" + favorites + ", data_from=" + data_from + "]";
	}
	/**
	 * These fields are declared after the accessors and toString, which Java allows because
	 * methods can use instance fields declared anywhere in the class body, so moving them changes
	 * nothing.
	 */
	private String advise_sell_price;//-市场价
      private String ticket_valid;//--	当使用判断
      private String work_times;//工作日期
      private String ticket_date;//--	使用时间
      private String number;//--	交易地点
      private String inter_method;//--	交易方式
      private String price_info;//--	价格说明
      private String ticket_get;//--	凭证获取
      private String cancel_method;//--	退改规则
      private String send_code_time_type;//--	短信凭证发送时间类型:1(分).2(小时).3(天)
      private String other_intro;//--	其他说明
      private String sell_price;//--	卖市场价
      private String store_price;//--	卖市场价
      private String pname;//--		商品名称
      private String ticket_timelimit;//--	入园时限
      private String certificate_type;//--凭证类型
      private String refund_method;//--	退改规则
}
