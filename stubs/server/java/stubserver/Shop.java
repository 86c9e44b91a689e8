/*
 * Stand-in for the app's server, which cannot be had: the in-memory state (seeded from
 * data.json) and the endpoints that the app's Interface classes call. Every answer is computed from
 * this state, and every write shows in later reads. Nothing is stored on disk.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Params;

final class Shop {
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	final Map<String, String> sms = new HashMap<String, String>(); // phone -> last code from docheck
	private final Set<String> verified = new HashSet<String>(); // phones that passed docheck_two
	private final Map<String, JSONObject> accounts = new LinkedHashMap<String, JSONObject>(); // by id
	private final Map<String, JSONObject> pending = new HashMap<String, JSONObject>(); // doregister, awaiting dosetinfo
	private final Map<String, JSONObject> views, groups, products, packets, notices;
	private final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
	private final Map<String, TreeMap<String, JSONObject>> daily = new HashMap<String, TreeMap<String, JSONObject>>();
	private final Map<String, Set<String>> favourites = new HashMap<String, Set<String>>(); // uid -> pids
	private final Map<String, Set<String>> noticeRead = new HashMap<String, Set<String>>(); // uid -> notice ids
	private final List<JSONObject> records = new ArrayList<JSONObject>(); // caiWu rows: type 1 paid, 3 refunded
	private final JSONArray tags;
	private final List<String> hotCities;
	private final byte[] placeholder; // the picture that every seeded img and imgurl names
	private final Random random = new Random();
	private long nextAccount = 1, nextOrder = 1000001, nextPassenger = 1, nextPay = 1;

	/** base: this server's own address, before which the seeded picture names are served. */
	Shop(JSONObject seed, String base, byte[] placeholder) {
		LocalDate today = LocalDate.now();
		this.placeholder = placeholder;
		for (JSONObject a : rows(seed, "accounts")) {
			accounts.put(a.getString("id"), a);
			nextAccount = Math.max(nextAccount, Long.parseLong(a.getString("id")) + 1);
		}
		tags = seed.getJSONArray("tags");
		for (Object t : tags) {
			((JSONObject) t).put("imgurl", base + ((JSONObject) t).getString("imgurl"));
		}
		hotCities = seed.getJSONArray("hotcities").toJavaList(String.class);
		views = index(seed, "views", "id");
		for (JSONObject v : views.values()) {
			v.put("img", base + s(v, "img"));
		}
		groups = index(seed, "groups", "sid");
		products = new LinkedHashMap<String, JSONObject>();
		for (JSONObject raw : rows(seed, "products")) {
			JSONObject p = new JSONObject(true);
			p.putAll(seed.getJSONObject("product_defaults"));
			p.putAll(raw);
			p.put("erweima", base + "erweima.png?id=" + p.getString("id"));
			products.put(p.getString("id"), p);
			TreeMap<String, JSONObject> days = new TreeMap<String, JSONObject>();
			for (int i = 0; i < seed.getIntValue("days"); i++) {
				String d = today.plusDays(i).format(DAY);
				days.put(d, obj("date", d, "price", fmt(amt(p, "sell_price")), "stock", s(p, "stock")));
			}
			daily.put(p.getString("id"), days);
		}
		packets = index(seed, "redpackets", "id");
		for (JSONObject r : packets.values()) {
			r.put("use_start_date", today.plusDays(r.getIntValue("start")).format(DAY));
			r.put("use_end_date", today.plusDays(r.getIntValue("end")).format(DAY));
		}
		notices = index(seed, "notices", "id");
		for (JSONObject n : notices.values()) {
			n.put("time", today.plusDays(n.getIntValue("day")).format(DAY));
		}
		uidSets(seed.getJSONObject("notice_read"), noticeRead);
		uidSets(seed.getJSONObject("favorites"), favourites);
		for (JSONObject raw : rows(seed, "orders")) {
			JSONArray psgs = new JSONArray();
			for (Object o : raw.getJSONArray("psgs")) {
				List<String> f = ((JSONArray) o).toJavaList(String.class);
				psgs.add(passenger(f.get(0), f.get(1), f.get(2), f.size() > 3 ? f.get(3) : ""));
			}
			LocalDateTime created = today.plusDays(raw.getIntValue("create_day")).atTime(9, 30).plusMinutes(orders.size() * 7);
			JSONObject o = makeOrder(raw.getString("orderid"), raw.getString("uid"), products.get(raw.getString("pid")),
					today.plusDays(raw.getIntValue("go_day")), psgs.size(), psgs, created);
			String st = raw.getString("status");
			o.put("status", st);
			o.put("status_pay", st.equals("0") || st.equals("1") ? "0" : "1");
			o.put("pay_type", st.equals("0") || st.equals("1") ? "" : "余额支付");
			o.put("status_code", st.equals("6") || st.equals("3") ? "1" : "0");
			o.put("status_userd", st.equals("3") ? "1" : "0");
			o.put("code_remind", st.equals("8") ? "1" : "0");
			if (!st.equals("8")) { // a seeded order carries code_remind only once its buyer asked for the code
				o.remove("code_remind");
			}
			o.put("status_refund", st.equals("4") ? "1" : st.equals("5") ? "2" : st.equals("7") ? "3" : "0");
			o.put("reson", s(raw, "reson"));
			if (!st.equals("0") && !st.equals("5")) {
				addStock(o, -o.getIntValue("num"));
			}
			if (o.getString("status_pay").equals("1")) {
				record(o, "1", o.getString("create_date"));
			}
			if (st.equals("5")) {
				record(o, "3", o.getString("create_date"));
			}
			nextOrder = Math.max(nextOrder, Long.parseLong(o.getString("orderid")) + 1);
		}
	}

	/** GET /<name>.png: a product's QR code (erweima.png?id=), made from its id and name; else the placeholder. */
	byte[] picture(String name, Params p) throws IOException, WriterException {
		if (!name.equals("erweima.png")) {
			return placeholder;
		}
		JSONObject pr = find(products, p.need("id"));
		BitMatrix m = new QRCodeWriter().encode(s(pr, "id") + " " + s(pr, "pname"), BarcodeFormat.QR_CODE, 240, 240,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	JSONObject call(String name, Params p) {
		switch (name) {
		// login, registration, password recovery
		case "login": return login(p, "0");
		case "clogin": return login(p, "1");
		case "doregister": return doregister(p);
		case "dosetinfo": return dosetinfo(p);
		case "docheck": return docheck(p);
		case "docheck_two": return docheckTwo(p);
		case "docheck_three": return docheckThree(p);
		case "doedit": return doedit(p);
		// buyer home and products
		case "config": return ok().fluentPut("data", obj("tag_view", tags));
		case "hotcity": return hotcity();
		case "hotview": return hotViews(6);
		case "hotviewlist": return hotViews(Integer.MAX_VALUE);
		case "tuijian": return tuijian(p);
		case "cgsearch": return searchViews(p, p.get("keyWords"), null);
		case "tagview": return searchViews(p, "", p.need("tag"));
		case "cgproducts": return cgproducts(p);
		case "cgproductsInfo": return cgproductsInfo(p);
		// ordering and payment
		case "buy": return buy(p);
		case "dobuy": return dobuy(p);
		case "pay": return pay(p);
		case "dopay": return dopay(p);
		case "doalipay": return doalipay(p);
		// buyer orders
		case "order": return orderList(p, false);
		case "detail": return ok().fluentPut("data", buyerDetail(own(p)));
		case "cancel": return cancel(p);
		case "dorefund": return buyerStep(p, "4", "2", "6", "9");
		case "doremind": return buyerStep(p, "8", "2", "6");
		case "addcomp": return buyerStep(p, "10", "2", "3", "4", "5", "6", "7", "8", "9", "10");
		// money, notices, red packets, favourites
		case "caiWu": return caiWu(p);
		case "caiGouNotice": return noticeList(p);
		case "lookNotice": return notice(p, 0);
		case "upDate": return notice(p, -1);
		case "downDate": return notice(p, 1);
		case "redCoupons": return redCoupons(p);
		case "favorites": return favouriteList(p);
		case "yfavorites": return favourite(p, true);
		case "nfavorites": return favourite(p, false);
		// supplier orders
		case "orderlist": return orderList(p, true);
		case "orderdetailPhone": return orderdetailPhone(p);
		case "setallcode": return setallcode(p);
		case "douserd": return douserd(p);
		case "refundok": return refund(p, true);
		case "refundno": return refund(p, false);
		case "sethelpcard": return sethelpcard(p);
		default: throw new Fail("10001", "unknown path /" + name);
		}
	}

	// ---- login, registration, password recovery

	private JSONObject login(Params p, String flag) {
		JSONObject a = byUsername(p.need("username"));
		if (a == null || !flag.equals(s(a, "flag"))) {
			throw new Fail("10003", "no such user");
		}
		if (!s(a, "password").equals(p.get("password"))) {
			throw new Fail("10004", "wrong password");
		}
		JSONObject m = pick(a, "id", "username", "nickname", "email", "qq", "type", "create_time", "is_ota", "flag");
		m.put("phone", s(a, "username"));
		m.put("address", s(a, "province") + s(a, "city") + s(a, "county") + s(a, "address_detail"));
		m.put("company", s(a, "address_detail") + "|" + s(a, "company_phone_area") + "|" + s(a, "company_phone") + "|"
				+ s(a, "province") + "|" + s(a, "city") + "|" + s(a, "county") + "|" + s(a, "company_name"));
		return ok().fluentPut("member", m);
	}

	private JSONObject doregister(Params p) {
		String username = p.need("username");
		String flag = p.need("flag");
		if (byUsername(username) != null) {
			throw new Fail("10005", "user exists");
		}
		pending.put(username, obj("username", username, "flag", flag, "contact", p.get("company_content"),
				"referrer", p.get("tuijian_name"), "type", p.get("type").isEmpty() ? "1" : p.get("type"),
				"company_name", p.get("nickname"), "company_phone_area", p.get("company_phone_area"),
				"company_phone", p.get("company_phone"), "province", p.get("s_province"), "city", p.get("s_city"),
				"county", p.get("s_county"), "address_detail", p.get("company_address_detail"), "from_os", p.get("from_os")));
		return ok();
	}

	private JSONObject dosetinfo(Params p) {
		String username = p.need("username");
		JSONObject a = pending.get(username);
		if (a == null) {
			throw new Fail(byUsername(username) != null ? "10005" : "10003", "no pending registration");
		}
		String pwd = p.need("password");
		if (!pwd.equals(p.get("passwordagain"))) {
			throw new Fail("10007", "passwords differ");
		}
		pending.remove(username);
		String id = String.valueOf(nextAccount++);
		a.put("id", id);
		a.put("password", pwd);
		a.put("email", p.get("email"));
		a.put("nickname", s(a, "company_name").isEmpty() ? s(a, "contact") : s(a, "company_name"));
		a.putAll(obj("qq", "false", "is_ota", "0", "vip", "0", "balance", "0.00", "create_time", LocalDateTime.now().format(STAMP)));
		accounts.put(id, a);
		return ok();
	}

	private JSONObject docheck(Params p) {
		String phone = p.need("username");
		if (byUsername(phone) == null) {
			throw new Fail("10003", "no such user");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		sms.put(phone, code);
		verified.remove(phone);
		System.out.println("[stubserver] SMS code for " + phone + ": " + code);
		return ok();
	}

	private JSONObject docheckTwo(Params p) {
		String phone = p.need("phone");
		if (byUsername(phone) == null) {
			throw new Fail("10003", "no such user");
		}
		String code = sms.get(phone);
		if (code == null || !code.equals(p.get("smgcode"))) {
			throw new Fail("10006", "wrong SMS code");
		}
		verified.add(phone);
		return ok();
	}

	private JSONObject docheckThree(Params p) {
		String phone = p.need("phone");
		JSONObject a = byUsername(phone);
		if (a == null) {
			throw new Fail("10003", "no such user");
		}
		if (!verified.contains(phone)) {
			throw new Fail("10006", "SMS code not verified");
		}
		a.put("password", p.need("pwd"));
		verified.remove(phone);
		sms.remove(phone);
		return ok();
	}

	private JSONObject doedit(Params p) {
		JSONObject a = user(p);
		for (String k : new String[] { "email", "nickname" }) {
			if (!p.get(k).isEmpty()) {
				a.put(k, p.get(k));
			}
		}
		if (!(p.get("s_province") + p.get("s_city") + p.get("s_county")).isEmpty()) {
			a.putAll(obj("province", p.get("s_province"), "city", p.get("s_city"), "county", p.get("s_county")));
		}
		return ok();
	}

	// ---- buyer home and products

	private JSONObject hotcity() {
		JSONArray list = new JSONArray();
		for (String c : hotCities) {
			list.add(obj("city", c));
		}
		return ok().fluentPut("list", list);
	}

	private JSONObject hotViews(int max) {
		JSONArray list = new JSONArray();
		for (JSONObject v : views.values()) {
			if (s(v, "hot").equals("1") && list.size() < max) {
				list.add(playBean(v));
			}
		}
		return ok().fluentPut("list", list);
	}

	/** type 1 直销 (direct sale), 2 热门, 3 推荐, 4 认证, 5 独家 (data_from 6, 5, 7, 9). */
	private JSONObject tuijian(Params p) {
		String type = p.need("type");
		String from = type.equals("2") ? "6" : type.equals("3") ? "5" : type.equals("4") ? "7" : type.equals("5") ? "9" : null;
		JSONArray list = new JSONArray();
		for (JSONObject pr : products.values()) {
			if (from == null ? s(pr, "zhixiao").equals("1") : s(pr, "data_from").equals(from)) {
				JSONObject v = viewOf(pr);
				list.add(obj("pid", s(pr, "id"), "pname", s(pr, "pname"), "price", s(pr, "sell_price"),
						"store_price", s(pr, "store_price"), "vname", s(v, "name"), "img", s(v, "img")));
			}
		}
		return ok().fluentPut("list", list);
	}

	/** cgsearch (keyword in name, city or address) and tagview (views carrying the tag). */
	private JSONObject searchViews(Params p, String keyword, String tag) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject v : views.values()) {
			boolean hit = tag != null ? v.getJSONArray("tags").contains(tag)
					: (s(v, "name") + "\n" + s(v, "city") + "\n" + s(v, "address")).contains(keyword);
			if (hit) {
				found.add(viewBean(v));
			}
		}
		return ok().fluentPut("list", page(found, p));
	}

	private JSONObject cgproducts(Params p) {
		JSONObject v = find(views, p.need("id"));
		JSONObject a = accounts.get(p.get("uid"));
		JSONArray parent = new JSONArray();
		JSONObject info = new JSONObject(true);
		for (JSONObject g : groups.values()) {
			if (!s(g, "vid").equals(s(v, "id"))) {
				continue;
			}
			JSONArray kids = new JSONArray();
			BigDecimal cheap = null;
			for (JSONObject pr : products.values()) {
				if (s(pr, "sid").equals(s(g, "sid"))) {
					JSONObject c = pick(pr, "id", "pname", "ticket_timelimit", "sell_price", "store_price", "cashback", "use_redbag",
							"seller", "data_from", "advise_sell_price", "is_pvip", "vip_price", "ticket_date", "certificate_type",
							"cancel_method", "refund_method", "sid");
					c.put("favorites", fav(p.get("uid"), s(pr, "id")));
					c.put("pro_type", s(g, "protype"));
					kids.add(c);
					cheap = cheap == null || amt(pr, "sell_price").compareTo(cheap) < 0 ? amt(pr, "sell_price") : cheap;
				}
			}
			if (!kids.isEmpty()) {
				JSONObject row = pick(g, "sid", "protype", "ticket_type", "day_litmit");
				row.put("pro_type", s(g, "protype"));
				row.put("cheap", fmt(cheap));
				parent.add(row);
				info.put(s(g, "sid"), kids);
			}
		}
		return ok().fluentPut("data", obj("parent", parent, "info", info, "is_vip", a == null ? "0" : s(a, "vip")));
	}

	private JSONObject cgproductsInfo(Params p) {
		JSONObject pr = find(products, p.need("id"));
		JSONObject d = pick(pr, "id", "pname", "ticket_timelimit", "ticket_date", "number", "cancel_method", "refund_method",
				"certificate_type", "send_code_time_type", "inter_method", "ticket_get", "ticket_valid", "price_info",
				"other_intro", "cash_back_rule", "advise_sell_price", "data_from", "store_price", "work_times", "sell_price",
				"vip_price");
		d.put("time_open", s(viewOf(pr), "time_open"));
		d.put("favorites", fav(p.get("uid"), s(pr, "id")));
		return ok().fluentPut("data", d);
	}

	// ---- ordering and payment

	private JSONObject buy(Params p) {
		JSONObject a = user(p);
		JSONObject pr = find(products, p.need("id"));
		JSONObject d = pick(pr, "id", "pname", "min_number", "max_number", "sell_price", "inter_method", "credentials",
				"credentials_num", "is_phone_num", "is_realname", "cancel_method", "certificate_type", "refund_method",
				"ticket_date", "ticket_timelimit", "ticket_get");
		d.put("favorites", fav(s(a, "id"), s(pr, "id")));
		d.put("daily", new JSONArray(new ArrayList<Object>(daily.get(s(pr, "id")).tailMap(LocalDate.now().format(DAY)).values())));
		JSONArray bags = new JSONArray();
		for (JSONObject r : packets.values()) {
			if (usable(r, a, pr)) {
				bags.add(packetBean(r));
			}
		}
		d.put("redbags", bags);
		return ok().fluentPut("data", d);
	}

	private JSONObject dobuy(Params p) {
		JSONObject a = user(p);
		JSONObject pr = products.get(p.get("pid"));
		if (pr == null || s(pr, "buynot").equals("1")) {
			throw buyFail("该产品暂不可购买");
		}
		int n;
		try {
			n = Integer.parseInt(p.get("people_count"));
		} catch (NumberFormatException e) {
			throw buyFail("购买数量有误");
		}
		if (n < pr.getIntValue("min_number") || n > pr.getIntValue("max_number")) {
			throw buyFail("购买数量须在" + s(pr, "min_number") + "到" + s(pr, "max_number") + "张之间");
		}
		LocalDate go = day(p.get("go_date"));
		JSONObject cal = go == null || go.isBefore(LocalDate.now()) ? null : daily.get(s(pr, "id")).get(go.format(DAY));
		if (cal == null) {
			throw buyFail("所选游玩日期不可预订");
		}
		if (cal.getIntValue("stock") < n) {
			throw buyFail("库存不足，剩余" + s(cal, "stock") + "张");
		}
		List<String> names = parts(p.get("psg_name"), ":"), phones = parts(p.get("psg_phone"), ":"),
				cards = parts(p.get("psg_card_value"), ":");
		if (names.isEmpty() || names.get(0).isEmpty()) {
			throw buyFail("请填写游客信息");
		}
		JSONObject bag = null;
		if (!p.get("redbag").isEmpty()) {
			bag = packets.get(p.get("redbag"));
			if (bag == null || !usable(bag, a, pr)) {
				throw buyFail("红包不可用");
			}
		}
		JSONArray psgs = new JSONArray();
		for (int i = 0; i < Math.max(names.size(), Math.max(phones.size(), cards.size())); i++) {
			psgs.add(passenger(at(names, i), at(phones, i), at(cards, i), ""));
		}
		JSONObject o = makeOrder(String.valueOf(nextOrder++), s(a, "id"), pr, go, n, psgs, LocalDateTime.now());
		if (bag != null) {
			BigDecimal total = amt(o, "total").subtract(amt(bag, "money"));
			o.put("total", fmt(total.signum() < 0 ? BigDecimal.ZERO : total));
			o.put("redbag", s(bag, "id"));
			bag.put("status", "1");
		}
		o.putAll(obj("bzcontext", p.get("bzcontext"), "other_orderid", p.get("other_orderid"), "aitype", p.get("aitype")));
		addStock(o, -n);
		return ok().fluentPut("data", payBean(o, a));
	}

	private JSONObject pay(Params p) {
		JSONObject a = user(p);
		return ok().fluentPut("data", payBean(ownOrder(p.need("id"), a), a));
	}

	private JSONObject dopay(Params p) {
		JSONObject a = user(p);
		JSONObject o = ownOrder(p.need("id"), a);
		if (!s(o, "status").equals("1")) {
			throw new Fail("10009", "order is not awaiting payment");
		}
		if (!s(a, "password").equals(p.need("password"))) {
			throw new Fail("10012", "wrong payment password");
		}
		BigDecimal left = amt(a, "balance").subtract(amt(o, "total"));
		if (left.signum() < 0) {
			throw new Fail("10011", "balance too low");
		}
		a.put("balance", fmt(left));
		o.putAll(obj("status", "2", "status_pay", "1", "pay_type", "余额支付"));
		record(o, "1", LocalDateTime.now().format(STAMP));
		return ok();
	}

	private JSONObject doalipay(Params p) {
		JSONObject a = user(p);
		JSONObject o = ownOrder(p.need("id"), a);
		if (!s(o, "status").equals("1")) {
			throw new Fail("10009", "order is not awaiting payment");
		}
		return ok().fluentPut("id", String.valueOf(nextPay++));
	}

	// ---- orders, both sides

	/** Buyer "order" (own orders, data[]) and supplier "orderlist" (orders of own products, order_info[]). */
	private JSONObject orderList(Params p, boolean supplier) {
		String uid = s(user(p), "id");
		String st = p.get("status"), ticket = p.get("status_ticket"), refund = p.get("status_order");
		LocalDate gs = day(p.get(supplier ? "go_date_start" : "start_godate")), ge = day(p.get(supplier ? "go_date_end" : "end_godate"));
		LocalDate cs = day(p.get(supplier ? "create_date_start" : "startday")), ce = day(p.get(supplier ? "create_date_end" : "endday"));
		String name = p.get(supplier ? "psg_name" : "passenger_name"), phone = p.get(supplier ? "psg_phone" : "passenger_phone");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject o : orders.values()) {
			JSONObject pr = products.get(s(o, "pid"));
			boolean hit = supplier ? s(pr, "seller").equals(uid) : s(o, "uid").equals(uid);
			hit &= supplier || st.isEmpty() || st.equals(s(o, "status"));
			hit &= !supplier || ticket.isEmpty() || ticket.equals(ticketState(o));
			hit &= !supplier || refund.isEmpty() || refund.equals(refundState(o));
			hit &= within(day(s(o, "go_date")), gs, ge) && within(day(s(o, "create_date")), cs, ce);
			hit &= s(o, "orderid").contains(p.get("orderid")) && s(pr, "pname").contains(p.get("pname"));
			hit &= matchPassenger(o, "name", name) && matchPassenger(o, "phone", phone);
			if (hit) {
				found.add(o);
			}
		}
		final String key = p.get("order").equals("0") || p.get("order").equals("1") ? "go_date" : "create_date";
		final boolean asc = p.get("order").equals("0") || p.get("order").equals("3");
		Collections.sort(found, new Comparator<JSONObject>() {
			public int compare(JSONObject x, JSONObject y) {
				int c = (s(x, key) + s(x, "orderid")).compareTo(s(y, key) + s(y, "orderid"));
				return asc ? c : -c;
			}
		});
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : found) {
			JSONObject r = pick(o, "orderid", "go_date", "create_date", "status", "status_code", "code_remind", "status_userd", "status_refund");
			r.values().removeAll(Collections.singleton("")); // a field the order lacks is left out
			JSONObject first = o.getJSONArray("psgs").getJSONObject(0);
			r.putAll(obj("pname", pname(o), "view", s(viewOf(products.get(s(o, "pid"))), "name"), "player", joined(o, "name"),
					"phone", s(first, "phone"), "stock", s(o, "num"), "money_pay", s(o, "total")));
			rows.add(r);
		}
		return ok().fluentPut(supplier ? "order_info" : "data", page(rows, p));
	}

	private JSONObject cancel(Params p) {
		JSONObject o = own(p);
		if (!s(o, "status").equals("1")) {
			throw new Fail("10009", "only unpaid orders can be cancelled");
		}
		o.put("status", "0");
		addStock(o, o.getIntValue("num"));
		if (packets.containsKey(s(o, "redbag"))) {
			packets.get(s(o, "redbag")).put("status", "0");
		}
		return ok().fluentPut("data", buyerDetail(o));
	}

	/** dorefund (→4, refund requested), doremind (→8, code asked for), addcomp (→10, complaint). */
	private JSONObject buyerStep(Params p, String to, String... from) {
		JSONObject o = own(p);
		if (!Arrays.asList(from).contains(s(o, "status"))) {
			throw new Fail("10009", "not allowed in status " + s(o, "status"));
		}
		if (to.equals("4")) {
			o.putAll(obj("status_refund", "1", "reson", p.get("reson")));
		} else if (to.equals("8")) {
			o.put("code_remind", "1");
		} else {
			o.putAll(obj("tstype", p.get("tstype"), "tscontext", p.need("tscontext")));
		}
		o.put("status", to);
		return ok().fluentPut("data", buyerDetail(o));
	}

	private JSONObject orderdetailPhone(Params p) {
		String uid = s(user(p), "id");
		JSONObject o = orders.get(p.need("orderid"));
		if (o == null || !(seller(o).equals(uid) || s(o, "uid").equals(uid))) {
			throw new Fail("10008", "no such order");
		}
		JSONObject pr = products.get(s(o, "pid"));
		JSONObject d = pick(o, "orderid", "go_date", "create_date", "code_remind", "status_code", "status_userd", "status_refund");
		d.values().removeAll(Collections.singleton("")); // a field the order lacks is left out
		d.putAll(pick(pr, "ensure_inter", "ensure_refund", "pname"));
		d.putAll(obj("price", s(o, "price"), "stock", s(o, "num"), "money_pay", s(o, "total"), "cash_back_rule", s(pr, "cashback"),
				"view", s(viewOf(pr), "name")));
		JSONArray info = new JSONArray();
		for (Object q : o.getJSONArray("psgs")) {
			info.add(pick((JSONObject) q, "id", "name", "phone", "card_type", "idcard", "helpcard"));
		}
		d.put("userinfo", info);
		return ok().fluentPut("order_detail", d);
	}

	/** Supplier codes: "0" failure (no such order of this seller), "2" conditions not met. */
	private JSONObject setallcode(Params p) {
		JSONObject o = sellerOrder(p);
		boolean coded = s(o, "status_code").equals("1") && !s(o, "code_remind").equals("1");
		if (!s(o, "status_pay").equals("1") || inRefund(o) || coded || s(o, "status_userd").equals("1")) {
			throw new Fail("2", "conditions not met");
		}
		o.putAll(obj("status_code", "1", "code_remind", "0"));
		if (Arrays.asList("2", "8", "9").contains(s(o, "status"))) {
			o.put("status", "6");
		}
		return ok();
	}

	private JSONObject douserd(Params p) {
		JSONObject o = sellerOrder(p);
		if (!s(o, "status_code").equals("1") || s(o, "status_userd").equals("1") || inRefund(o)) {
			throw new Fail("2", "code not issued");
		}
		if (day(s(o, "go_date")).isAfter(LocalDate.now())) {
			throw new Fail("3", "travel date not reached");
		}
		o.putAll(obj("status_userd", "1", "code_remind", "0"));
		if (Arrays.asList("2", "6", "8", "9").contains(s(o, "status"))) {
			o.put("status", "3");
		}
		return ok();
	}

	private JSONObject refund(Params p, boolean agree) {
		JSONObject o = sellerOrder(p);
		if (!s(o, "status_refund").equals("1")) {
			throw new Fail("2", "no refund requested");
		}
		o.putAll(obj("status_refund", agree ? "2" : "3", "status", agree ? "5" : "7"));
		if (agree) {
			JSONObject buyer = accounts.get(s(o, "uid"));
			buyer.put("balance", fmt(amt(buyer, "balance").add(amt(o, "total"))));
			record(o, "3", LocalDateTime.now().format(STAMP));
			addStock(o, o.getIntValue("num"));
		}
		return ok();
	}

	/** helpdata "code:pid,code:pid," (pid = passenger id); an empty code clears it ("false"). */
	private JSONObject sethelpcard(Params p) {
		String uid = s(user(p), "id");
		Map<JSONObject, String> changes = new LinkedHashMap<JSONObject, String>();
		for (String entry : parts(p.need("helpdata"), ",")) {
			int c = entry.lastIndexOf(':');
			JSONObject psg = c < 0 ? null : passengerOf(entry.substring(c + 1), uid);
			if (psg == null) {
				throw new Fail(c < 0 ? "10001" : "10008", "bad entry " + entry);
			}
			changes.put(psg, entry.substring(0, c).isEmpty() ? "false" : entry.substring(0, c));
		}
		for (Map.Entry<JSONObject, String> e : changes.entrySet()) {
			e.getKey().put("helpcard", e.getValue());
		}
		return ok();
	}

	// ---- money, notices, red packets, favourites

	private JSONObject caiWu(Params p) {
		JSONObject a = user(p);
		String type = p.get("order").isEmpty() ? "1" : p.get("order");
		BigDecimal refunded = BigDecimal.ZERO;
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject r : records) {
			if (s(r, "uid").equals(s(a, "id"))) {
				refunded = s(r, "type").equals("3") ? refunded.add(amt(r, "money_pay")) : refunded;
				if (s(r, "type").equals(type)) {
					rows.add(pick(r, "orderid", "pname", "create_time", "money_pay", "stock"));
				}
			}
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			public int compare(JSONObject x, JSONObject y) {
				return s(y, "create_time").compareTo(s(x, "create_time"));
			}
		});
		return ok().fluentPut("data", obj("money_pay", fmt(amt(a, "balance")), "money_refund", fmt(refunded), "data", page(rows, p)));
	}

	private JSONObject noticeList(Params p) {
		String uid = s(user(p), "id");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject n : notices.values()) {
			rows.add(noticeBean(n, uid, false));
		}
		return ok().fluentPut("data", page(rows, p));
	}

	/** lookNotice (step 0), upDate (the one before in list order), downDate (the one after); marks it read. */
	private JSONObject notice(Params p, int step) {
		String uid = s(user(p), "id");
		List<String> ids = new ArrayList<String>(notices.keySet());
		int i = ids.indexOf(find(notices, p.need("id")).getString("id")) + step;
		if (i < 0 || i >= ids.size()) {
			throw new Fail("10013", "no more notices");
		}
		JSONObject n = notices.get(ids.get(i));
		if (!noticeRead.containsKey(uid)) {
			noticeRead.put(uid, new HashSet<String>());
		}
		noticeRead.get(uid).add(s(n, "id"));
		return ok().fluentPut("data", noticeBean(n, uid, true));
	}

	private JSONObject redCoupons(Params p) {
		String uid = s(user(p), "id");
		JSONArray nouse = new JSONArray(), used = new JSONArray();
		for (JSONObject r : packets.values()) {
			if (s(r, "uid").equals(uid)) {
				JSONObject b = packetBean(r);
				(s(b, "status").equals("0") ? nouse : used).add(b);
			}
		}
		// a buyer without packets gets an empty array, as an empty list encodes
		return ok().fluentPut("list", nouse.isEmpty() && used.isEmpty() ? new JSONArray() : obj("nouse", nouse, "used", used));
	}

	private JSONObject favouriteList(Params p) {
		String uid = s(user(p), "id");
		JSONArray list = new JSONArray();
		for (String pid : favs(uid)) {
			list.add(collectBean(products.get(pid)));
		}
		return ok().fluentPut("list", list);
	}

	private JSONObject favourite(Params p, boolean add) {
		String uid = s(user(p), "id");
		JSONObject pr = find(products, p.need("pid"));
		if (add) {
			favs(uid).add(s(pr, "id"));
		} else {
			favs(uid).remove(s(pr, "id"));
		}
		return ok().fluentPut("list", collectBean(pr));
	}

	// ---- beans (reply rows) and state helpers

	private JSONObject viewBean(JSONObject v) {
		JSONObject b = pick(v, "id", "name", "level", "extra_info", "img", "address", "data_from", "time_open", "price_check", "city");
		StringBuilder tagView = new StringBuilder();
		for (Object t : v.getJSONArray("tags")) {
			for (Object x : tags) {
				if (((JSONObject) x).getString("tag").equals(t)) {
					tagView.append(tagView.length() > 0 ? " " : "").append(((JSONObject) x).getString("name"));
				}
			}
		}
		BigDecimal min = null;
		int count = 0;
		String cash = "0", vip = "0";
		for (JSONObject pr : products.values()) {
			if (viewOf(pr) == v) {
				count++;
				min = min == null || amt(pr, "sell_price").compareTo(min) < 0 ? amt(pr, "sell_price") : min;
				cash = s(pr, "cashback").equals("1") ? "1" : cash;
				vip = s(pr, "is_pvip").equals("1") ? "1" : vip;
			}
		}
		return b.fluentPut("tag_view", tagView.toString()).fluentPut("sell_price", fmt(min == null ? BigDecimal.ZERO : min))
				.fluentPut("baojia", String.valueOf(count)).fluentPut("cash_back", cash).fluentPut("isvip", vip);
	}

	private static JSONObject playBean(JSONObject v) {
		return obj("id", s(v, "id"), "name", s(v, "name"), "vname", s(v, "name"), "img", s(v, "img"), "city", s(v, "city"));
	}

	private JSONObject payBean(JSONObject o, JSONObject a) {
		return obj("orderid", s(o, "orderid"), "pname", pname(o), "ticket_get", s(products.get(s(o, "pid")), "ticket_get"),
				"totalmoney", s(o, "total"), "money_pay", fmt(amt(a, "balance")), "godate", s(o, "go_date"), "num", s(o, "num"));
	}

	private JSONObject buyerDetail(JSONObject o) {
		JSONObject pr = products.get(s(o, "pid"));
		JSONObject d = pick(pr, "advise_sell_price", "credentials", "inter_method", "other_intro", "price_info", "sell_price",
				"ticket_get", "ticket_valid", "work_times", "cancel_method", "pname");
		d.putAll(pick(o, "orderid", "go_date", "create_date", "pay_type", "status", "status_refund", "status_userd", "code_remind",
				"status_pay", "status_code", "reson", "tscontext"));
		d.putAll(obj("pay_money", s(o, "total"), "stock", s(o, "num"), "vname", s(viewOf(pr), "name"), "time_open",
				s(viewOf(pr), "time_open"), "pro_type", s(groups.get(s(pr, "sid")), "protype"), "send_code_time",
				s(pr, "send_code_time_type")));
		StringBuilder help = new StringBuilder();
		for (Object q : o.getJSONArray("psgs")) {
			String h = s((JSONObject) q, "helpcard");
			help.append(h.equals("false") ? "" : (help.length() > 0 ? "," : "") + h);
		}
		d.put("players", obj("name", joined(o, "name"), "idcard", joined(o, "idcard"), "phone", joined(o, "phone"), "helpcard",
				help.length() == 0 ? "false" : help.toString()));
		return d;
	}

	private JSONObject packetBean(JSONObject r) {
		JSONObject b = pick(r, "id", "name", "money", "use_start_date", "use_end_date", "user", "status");
		b.put("money", amt(r, "money").stripTrailingZeros().toPlainString()); // 10, 5.5
		b.put("use_vid", views.containsKey(s(r, "vid")) ? s(views.get(s(r, "vid")), "name") : "不限");
		b.put("use_pid", products.containsKey(s(r, "pid")) ? s(products.get(s(r, "pid")), "pname") : "不限");
		if (s(r, "status").equals("0") && day(s(r, "use_end_date")).isBefore(LocalDate.now())) {
			b.put("status", "2");
		}
		return b;
	}

	private static JSONObject collectBean(JSONObject pr) {
		return pick(pr, "id", "pname", "vip_price", "store_price", "advise_sell_price", "sell_price", "buynot", "erweima");
	}

	private JSONObject noticeBean(JSONObject n, String uid, boolean content) {
		JSONObject b = pick(n, "id", "title", "time");
		b.put("status", setOf(noticeRead, uid).contains(s(n, "id")) ? "1" : "0");
		return content ? b.fluentPut("content", s(n, "content")) : b;
	}

	/** A packet the user can spend on this product now. */
	private boolean usable(JSONObject r, JSONObject a, JSONObject pr) {
		String today = LocalDate.now().format(DAY);
		return s(r, "uid").equals(s(a, "id")) && s(r, "status").equals("0") && s(pr, "use_redbag").equals("1")
				&& s(r, "use_start_date").compareTo(today) <= 0 && s(r, "use_end_date").compareTo(today) >= 0
				&& (s(r, "vid").isEmpty() || s(r, "vid").equals(s(viewOf(pr), "id")))
				&& (s(r, "pid").isEmpty() || s(r, "pid").equals(s(pr, "id")));
	}

	private JSONObject makeOrder(String id, String uid, JSONObject pr, LocalDate go, int n, JSONArray psgs, LocalDateTime created) {
		BigDecimal price = amt(pr, "sell_price");
		JSONObject o = obj("orderid", id, "uid", uid, "pid", s(pr, "id"), "go_date", go.format(DAY), "num", String.valueOf(n),
				"price", fmt(price), "total", fmt(price.multiply(BigDecimal.valueOf(n))), "create_date", created.format(STAMP),
				"status", "1", "status_pay", "0", "pay_type", "", "status_code", "0", "code_remind", "0", "status_userd", "0",
				"status_refund", "0", "redbag", "");
		o.put("psgs", psgs);
		orders.put(id, o);
		return o;
	}

	private JSONObject passenger(String name, String phone, String idcard, String helpcard) {
		return obj("id", String.valueOf(nextPassenger++), "name", name, "phone", phone, "idcard", idcard, "card_type", "0",
				"helpcard", helpcard.isEmpty() ? "false" : helpcard);
	}

	private JSONObject passengerOf(String id, String sellerId) {
		for (JSONObject o : orders.values()) {
			for (Object q : o.getJSONArray("psgs")) {
				if (s((JSONObject) q, "id").equals(id) && seller(o).equals(sellerId)) {
					return (JSONObject) q;
				}
			}
		}
		return null;
	}

	private void addStock(JSONObject o, int delta) {
		JSONObject cal = daily.get(s(o, "pid")).get(s(o, "go_date"));
		if (cal != null) {
			cal.put("stock", String.valueOf(cal.getIntValue("stock") + delta));
		}
	}

	private void record(JSONObject o, String type, String time) {
		records.add(obj("uid", s(o, "uid"), "type", type, "orderid", s(o, "orderid"), "pname", pname(o), "create_time", time,
				"money_pay", s(o, "total"), "stock", s(o, "num")));
	}

	/** Supplier list filter status_ticket: 1 used, 2 no code yet, 3 code issued, 4 buyer says no code. */
	private static String ticketState(JSONObject o) {
		return s(o, "status_userd").equals("1") ? "1" : s(o, "code_remind").equals("1") ? "4" : s(o, "status_code").equals("1") ? "3" : "2";
	}

	/** Supplier list filter status_order: 3 refunding, 4 refund refused, 5 refunded (status_refund 1, 3, 2). */
	private static String refundState(JSONObject o) {
		String r = s(o, "status_refund");
		return r.equals("1") ? "3" : r.equals("3") ? "4" : r.equals("2") ? "5" : "";
	}

	private static boolean inRefund(JSONObject o) {
		return s(o, "status_refund").equals("1") || s(o, "status_refund").equals("2");
	}

	private static boolean matchPassenger(JSONObject o, String key, String part) {
		return part.isEmpty() || joined(o, key).contains(part);
	}

	private static String joined(JSONObject o, String key) {
		StringBuilder b = new StringBuilder();
		for (Object q : o.getJSONArray("psgs")) {
			String v = s((JSONObject) q, key);
			b.append(b.length() > 0 && !v.isEmpty() ? "," : "").append(v);
		}
		return b.toString();
	}

	private String pname(JSONObject o) {
		return s(products.get(s(o, "pid")), "pname");
	}

	private String seller(JSONObject o) {
		return s(products.get(s(o, "pid")), "seller");
	}

	private JSONObject viewOf(JSONObject pr) {
		return views.get(s(groups.get(s(pr, "sid")), "vid"));
	}

	private String fav(String uid, String pid) {
		return setOf(favourites, uid).contains(pid) ? "1" : "0";
	}

	private Set<String> favs(String uid) {
		if (!favourites.containsKey(uid)) {
			favourites.put(uid, new LinkedHashSet<String>());
		}
		return favourites.get(uid);
	}

	private static Set<String> setOf(Map<String, Set<String>> m, String uid) {
		return m.containsKey(uid) ? m.get(uid) : Collections.<String>emptySet();
	}

	private JSONObject byUsername(String username) {
		for (JSONObject a : accounts.values()) {
			if (s(a, "username").equals(username)) {
				return a;
			}
		}
		return null;
	}

	private JSONObject user(Params p) {
		JSONObject a = accounts.get(p.get("uid"));
		if (a == null) {
			throw new Fail("10003", "no such user");
		}
		return a;
	}

	private JSONObject ownOrder(String orderid, JSONObject a) {
		JSONObject o = orders.get(orderid);
		if (o == null || !s(o, "uid").equals(s(a, "id"))) {
			throw new Fail("10008", "no such order");
		}
		return o;
	}

	private JSONObject own(Params p) {
		return ownOrder(p.need("orderid"), user(p));
	}

	private JSONObject sellerOrder(Params p) {
		JSONObject o = orders.get(p.get("orderid"));
		if (o == null || !seller(o).equals(p.get("uid"))) {
			throw new Fail("0", "no such order of this seller");
		}
		return o;
	}

	private static JSONObject find(Map<String, JSONObject> m, String id) {
		JSONObject o = m.get(id);
		if (o == null) {
			throw new Fail("10008", "no such record " + id);
		}
		return o;
	}

	private static Fail buyFail(String msg) {
		Fail f = new Fail("20005", msg);
		f.reply.put("error_msg", msg);
		return f;
	}

	/** pageNo is 1-based; pageItemNo rows per page (default 10). */
	private static JSONArray page(List<JSONObject> rows, Params p) {
		int size = p.num("pageItemNo", 10), no = p.num("pageNo", 1);
		JSONArray a = new JSONArray();
		for (long i = (long) (no - 1) * size; i < rows.size() && i < (long) no * size; i++) {
			a.add(rows.get((int) i));
		}
		return a;
	}

	/** Lenient date: "2024-6-1", "2024-06-01", "2024-06-01 10:00:00"; null if empty or unreadable. */
	static LocalDate day(String s) {
		String[] f = s.trim().split("[^0-9]+");
		try {
			return f.length < 3 ? null : LocalDate.of(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]));
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static boolean within(LocalDate d, LocalDate from, LocalDate to) {
		return d == null || ((from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to)));
	}

	private static List<String> parts(String s, String sep) {
		List<String> l = new ArrayList<String>();
		for (String x : s.split(sep)) {
			l.add(x.trim());
		}
		while (!l.isEmpty() && l.get(l.size() - 1).isEmpty()) {
			l.remove(l.size() - 1);
		}
		return l;
	}

	private static String at(List<String> l, int i) {
		return i < l.size() ? l.get(i) : "";
	}

	private static BigDecimal amt(JSONObject o, String k) {
		return s(o, k).isEmpty() ? BigDecimal.ZERO : new BigDecimal(s(o, k));
	}

	private static String fmt(BigDecimal b) {
		return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static String s(JSONObject o, String k) {
		String v = o == null ? null : o.getString(k);
		return v == null ? "" : v;
	}

	private static JSONObject ok() {
		return obj("code", "10000");
	}

	/** An ordered object from key, value pairs. */
	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	/** A copy of the named keys as strings ("" when missing; left out when the seed sets null: a record lacking it). */
	private static JSONObject pick(JSONObject src, String... keys) {
		JSONObject o = new JSONObject(true);
		for (String k : keys) {
			o.put(k, src != null && src.containsKey(k) ? src.getString(k) : s(src, k));
		}
		return o;
	}

	private static List<JSONObject> rows(JSONObject seed, String key) {
		return seed.getJSONArray(key).toJavaList(JSONObject.class);
	}

	private static Map<String, JSONObject> index(JSONObject seed, String key, String id) {
		Map<String, JSONObject> m = new LinkedHashMap<String, JSONObject>();
		for (JSONObject o : rows(seed, key)) {
			m.put(o.getString(id), o);
		}
		return m;
	}

	private static void uidSets(JSONObject src, Map<String, Set<String>> into) {
		for (String uid : src.keySet()) {
			into.put(uid, new LinkedHashSet<String>(src.getJSONArray(uid).toJavaList(String.class)));
		}
	}
}
