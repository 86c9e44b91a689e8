/*
 * Holds the appid and the shared key as static, mutable fields read by request-building code such
 * as UserActivity.editing.
 */
package com.lorvorio.lovezp.utils;

/**
 * 接口公共参数：appid 和签名用的 key（sign = MD5(time + MD5(key) [+ uid])）
 */
public class ParameterUtils {

	/**
	 * Sent with requests as the "appid" parameter.
	 */
	public static String appid = "aizhaopiao";

	/**
	 * The shared secret. The real value belongs to the server operator; this placeholder is what
	 * the stand-in server is set up with.
	 */
	public static String key = "APP_KEY_PLACEHOLDER";
}
