/*
 * Holds one player's order line as plain strings, set and read either through the public fields or
 * through the paired getters and setters, which touch the same fields. It is Serializable, so a
 * list of them can travel in a Bundle; the activity in this package receives its list that way.
 * The adapters read name, phone, card_type, idcard, id and helpcard, and FuzhumaAdapter writes
 * typed helpcards back through setHelpcard.
 */
package com.lorvorio.lovezp.orderinfo;

import java.io.Serializable;

public class OrderDetail implements Serializable {

	/**
	 * Fixed serial version: objects serialized under one value fail to read back after it is
	 * changed.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Shown in a row's id field and sent back as the key paired with that row's helpcard.
	 */
	public String id;
  /**
   * Amounts such as price and money_pay are kept as text; nothing here parses or checks them.
   */
  public String price;
  public String money_pay;
  public String name;
  public String phone;
  /**
   * The adapters call equals on this value and show "false" as an empty field, so it must be
   * non-null when a row is bound.
   */
  public String helpcard;
  public String idcard;
  public String card_type;//0代表身份证，1代表护照，2代表台胞证，3代表港澳通行证 
  public String status_code;
  public String code_remind;
  public String status_userd;
  public String status_refund;

  public String ensure_inter;
  public String ensure_refund;
  public String cash_back_rule;
  public String stock;
  
  public String getEnsure_inter() {
                  return ensure_inter;
  }
  public void setEnsure_inter(String ensure_inter) {
                  this.ensure_inter = ensure_inter;
  }
  
  public String getEnsure_refund() {
                  return ensure_refund;
  }
  public void setEnsure_refund(String ensure_refund) {
                  this.ensure_refund = ensure_refund;
  }


  public String getCash_back_rule() {
                  return cash_back_rule;
  }
  public void setCash_back_rule(String cash_back_rule) {
                  this.cash_back_rule = cash_back_rule;
  }

  public String getStock() {
                  return stock;
  }
  public void setStock(String stock) {
                  this.stock = stock;
  }
  public String getId() {
                  return id;
  }
  public void setId(String id) {
                  this.id = id;
  }
  public String getPrice() {
                  return price;
  }
  public void setPrice(String price) {
                  this.price = price;
  }
  
  public String getMoney_pay() {
          return money_pay;
  }
  public void setMoney_pay(String money_pay) {
          this.money_pay = money_pay;
  }
  public String getName() {
          return name;
  }
  public void setName(String name) {
          this.name = name;
  }
  public String getPhone() {
          return phone;
  }
  public void setPhone(String phone) {
          this.phone = phone;
  }
  public String getHelpcard() {
          return helpcard;
  }
  public void setHelpcard(String helpcard) {
          this.helpcard = helpcard;
  }
  public String getIdcard() {
          return idcard;
  }
  public void setIdcard(String idcard) {
          this.idcard = idcard;
  }
  /**
   * Both adapters call equals on the result, so a null card_type stops a row from binding.
   */
  public String getCard_type() {
          return card_type;
  }
  /**
   * 0代表身份证，1代表护照，2代表台胞证，3代表港澳通行证 
   * @param card_type
   */
  public void setCard_type(String card_type) {
	  this.card_type = card_type;
  }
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
@Override
public String toString() {
        // Lists every field, helpcard last; a null field prints as "null".
        return "OrderDetail [ensure_inter=" + ensure_inter + ", ensure_refund="
                        + ensure_refund + ", cash_back_rule=" + cash_back_rule
                        + ", status_code=" + status_code + ", code_remind=" + code_remind
                        + ", status_userd=" + status_userd + ", status_refund="
                        + status_refund + ", money_pay=" + money_pay + ", price=" + price
                        + ", stock=" + stock + ", name=" + name + ", phone=" + phone
                        + ", card_type=" + card_type + ", idcard=" + idcard + ", id=" + id
                        + ", helpcard=" + helpcard + "]";
}


}
