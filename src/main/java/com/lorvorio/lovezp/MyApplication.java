/*
 * Application-wide state shared by every screen. It holds the logged-in user, which MainActivity
 * sets after login, a stored screen width, and a server-code-to-message table whose lookups never
 * return null.
 */
package com.lorvorio.lovezp;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局：登录的用户、屏幕宽度和服务器错误码对应的提示
 */
public class MyApplication extends Application {

	private Userbean loaduser;// 登录的用户
	private int scrennwidth;// 屏幕宽度，宿主Activity在创建标签页前保存

	/**
	 * Server code → message shown to the user. A code not in the table gives "操作失败(code)".
	 */
	private final Map<String, String> wrongdis = new WrongMap();

	public Userbean getLoaduser() {
		return loaduser;
	}

	public void setLoaduser(Userbean loaduser) {
		this.loaduser = loaduser;
	}

	public void setScrennwidth(int scrennwidth) {
		this.scrennwidth = scrennwidth;
	}

	public Map<String, String> getWrongdis() {
		return wrongdis;
	}

	/**
	 * The same table as getWrongdis.
	 */
	public Map<String, String> getWrongcode() {
		return wrongdis;
	}

	/**
	 * A HashMap filled once in its constructor. Only get is overridden, so containsKey and
	 * iteration see just the listed codes.
	 */
	private static class WrongMap extends HashMap<String, String> {
		private static final long serialVersionUID = 1L;

		WrongMap() {
			put("10001", "参数错误");
			put("10002", "签名错误");
			put("10003", "用户不存在");
			put("10004", "密码错误");
			put("10005", "用户已存在");
			put("10006", "验证码错误");
			put("10007", "两次密码不一致");
			put("10008", "记录不存在");
			put("10009", "当前状态不允许该操作");
			put("10011", "余额不足");
			put("10012", "支付密码错误");
			put("10013", "没有更多了");
		}

		/**
		 * The fallback wraps the key itself. get("10010") returns "操作失败(10010)", and get(null)
		 * returns "操作失败(null)".
		 */
		@Override
		public String get(Object key) {
			String message = super.get(key);
			return message != null ? message : "操作失败(" + key + ")";
		}
	}
}
