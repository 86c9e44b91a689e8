/*
 * Stand-in for the app's server, which cannot be had. A small HTTP server on 127.0.0.1 that
 * answers each UrlList path the app calls ("/<name>") with the parameters and reply keys that the
 * app's Interface classes send and read, and serves the pictures that its answers point at.
 * This class holds the HTTP side (query parsing, replies, start/stop); Shop holds the state
 * (seeded from data.json) and the endpoints.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

	private final HttpServer http;
	private final Shop shop;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stubserver");
		t.setDaemon(true);
		return t;
	});

	private StubServer(HttpServer http, Shop shop) {
		this.http = http;
		this.shop = shop;
	}

	/** Starts the server on 127.0.0.1 (port 0 = a free port), seeded from data.json. */
	public static StubServer start(int port) {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			Shop shop = new Shop(loadSeed(), "http://127.0.0.1:" + http.getAddress().getPort() + "/",
					Files.readAllBytes(new File(seedFile().getParentFile(), "placeholder.png").toPath()));
			final StubServer s = new StubServer(http, shop);
			http.createContext("/", s::serve);
			http.setExecutor(s.pool);
			http.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("stub server could not start", e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The last SMS code docheck made for this phone (null if none). */
	public String smsCode(String phone) {
		synchronized (shop) {
			return shop.sms.get(phone);
		}
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stub server listening on http://127.0.0.1:" + s.port() + "/");
	}

	/** data.json: system property "stubserver.data", else stubs/server/data.json, else the classpath. */
	static JSONObject loadSeed() throws IOException {
		File f = seedFile();
		byte[] bytes;
		if (f.isFile()) {
			bytes = Files.readAllBytes(f.toPath());
		} else {
			InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json");
			if (in == null) {
				throw new IOException("data.json not found (" + f + " or classpath /stubserver/data.json)");
			}
			bytes = readAll(in);
		}
		return JSON.parseObject(new String(bytes, StandardCharsets.UTF_8), Feature.OrderedField);
	}

	/** data.json's path; the placeholder picture (placeholder.png) lies beside it. */
	private static File seedFile() {
		String path = System.getProperty("stubserver.data");
		return new File(path != null ? path : "stubs/server/data.json");
	}

	private void serve(HttpExchange ex) throws IOException {
		JSONObject out;
		byte[] b = null;
		try {
			Map<String, String> m = new HashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), m, false);
			if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
				parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), m, true);
			}
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			synchronized (shop) {
				if (name.endsWith(".png")) {
					b = shop.picture(name, new Params(m));
					out = null;
				} else {
					out = shop.call(name, new Params(m));
				}
			}
		} catch (Fail f) {
			out = f.reply;
		} catch (Exception e) {
			e.printStackTrace();
			out = new Fail("10001", "server error: " + e).reply;
		}
		if (b != null) {
			ex.getResponseHeaders().set("Content-Type", "image/png");
		} else {
			b = out.toJSONString().getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		ex.sendResponseHeaders(200, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	/** Splits "a=1&b=2" into m; the last of duplicate names wins. */
	static void parse(String q, Map<String, String> m, boolean form) {
		if (q == null) {
			return;
		}
		for (String pair : q.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = decode(eq < 0 ? pair : pair.substring(0, eq), form);
			m.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1), form));
		}
	}

	/** Lenient: %XX escapes, raw UTF-8 (seen as Latin-1 chars) and plain text all end up as UTF-8. */
	static String decode(String s, boolean form) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && isHex(s, i + 1) && isHex(s, i + 2)) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c == '+' && form) {
				b.write(' ');
			} else if (c < 0x100) {
				b.write(c);
			} else {
				byte[] u = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
				b.write(u, 0, u.length);
			}
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	private static boolean isHex(String s, int i) {
		return i < s.length() && Character.digit(s.charAt(i), 16) >= 0;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			b.write(buf, 0, n);
		}
		in.close();
		return b.toByteArray();
	}

	/** Request parameters: missing or the literal "null" read as "". */
	static final class Params {
		private final Map<String, String> m;

		Params(Map<String, String> m) {
			this.m = m;
		}

		String get(String k) {
			String v = m.get(k);
			return v == null || v.equals("null") ? "" : v.trim();
		}

		String need(String k) {
			String v = get(k);
			if (v.isEmpty()) {
				throw new Fail("10001", "missing " + k);
			}
			return v;
		}

		int num(String k, int def) {
			String v = get(k);
			try {
				return v.isEmpty() ? def : Integer.parseInt(v);
			} catch (NumberFormatException e) {
				throw new Fail("10001", "not a number: " + k);
			}
		}
	}

	/** An answer other than success: {"code": ..., "msg": ...} (plus extra keys if set). */
	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final JSONObject reply = new JSONObject(true);

		Fail(String code, String msg) {
			super(msg, null, false, false);
			reply.put("code", code);
			reply.put("msg", msg);
		}
	}
}
