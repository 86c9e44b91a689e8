/*
 * Sends HTTP requests with HttpURLConnection and returns the response body as a UTF-8 string.
 * reqget and reqpost both pass the URL through encodeUrl, set a 10 s connect timeout and a 15 s
 * read timeout, and read through readBody, which turns a non-2xx status into a short message. Any
 * exception produces the fixed FAIL text, so callers always get a string and must tell success
 * from failure by its content. Both calls block on network I/O, so Android requires them to run
 * off the main thread.
 */
package com.lorvorio.lovezp.utils;

import android.content.Context;

import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 网络请求：reqget 发 GET，reqpost 发表单 POST。返回服务器的原文；失败时返回一句不含 "code" 的提示
 */
public class InterUtils {

	/**
	 * 接口地址前缀，后面接 UrlList 里的名字
	 */
	public static String urlhead = "http://127.0.0.1:8080/";

	/**
	 * Returned for every exception, including malformed URLs, timeouts and encoding errors.
	 */
	private static final String FAIL = "网络连接失败，请检查网络";
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 15000;

	/**
	 * GET url. Callers join the query unencoded, so characters that may not stand in a URL
	 * (Chinese text, spaces) are percent-encoded here; '&', '=' and '?' stay as they are.
	 */
	public static String reqget(String url, Context context) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("GET");
			return readBody(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return FAIL;
		} finally {
			// Runs on success and on failure alike, so no connection is left open.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * POST the pairs to url as an application/x-www-form-urlencoded UTF-8 body.
	 */
	public static String reqpost(String url, List<BasicNameValuePair> params, Context context) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (BasicNameValuePair pair : params) {
					// '&' goes only between pairs: [("a","1"), ("b","x y")] becomes "a=1&b=x+y",
					// because URLEncoder writes a space as '+'.
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
					// A null value still sends its name, with an empty value: "name=".
					if (pair.getValue() != null) {
						body.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
					}
				}
			}
			byte[] data = body.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Sends a Content-Length and streams without buffering; the count must equal the bytes
			// written, which is why the body is encoded before connecting.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			return readBody(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return FAIL;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String readBody(HttpURLConnection conn) throws IOException {
		int status = conn.getResponseCode();
		// A non-2xx status skips the body, so a 404 yields "服务器错误(404)".
		if (status < 200 || status >= 300) {
			return "服务器错误(" + status + ")";
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			// Bytes are collected first and decoded once, so a multi-byte UTF-8 character split
			// across two 4096-byte reads still decodes correctly.
			return bos.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * Percent-encodes (as UTF-8) only the characters that may not appear in a URL: non-ASCII,
	 * spaces and controls, the few ASCII characters URLs never allow, '#' (no caller means a
	 * fragment), and a '%' that does not start an escape. Everything else, '&' and '=' included,
	 * is kept. "a=张 三" becomes "a=%E5%BC%A0%20%E4%B8%89".
	 */
	static String encodeUrl(String url) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder(url.length());
		// Steps by code point so that a surrogate pair is encoded as one character (four UTF-8
		// bytes) rather than as two broken halves.
		for (int i = 0; i < url.length(); i = url.offsetByCodePoints(i, 1)) {
			int c = url.codePointAt(i);
			boolean keep;
			if (c == '%') {
				// '%' is kept only when two hex digits follow: "%41" stays, while "%zz" becomes
				// "%25zz" and a trailing "50%" becomes "50%25".
				keep = i + 2 < url.length() && isHex(url.charAt(i + 1)) && isHex(url.charAt(i + 2));
			} else {
				// Keeps printable ASCII from 0x21 to 0x7e except the listed characters; a space
				// (0x20) is encoded.
				keep = c > 0x20 && c < 0x7f && "\"#<>\\^`{|}".indexOf(c) < 0;
			}
			if (keep) {
				sb.appendCodePoint(c);
			} else {
				for (byte b : new String(Character.toChars(c)).getBytes("UTF-8")) {
					sb.append('%');
					// Masking with 0xf removes the sign extension of negative bytes: 0xE5 is -27,
					// -27 >> 4 is -2, and -2 & 0xf is 0xE.
					sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16)));
					sb.append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
				}
			}
		}
		return sb.toString();
	}

	private static boolean isHex(char c) {
		return Character.digit(c, 16) >= 0;
	}
}
