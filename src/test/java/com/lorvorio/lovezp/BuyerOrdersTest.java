/*
 * Drives the buyer's order list, an order's detail and the money page against the stub server.
 * Orders are created directly through the server's HTTP interface with ask, so each test starts
 * from known orders. Screens are started by hand from the intents they start. Windows such as
 * filter, sort and search are opened with window, and their results are handed back with back,
 * after which answered waits for the reload's loading dialog to close. Helpers from OrderPayTest
 * supply the server calls, clicks, stock counts and toast checks.
 */
package com.lorvorio.lovezp;

import static com.lorvorio.lovezp.OrderPayTest.ID1;
import static com.lorvorio.lovezp.OrderPayTest.ask;
import static com.lorvorio.lovezp.OrderPayTest.click;
import static com.lorvorio.lovezp.OrderPayTest.stock;
import static com.lorvorio.lovezp.OrderPayTest.text;
import static com.lorvorio.lovezp.OrderPayTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lorvorio.lovezp.caigou_moneymanage.ManageOfMoneyActivity;
import com.lorvorio.lovezp.caigou_moneymanage.ManageOfMoneyBean;
import com.lorvorio.lovezp.caigou_orderinfomation.CaigouOrderOneInfoActivity;
import com.lorvorio.lovezp.caigou_orderlist.OrderListActivity;
import com.lorvorio.lovezp.caigou_orderlist.OrderListBean;
import com.lorvorio.lovezp.caigou_orderwrite.PayForOnLineActivity;
import com.lorvorio.lovezp.viewhalper.ReFlashListView;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** Jobs 18-20: the buyer's order list with its windows, an order's detail and its actions, the money page. */
@RunWith(RobolectricTestRunner.class)
public class BuyerOrdersTest extends AppTestBase {

