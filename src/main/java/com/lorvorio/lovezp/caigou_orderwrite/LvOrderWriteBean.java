/*
 * Holds one traveller's name, phone and card-type text, which LvOrderWriteAdapter copies into a
 * row's fields. The int num goes with them.
 */
package com.lorvorio.lovezp.caigou_orderwrite;

public class LvOrderWriteBean {
	/**
	 * 游玩人姓名
	 */
	private String psg_name;
	/**
	 * 游玩人电话
	 */
	private String psg_phone;
	/**
	 * 证件类型
	 */
	private String psg_card_type;
	/**
	 * 证件号码
	 */
	private int num;
	
	
	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getPsg_name() {
		return psg_name;
	}

	public void setPsg_name(String psg_name) {
		this.psg_name = psg_name;
	}

	public String getPsg_phone() {
		return psg_phone;
	}

	public void setPsg_phone(String psg_phone) {
		this.psg_phone = psg_phone;
	}

	public String getPsg_card_type() {
		return psg_card_type;
	}

	public void setPsg_card_type(String psg_card_type) {
		this.psg_card_type = psg_card_type;
	}

	@Override
	public String toString() {
		// Prints only the three strings; num is left out.
		return "LvOrderWriteBean [psg_name=" + psg_name + ", psg_phone="
				+ psg_phone + ", psg_card_type=" + psg_card_type + "]";
	}

}
