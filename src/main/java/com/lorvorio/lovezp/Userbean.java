/*
 * Holds one logged-in user as plain strings. fastjson fills it from the login reply, and it is
 * Serializable so the login handler can carry it in a Message Bundle via getSerializable("user")
 * before MyApplication keeps it. Numeric and flag fields such as type and is_ota are also strings,
 * so callers compare text or parse before testing values.
 */
package com.lorvorio.lovezp;

import java.io.Serializable;

/**
 * 登录用户：fastjson 从登录接口返回的 "member" 对象生成，字段名与 JSON 键一致
 */
public class Userbean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * For a logged-in user this matches the 11-digit number that passed MainActivity's check.
	 */
	private String username;// 登录名（手机号）
	private String nickname;
	private String phone;
	private String email;
	private String address;
	/**
	 * "false" when the user has no QQ.
	 */
	private String qq;
	/**
	 * Company data joined with '|'.
	 */
	private String company;
	/**
	 * "0" 企业用户, anything else 个人用户.
	 */
	private String type;
	private String create_time;// yyyy-MM-dd HH:mm:ss
	/**
	 * A number; 1 or more shows the third-party order number field.
	 */
	private String is_ota;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getIs_ota() {
		return is_ota;
	}

	public void setIs_ota(String is_ota) {
		this.is_ota = is_ota;
	}
}
