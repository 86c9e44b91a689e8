/*
 * Tests the buyer's order form and the three ways of paying, against the test server. ask() sends
 * a query as the app does and parses the answer, so tests compare screens with server data and
 * check stock, balance, order status and used packets afterwards. form(), pickDate() and
 * passenger() drive the form in order: load it, take a day from the calendar, then fill rows;
 * payScreen() chains them into an order waiting on the payment screen. Paid answers from Alipay
 * and WeChat are switched on with the libraries' setPaid calls, which the tests always reset in
 * finally.
 */
package com.lorvorio.lovezp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.lorvorio.lovezp.caigou_maincenter.AllCenterActivityCaiGouTwoOrder;
import com.lorvorio.lovezp.caigou_orderwrite.OrderWriteActivity;
import com.lorvorio.lovezp.caigou_orderwrite.PayForOnLineActivity;
import com.lorvorio.lovezp.caigou_rili.RiLiActivity;
import com.lorvorio.lovezp.caigou_zhifubao.PayZhiFuBaoActivity;
import com.lorvorio.lovezp.utils.InterUtils;
import com.lorvorio.lovezp.wxapi.WXPayEntryActivity;
import com.lorvorio.lovezp.wxapi.WeiXinPayActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12-17: the order form, its calendar and red packet, and paying by balance, Alipay or WeChat. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest extends AppTestBase {
	/**
	 * Two ID card numbers the form accepts, used as two different passengers.
	 */
	static final String ID1 = "110101199003070011", ID2 = "11010119900307002X";

	/** A server answer read the way the app reads it (uid 1 is the seeded buyer). */
	static JSONObject ask(String query) {
		return JSON.parseObject(InterUtils.reqget(InterUtils.urlhead + query, RuntimeEnvironment.getApplication()));
	}

	static int stock(String pid, String date) {
		// The product's daily entries are scanned for the date; a missing date fails the test
		// instead of returning a default stock.
		for (Object d : ask("buy?uid=1&id=" + pid).getJSONObject("data").getJSONArray("daily")) {
			if (((JSONObject) d).getString("date").equals(date)) {
				return ((JSONObject) d).getIntValue("stock");
			}
		}
		throw new AssertionError("no day " + date);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// The condition is always true; the wait is there for letting queued work settle after the
		// click.
		waitFor("ui", () -> true);
	}

	static void toast(String expected) {
		waitFor("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The order form of a product, opened with the intent a ticket's "buy" gives after a buyer login. */
	static OrderWriteActivity form(String pid, String pname) throws Exception {
		// Logging in first sets the application's user, which the form reads for the buyer.
		loginBuyer();
		// The extras are the ones the form reads: product id, minimum price, title and pickup
		// place.
		OrderWriteActivity f = start(new Intent(RuntimeEnvironment.getApplication(), OrderWriteActivity.class)
				.putExtra("id", pid).putExtra("zuidijiage", "0").putExtra("tv_guanggao", pname).putExtra("qupiaodidian", "景点"));
		// The form's body becomes visible only after the product data has loaded.
		waitFor("order form", () -> f.findViewById(R.id.ll_GONE_or_V).getVisibility() == View.VISIBLE);
		return f;
	}

	/** Picks the first offered day in the calendar and hands it back to the form. */
	static String pickDate(OrderWriteActivity f) throws Exception {
		click(f, R.id.tv_youwan_date);
		Intent cal = next(f);
		assertEquals(RiLiActivity.class.getName(), cal.getComponent().getClassName());
		RiLiActivity rili = start(cal);
		// The form's loading dialog must be closed by the time the calendar opens.
		assertFalse("the form's loading dialog is closed", ShadowDialog.getLatestDialog().isShowing());
		click(rili, R.id.done_button);
		// The calendar's done button returns code 17 with the chosen day, handed to the form by
		// hand since results do not travel between separately started activities.
		assertEquals(17, shadowOf(rili).getResultCode());
		shadowOf(f).receiveResult(cal, 17, shadowOf(rili).getResultIntent());
		// The day is returned as the form shows it, ready to compare with server dates.
		return text(f, R.id.tv_youwan_date);
	}

	/** Types one passenger row (null leaves a field as it is). */
	static void passenger(OrderWriteActivity f, int row, String name, String phone, String idcard) {
		// Rows exist as child views only after layout; waiting until every item has a child makes
		// getChildAt valid for any row.
		waitFor("rows laid out", () -> {
			ListView lv = (ListView) f.findViewById(R.id.lv_order_write);
			return lv.getChildCount() == lv.getCount();
		});
		View r = ((ListView) f.findViewById(R.id.lv_order_write)).getChildAt(row);
		String[] v = { name, phone, idcard };
		int[] ids = { R.id.et_youwanren_name, R.id.et_youwanren_phone, R.id.et_youwanren_idcard };
		// A null entry leaves its field untouched, so a later call can correct just one field.
		for (int i = 0; i < 3; i++) {
			if (v[i] != null) {
				((EditText) r.findViewById(ids[i])).setText(v[i]);
			}
		}
	}

	/** Form for product 102 (one ticket) without a red packet, submitted: the payment screen, loaded. */
	static PayForOnLineActivity payScreen() throws Exception {
		OrderWriteActivity f = form("102", "雷峰塔成人票");
		pickDate(f);
		// a second row (all its fields hidden): the passenger typed then stays when it goes
		click(f, R.id.tv_plass);
		passenger(f, 0, "李四", "13812345678", ID1);
		// Subtracting removes the second row again while the first row keeps what was typed.
		click(f, R.id.tv_subtract);
		// Declining a red packet leaves the total at the full price of one ticket.
		click(f, R.id.rb_select_no);
		click(f, R.id.b_xiayibu);
		PayForOnLineActivity pay = start(next(f));
		waitFor("order made", () -> text(pay, R.id.tv_dingdan_id).length() > 0);
		assertEquals("35.00", text(pay, R.id.tv_zonge));
		return pay;
	}

	@Test
	public void orderFormRefusesMistakes() throws Exception {
		// 103: two to six tickets, a name and an ID card on every row, a phone on the first
		OrderWriteActivity f = form("103", "西湖一日游家庭套票");
		// Product 103 opens at its minimum of two tickets, with one passenger row per ticket.
		assertEquals("2", text(f, R.id.tv_num_order));
		assertEquals(2, ((ListView) f.findViewById(R.id.lv_order_write)).getCount());
		// Both submitting and adding a ticket are refused until a day is chosen.
		click(f, R.id.b_xiayibu);
		toast("请选择游玩日期");
		click(f, R.id.tv_plass);
		toast("请选择游玩日期");

		// The calendar's default pick is the server's first daily entry.
		assertEquals(ask("buy?uid=1&id=103").getJSONObject("data").getJSONArray("daily").getJSONObject(0).getString("date"),
				pickDate(f));
		for (int n = 3; n <= 6; n++) {
			click(f, R.id.tv_plass);
			assertEquals(String.valueOf(n), text(f, R.id.tv_num_order));
		}
		// Six is the upper limit; the seventh add is refused and the row count stays at six.
		click(f, R.id.tv_plass);
		toast("购买票数已达到上限");
		assertEquals(6, ((ListView) f.findViewById(R.id.lv_order_write)).getCount());
		for (int n = 0; n < 4; n++) {
			click(f, R.id.tv_subtract);
		}
		assertEquals("2", text(f, R.id.tv_num_order));
		assertEquals(2, ((ListView) f.findViewById(R.id.lv_order_write)).getCount());
		BigDecimal bag = ask("buy?uid=1&id=103").getJSONObject("data").getJSONArray("redbags").getJSONObject(0).getBigDecimal("money");
		// The form applies the first packet by default and the total is shown as a double's
		// string, so 320.0 less a 20 packet would read "300.0".
		assertEquals(new BigDecimal("320.0").subtract(bag).doubleValue() + "", text(f, R.id.tv_zongjia1)); // less the first packet

		// Each submit is refused at the first failed check, in the order name, phone, ID validity,
		// duplicate ID, duplicate name; each step then fixes only the field that failed.
		click(f, R.id.b_xiayibu);
		toast("请正确填写姓名");
		passenger(f, 0, "王一", "12345", ID1);
		passenger(f, 1, "王二", null, ID2);
		click(f, R.id.b_xiayibu);
		toast("请正确填写电话号码");
		passenger(f, 0, null, "13712345678", null);
		passenger(f, 1, null, null, "110101199003070012");
		click(f, R.id.b_xiayibu);
		// This number differs from ID1 only in its last character and fails the ID check.
		toast("身份证无效，不是合法的身份证号码");
		passenger(f, 1, null, null, ID1);
		click(f, R.id.b_xiayibu);
		toast("身份证重复");
		passenger(f, 1, "王一", null, ID2);
		click(f, R.id.b_xiayibu);
		toast("用户名重复");
		// No screen opens after any refused submit.
		assertTrue(shadowOf(f).getNextStartedActivity() == null);

		passenger(f, 1, "王二", null, null);
		click(f, R.id.b_xiayibu);
		Intent pay = next(f);
		assertEquals(PayForOnLineActivity.class.getName(), pay.getComponent().getClassName());
		// Names and ID numbers are each joined with a colon after every entry, the last one
		// included.
		assertEquals("王一:王二:", pay.getStringExtra("psg_name"));
		assertEquals(ID1 + ":" + ID2 + ":", pay.getStringExtra("psg_card_value"));
	}

	@Test
	public void payByBalance() throws Exception {
		OrderWriteActivity f = form("101", "西湖游船成人票");
		// The server's usable packets for this product; the first is the form's default.
		JSONArray bags = ask("buy?uid=1&id=101").getJSONObject("data").getJSONArray("redbags");
		String bag = bags.getJSONObject(0).getString("id");
		BigDecimal money = bags.getJSONObject(0).getBigDecimal("money");
		// the red packet chosen in RedPacketActivity (choose mode) replaces the first one
		click(f, R.id.tv_select_redbag);
		Intent choose = next(f);
		assertEquals("OrderWriteActivity", choose.getStringExtra("tag"));
		Activity packets = start(choose);
		ListView lv = (ListView) packets.findViewById(R.id.lv_red_packet);
		assertEquals(bags.size(), lv.getCount());
		// The second packet is chosen only when one exists; the list screen returns code 12345
		// with it, handed back to the form by hand.
		if (bags.size() > 1) {
			bag = bags.getJSONObject(1).getString("id");
			money = bags.getJSONObject(1).getBigDecimal("money");
			lv.performItemClick(null, 1, 1);
			assertEquals(12345, shadowOf(packets).getResultCode());
			shadowOf(f).receiveResult(choose, 12345, shadowOf(packets).getResultIntent());
		}
		String date = pickDate(f);
		passenger(f, 0, "张三", "13712345678", ID1);
		((EditText) f.findViewById(R.id.et_bzcontext)).setText("北山街入口#3号门");
		// Stock and balance are read before submitting so the changes after payment can be checked
		// as differences.
		int stock = stock("101", date);
		BigDecimal balance = ask("caiWu?uid=1&order=1").getJSONObject("data").getBigDecimal("money_pay");
		// The expected total is the one-ticket price less the packet in use.
		BigDecimal total = new BigDecimal("45.00").subtract(money);

		click(f, R.id.b_xiayibu);
		PayForOnLineActivity pay = start(next(f));
		waitFor("order made", () -> text(pay, R.id.tv_dingdan_id).length() > 0);
		String orderid = text(pay, R.id.tv_dingdan_id);
		// BigDecimal.equals compares scale too, so the shown total must have the same number of
		// decimals as the computed one.
		assertEquals(total, new BigDecimal(text(pay, R.id.tv_zonge)));
		assertEquals("￥" + balance, text(pay, R.id.tv_zhanghuyee));
		assertEquals(date, text(pay, R.id.tv_go_data));
		((EditText) pay.findViewById(R.id.et_pay_password)).setText(PASSWORD);
		click(pay, R.id.b_lijizhifu);
		Intent orders = next(pay);
		toast("支付成功");
		assertEquals(AllCenterActivityCaiGouTwoOrder.class.getName(), orders.getComponent().getClassName());

		// After paying, the balance falls by the total, the day's stock by one, the order reaches
		// status "2" and the packet appears among the used ones.
		assertEquals(balance.subtract(total), ask("caiWu?uid=1&order=1").getJSONObject("data").getBigDecimal("money_pay"));
		assertEquals(stock - 1, stock("101", date));
		assertEquals("2", ask("detail?uid=1&orderid=" + orderid).getJSONObject("data").getString("status"));
		boolean used = false;
		for (Object b : ask("redCoupons?uid=1").getJSONObject("list").getJSONArray("used")) {
			used |= ((JSONObject) b).getString("id").equals(bag);
		}
		assertTrue("the packet is used", used);
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		PayForOnLineActivity pay = payScreen();
		String orderid = text(pay, R.id.tv_dingdan_id);
		click(pay, R.id.b_lijizhifu); // no password: nothing happens
		((EditText) pay.findViewById(R.id.et_pay_password)).setText("654321");
		click(pay, R.id.b_lijizhifu);
		// A wrong password shows the server's message, opens nothing and leaves the order at
		// status "1".
		toast("支付密码错误");
		assertTrue(shadowOf(pay).getNextStartedActivity() == null);
		assertEquals("1", ask("detail?uid=1&orderid=" + orderid).getJSONObject("data").getString("status"));
	}

	@Test
	public void payByAlipay() throws Exception {
		PayForOnLineActivity pay = payScreen();
		String orderid = text(pay, R.id.tv_dingdan_id);
		// The quick-pay choices stay hidden until the quick-pay button reveals them.
		assertEquals(View.GONE, pay.findViewById(R.id.rb_zhifubao).getVisibility());
		click(pay, R.id.tv_kuaijie_butt);
		assertTrue(pay.findViewById(R.id.rb_zhifubao).isShown());
		assertTrue(pay.findViewById(R.id.rb_weixin).isShown());
		click(pay, R.id.rb_zhifubao);
		click(pay, R.id.b_lijizhifu);
		Intent alipay = next(pay);
		assertEquals(PayZhiFuBaoActivity.class.getName(), alipay.getComponent().getClassName());
		// The Alipay id has the form order_<digits>_<order id>.
		assertTrue(alipay.getStringExtra("id").matches("order_\\d+_" + orderid));
		assertEquals("35.00", alipay.getStringExtra("zongjia"));

		// With paid unset, the Alipay screen finishes with a cancel toast, opens nothing and
		// leaves the order unpaid.
		Activity unpaid = start(alipay);
		waitFor("answer", unpaid::isFinishing);
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(unpaid).getNextStartedActivity() == null);
		assertEquals("1", ask("detail?uid=1&orderid=" + orderid).getJSONObject("data").getString("status"));

		// setPaid(true) makes the next start succeed; finally resets it so other tests see the
		// unpaid answer.
		PayTask.setPaid(true);
		try {
			Activity paid = start(alipay);
			assertEquals(AllCenterActivityCaiGouTwoOrder.class.getName(), next(paid).getComponent().getClassName());
			assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		} finally {
			PayTask.setPaid(false);
		}
	}

	@Test
	public void payByWeChat() throws Exception {
		PayForOnLineActivity pay = payScreen();
		String orderid = text(pay, R.id.tv_dingdan_id);
		click(pay, R.id.tv_kuaijie_butt);
		click(pay, R.id.rb_weixin);
		click(pay, R.id.b_lijizhifu);
		Intent wx = next(pay);
		assertEquals(WeiXinPayActivity.class.getName(), wx.getComponent().getClassName());

		// The WeChat screen hands its answer on to the entry activity, which shows the outcome.
		Intent answer = next(start(wx));
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		Activity cancelled = start(answer);
		assertEquals("支付已取消！", ShadowToast.getTextOfLatestToast());
		// The screen stays while its dialog shows, and closes once the user dismisses it.
		assertFalse(cancelled.isFinishing());
		assertNotNull(ShadowDialog.getLatestDialog());
		ShadowDialog.getLatestDialog().cancel();
		// Idling the main looper runs the dismissal's callbacks, which finish the screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cancelled.isFinishing());
		assertEquals("1", ask("detail?uid=1&orderid=" + orderid).getJSONObject("data").getString("status"));

		WXAPIFactory.setPaid(true);
		try {
			// The same WeChat intent is replayed with paid set; the success path closes its
			// dialog, opens the orders screen and finishes.
			Activity paid = start(next(start(wx)));
			assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
			assertEquals(AllCenterActivityCaiGouTwoOrder.class.getName(), next(paid).getComponent().getClassName());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertTrue(paid.isFinishing());
		} finally {
			WXAPIFactory.setPaid(false);
		}
	}
}