	/** Waits until the loading dialog of the last request is closed, i.e. its answer is shown. */
	static void answered() {
		// Relies on the request having shown a loading dialog. The answer counts as arrived once
		// that latest dialog is no longer showing.
		waitFor("server answer", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * The screen of a bottom tab of the buyer host, after a buyer login. The host's tabs hold their
	 * screens through LocalActivityManager, which Robolectric does not run, so the tab's screen is
	 * started as the tab starts it: a plain intent.
	 */
	static Activity tab(Class<? extends Activity> screen) throws Exception {
		loginBuyer();
		// After login the tab's screen is started on its own as a plain activity, then the test
		// waits for its first answer.
		Activity tab = start(screen);
		answered();
		return tab;
	}

	/** Opens the window (filter, search, sort...) a button of a screen starts. */
	static Activity window(Activity screen, int button) throws Exception {
		click(screen, button);
		// The window is built from the intent the button started.
		return start(next(screen));
	}

	/** Hands a closed window's result back to its screen and waits for the screen's reload. */
	static void back(Activity screen, Activity window) {
		Intent request = window.getIntent();
		// The window's own intent is passed as the request, so the screen gets the result code and
		// data as if the window had returned normally.
		shadowOf(screen).receiveResult(request, shadowOf(window).getResultCode(), shadowOf(window).getResultIntent());
		answered();
	}

	@SuppressWarnings("unchecked")
	static <T> List<T> rows(Activity a, int list) {
		List<T> r = new ArrayList<T>();
		ListView lv = (ListView) a.findViewById(list);
		// When no adapter is set yet, the result is an empty list.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			// Null items are skipped, so indexes in the result can differ from adapter positions.
			if (lv.getAdapter().getItem(i) != null) {
				r.add((T) lv.getAdapter().getItem(i));
			}
		}
		return r;
	}

	static String firstDay(String pid) {
		// Returns the first date the ticket can be bought for, taken from the buy data of buyer
		// uid 1.
		return ask("buy?uid=1&id=" + pid).getJSONObject("data").getJSONArray("daily").getJSONObject(0).getString("date");
	}

	/** An order for one ticket made on the server (optionally paid), as the order form would. */
	static String order(String pid, String redbag, boolean paid) {
		// Books one passenger. Each passenger field ends in a colon, the way the order form sends
		// them.
		String orderid = ask("dobuy?uid=1&pid=" + pid + "&go_date=" + firstDay(pid) + "&people_count=1&psg_name=Lee:"
				+ "&psg_phone=13712345678:&psg_card_value=" + ID1 + ":&redbag=" + redbag).getJSONObject("data").getString("orderid");
		if (paid) {
			// The payment uses the buyer's password and must answer with code 10000.
			assertEquals("10000", ask("dopay?uid=1&id=" + orderid + "&password=" + PASSWORD).getString("code"));
		}
		return orderid;
	}

	/** Searches the list for one order and opens its detail from the row. */
	static CaigouOrderOneInfoActivity detail(String orderid) throws Exception {
		loginBuyer();
		OrderListActivity list = start(OrderListActivity.class);
		answered();
		// The jiage button opens the search window, where an order-number search narrows the list
		// to that one order.
		Activity search = window(list, R.id.jiage);
		((EditText) search.findViewById(R.id.et_s_dingdan)).setText(orderid);
		click(search, R.id.ttok);
		back(list, search);
		ListView lv = (ListView) list.findViewById(R.id.listview);
		// Position 1 is clicked with a real row view, the way a tap on the row would open the
		// detail.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		CaigouOrderOneInfoActivity d = start(next(list));
		// The detail's scroll section turns visible once its data has been shown.
		waitFor("detail", () -> d.findViewById(R.id.ll_scroll_gone_visit).getVisibility() == View.VISIBLE);
		return d;
	}

	static void status(CaigouOrderOneInfoActivity d, String shown) {
		waitFor("status " + shown, () -> text(d, R.id.tv_chuma1).equals(shown));
	}

	/** Scrolls a list to its end, which asks for the next page a second later. */
	static void scrollToEnd(ReFlashListView lv) {
		// The list selects its last row, 100 ms pass, then the idle scroll state is fired. This
		// lets the list see its end and schedule the next page.
		lv.setSelection(lv.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	static void pickDay(Activity w, int slot, LocalDate day) {
		click(w, slot);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so June, month 6, is set as 5.
		picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("date set", () -> !picker.isShowing());
	}

	@Test
	public void orderListFiltersSearchesAndSorts() throws Exception {
		Activity list = tab(OrderListActivity.class);
		List<OrderListBean> all = rows(list, R.id.listview);
		// The first page holds at most 10 orders.
		assertTrue(all.size() > 0 && all.size() <= 10);
		for (OrderListBean o : all) {
			// Order 1000009 belongs to another buyer and must not be listed.
			assertFalse("another buyer's order", o.getOrderid().equals("1000009"));
		}

		// the filter comes back while the next page is still to be asked for; that page comes after the filter's
		scrollToEnd((ReFlashListView) list.findViewById(R.id.listview));
		Activity filter = window(list, R.id.shaixuan);
		((ListView) filter.findViewById(R.id.li1)).performItemClick(null, 2, 2); // 待支付
		click(filter, R.id.ttok);
		// The result is handed back by hand. The clock is then moved past the one-second delay of
		// the page request that scrollToEnd scheduled, and the test waits for the answer.
		shadowOf(list).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
		answered();
		List<OrderListBean> unpaid = rows(list, R.id.listview);
		assertFalse(unpaid.isEmpty());
		for (OrderListBean o : unpaid) {
			// Every row left has status 1, the status selected by filter row 2.
			assertEquals("1", o.getStatus());
		}

		// closed without ok, the filter answers 14
		filter = window(list, R.id.shaixuan);
		click(filter, R.id.ttcancle);
		// A cancelled filter hands back result code 14.
		assertEquals(14, shadowOf(filter).getResultCode());

		LocalDate from = LocalDate.now().plusDays(1), to = LocalDate.now().plusDays(3);
		filter = window(list, R.id.shaixuan);
		click(filter, R.id.t2);
		pickDay(filter, R.id.cong1, from);
		pickDay(filter, R.id.dao1, to);
		// Days and months are not zero-padded, so month 3, day 7 shows as "-3-7".
		assertEquals(from.getYear() + "-" + from.getMonthValue() + "-" + from.getDayOfMonth(), text(filter, R.id.tx_time1));
		assertEquals(to.getYear() + "-" + to.getMonthValue() + "-" + to.getDayOfMonth(), text(filter, R.id.tx_time2));
		click(filter, R.id.ttok);
		back(list, filter);
		List<OrderListBean> travel = rows(list, R.id.listview);
		assertFalse(travel.isEmpty());
		for (OrderListBean o : travel) {
			LocalDate go = LocalDate.parse(o.getGo_date());
			// Both bounds are inclusive, so a go date equal to from or to still counts.
			assertTrue(o.getGo_date(), !go.isBefore(from) && !go.isAfter(to));
		}

		// clearing puts each end-date slot back to its own empty icon
		filter = window(list, R.id.shaixuan);
		click(filter, R.id.t2);
		pickDay(filter, R.id.dao1, to);
		click(filter, R.id.t3);
		pickDay(filter, R.id.dao2, to);
		click(filter, R.id.ttclear);
		for (int slot : new int[] { R.id.iv_dao1, R.id.iv_dao2 }) {
			// After clearing, each end slot must show icon_rili_dao_nor.
			assertEquals(R.drawable.icon_rili_dao_nor, shadowOf(((ImageView) filter.findViewById(slot)).getDrawable()).getCreatedFromResId());
		}

		Activity sort = window(list, R.id.shijian);
		click(sort, R.id.b_yuan_jin); // travel date, far to near
		back(list, sort);
		List<OrderListBean> sorted = rows(list, R.id.listview);
		for (int i = 1; i < sorted.size(); i++) {
			// go_date strings are compared as text, which follows date order for the yyyy-MM-dd
			// form that LocalDate.parse accepts above.
			assertTrue(sorted.get(i - 1).getGo_date().compareTo(sorted.get(i).getGo_date()) >= 0);
		}

		Activity search = window(list, R.id.jiage);
		((EditText) search.findViewById(R.id.et_s_name)).setText("赵一");
		click(search, R.id.ttok);
		back(list, search);
		List<OrderListBean> found = rows(list, R.id.listview);
		assertEquals(1, found.size());
		// The name search must find exactly one order, 1000002.
		assertEquals("1000002", found.get(0).getOrderid());

		search = window(list, R.id.jiage);
		((EditText) search.findViewById(R.id.et_s_dingdan)).setText("999999");
		click(search, R.id.ttok);
		back(list, search);
		// An unknown order number shows the no-orders view and clears the rows the list held
		// before.
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_wudingdan).getVisibility());
		assertTrue("no earlier rows", rows(list, R.id.listview).isEmpty());
	}

	@Test
	public void unpaidOrderIsPaidLaterOrCancelled() throws Exception {
		loginBuyer();
		String date = firstDay("101");
		// Takes the stock for the first day. Creating an unpaid order takes one ticket from it.
		int stock = stock("101", date);
		// The first red packet in the buy data is spent on the order, so its return can be checked
		// after cancelling.
		JSONObject bag = ask("buy?uid=1&id=101").getJSONObject("data").getJSONArray("redbags").getJSONObject(0);
		String orderid = order("101", bag.getString("id"), false);
		assertEquals(stock - 1, stock("101", date));

		CaigouOrderOneInfoActivity d = detail(orderid);
		assertEquals("待支付", text(d, R.id.tv_chuma1));
		assertEquals("继续支付", text(d, R.id.b_yichunma));
		click(d, R.id.b_yichunma);
		Intent again = next(d);
		assertEquals(38, again.getFlags());
		PayForOnLineActivity pay = start(again);
		waitFor("pay screen", () -> text(pay, R.id.tv_dingdan_id).equals(orderid));

		// The detail is opened again from a fresh list before cancelling.
		d = detail(orderid);
		assertEquals("取消订单", text(d, R.id.b_fuzhuma));
		click(d, R.id.b_fuzhuma);
		// Tapping yes in the confirm dialog sends the cancel.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		toast("订单已取消");
		status(d, "已取消");
		// A cancelled order no longer shows the pay-again button.
		assertEquals(View.GONE, d.findViewById(R.id.b_yichunma).getVisibility());
		// Cancelling puts the ticket back into stock.
		assertEquals(stock, stock("101", date));
		assertTrue("packet back", ask("buy?uid=1&id=101").getJSONObject("data").getJSONArray("redbags").toString()
				.contains("\"id\":\"" + bag.getString("id") + "\""));
	}

	@Test
	public void paidOrderActions() throws Exception {
		loginBuyer();
		// This order is paid with no red packet.
		String refunded = order("102", "", true);
		CaigouOrderOneInfoActivity d = detail(refunded);
		assertEquals("已支付", text(d, R.id.tv_chuma1));
		assertEquals("no auxiliary code", "", text(d, R.id.tv_is_fuzhuma));
		assertEquals("反馈未出码", text(d, R.id.b_center_c));
		assertEquals("投诉", text(d, R.id.b_fuzhuma));
		click(d, R.id.b_yichunma); // 申请退票
		Dialog reason = ShadowDialog.getLatestDialog();
		reason.findViewById(R.id.yes).performClick();
		// A refund with an empty reason is refused with a toast.
		toast("请输入退票原因");
		((EditText) reason.findViewById(R.id.et_yuanyin)).setText("行程取消&改期");
		// The & inside the reason must arrive intact on the server, as checked below.
		reason.findViewById(R.id.yes).performClick();
		toast("申请退票成功");
		status(d, "退票中");
		// The server's status for the order is 4 while the screen shows 退票中.
		assertEquals("4", ask("detail?uid=1&orderid=" + refunded).getJSONObject("data").getString("status"));
		assertEquals("行程取消&改期", ask("detail?uid=1&orderid=" + refunded).getJSONObject("data").getString("reson"));

		String other = order("102", "", true);
		d = detail(other);
		click(d, R.id.b_center_c); // 反馈未出码
		toast("您已成功反馈，请等待处理");
		status(d, "反馈未出码");
		click(d, R.id.b_fuzhuma); // 投诉
		Dialog complaint = ShadowDialog.getLatestDialog();
		// A complaint with nothing chosen or typed is refused.
		complaint.findViewById(R.id.yes_tousu).performClick();
		toast("请选择或填写投诉内容");
		complaint.findViewById(R.id.rb_8).performClick(); // 其他: typed
		((EditText) complaint.findViewById(R.id.et_yuanyin_tousu)).setText("出票慢&态度差");
		complaint.findViewById(R.id.yes_tousu).performClick();
		toast("投诉已接收，请等待");
		status(d, "投诉中");
		// The typed complaint text, & included, is stored whole.
		assertEquals("出票慢&态度差", ask("detail?uid=1&orderid=" + other).getJSONObject("data").getString("tscontext"));

		OrderListActivity list = start(OrderListActivity.class);
		answered();
		List<OrderListBean> rows = rows(list, R.id.listview);
		// The newer order is listed first, with status 10 after its complaint. The refunded order
		// follows with status 4.
		assertEquals(other, rows.get(0).getOrderid());
		assertEquals("10", rows.get(0).getStatus());
		assertEquals("4", rows.get(1).getStatus());
	}

	static boolean listed(Activity money, String orderid) {
		// True if any row of the money list carries the given order number.
		for (ManageOfMoneyBean r : BuyerOrdersTest.<ManageOfMoneyBean>rows(money, R.id.listview_caiwu)) {
			if (r.getOrderid().equals(orderid)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void moneyFollowsPaymentsAndListsRefunds() throws Exception {
		Activity money = tab(ManageOfMoneyActivity.class);
		// The balance is parsed after its label is stripped.
		BigDecimal balance = new BigDecimal(text(money, R.id.tv_zhanghu_ye).replace("账户余额：", ""));

		// a page loaded at the end of the spending list: the next money screen still opens on the first page
		scrollToEnd((ReFlashListView) money.findViewById(R.id.listview_caiwu));
		// The clock passes the one-second delay, so the next page is asked for and shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		// A final copy is kept for the lambda, because money is reassigned below.
		Activity loaded = money;
		waitFor("the next page", () -> loaded.findViewById(R.id.load_layout).getVisibility() == View.GONE);

		String orderid = order("102", "", true);
		money = start(ManageOfMoneyActivity.class);
		answered();
		// One ticket of 102 costs 35.00. BigDecimal keeps two decimals, so a balance of 500.00
		// shows as 465.00.
		assertEquals("账户余额：" + balance.subtract(new BigDecimal("35.00")), text(money, R.id.tv_zhanghu_ye));
		assertTrue("payment listed", listed(money, orderid));

		// the refund list holds the seeded refunded order, though the spending list's next page is asked for meanwhile
		scrollToEnd((ReFlashListView) money.findViewById(R.id.listview_caiwu));
		// tv_tuikuan switches to the refund list before the delayed page request fires.
		money.findViewById(R.id.tv_tuikuan).performClick();
		// The clock then passes that delay, so the spending page request comes after the switch.
		ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
		answered();
		// 1000008 is the seeded refunded order. The new payment belongs to spending and must not
		// appear among refunds.
		assertTrue("refund listed", listed(money, "1000008"));
		assertFalse("payment not listed", listed(money, orderid));
	}
}
