/*
 * Drives the supplier side of the app under Robolectric against the server at InterUtils.urlhead:
 * the tab host, the order list with its filter, sort and search windows, the order detail's code,
 * use and refund buttons, the auxiliary-code editor, the user centre and the push setting. Test
 * orders are made by order() with direct HTTP calls as buyer 1 on product 101, so each test starts
 * from a known state without going through buyer screens. A window opened for a result is started
 * by hand from the captured intent, and its result is fed back with returnResult. After that,
 * reloaded() waits until the list's adapter is replaced. Toasts, dialogs and the alias held by
 * JPushInterface are the outcomes that the tests check.
 */
package com.lorvorio.lovezp;

import static com.lorvorio.lovezp.BuyerHomeTest.icon;
import static com.lorvorio.lovezp.BuyerOrdersTest.pickDay;
import static com.lorvorio.lovezp.BuyerUserTest.answer;
import static com.lorvorio.lovezp.BuyerUserTest.rows;
import static com.lorvorio.lovezp.BuyerUserTest.tab;
import static com.lorvorio.lovezp.BuyerUserTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.lorvorio.lovezp.main.SettingActivity;
import com.lorvorio.lovezp.order.OrderBean;
import com.lorvorio.lovezp.order.OrderMainActivity;
import com.lorvorio.lovezp.order.OrderSearch;
import com.lorvorio.lovezp.order.OrderTimeSearch;
import com.lorvorio.lovezp.order.ShaiXuanWindow;
import com.lorvorio.lovezp.orderinfo.OrderOneInfoActivity;
import com.lorvorio.lovezp.orderinfo.SetFuZhuMaActivity;
import com.lorvorio.lovezp.user.UserActivity;
import com.lorvorio.lovezp.utils.InterUtils;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** The supplier's host, orders, order detail, auxiliary codes, user centre and settings (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class SupplierTest extends AppTestBase {
	/**
	 * The uid that detail() opens screens with. The order-list test also asserts that a row's
	 * detail intent carries this uid, so it must equal the id of the supplier that loginSupplier
	 * signs in.
	 */
	private static final String SELLER_ID = "2";

	/** A new order by the seeded buyer (id 1) for product 101 (seller 2), made on the server as the buyer's screens would. */
	private static String order(int goInDays, String names, boolean pay, boolean refund) {
		// One passenger per colon-separated name, so "甲:乙" gives n = 2 and people_count 2.
		int n = names.split(":").length;
		// Replaces each name with the same phone number and keeps the colons, so "甲:乙" becomes
		// "13700000201:13700000201", one phone per passenger.
		String phones = names.replaceAll("[^:]+", "13700000201");
		// go_date is today plus goInDays, written in ISO form (yyyy-MM-dd). The new order's id is
		// read from data.orderid; call() has already failed the test if the answer's code was not
		// 10000.
		String id = call("dobuy", "uid", "1", "pid", "101", "go_date", LocalDate.now().plusDays(goInDays).toString(),
				"people_count", "" + n, "psg_name", names, "psg_phone", phones, "psg_card_value", "", "redbag", "")
				.getJSONObject("data").getString("orderid");
		if (pay) {
			call("dopay", "uid", "1", "id", id, "password", PASSWORD);
		}
		// The refund is asked for only after the optional payment, so order(…, true, true) yields
		// a paid order that is waiting for the supplier's answer to its refund request.
		if (refund) {
			call("dorefund", "uid", "1", "orderid", id, "reson", "行程有变");
		}
		return id;
	}

	/**
	 * Builds the query from key, value pairs in order: call("dopay", "uid", "1", "id", "7")
	 * requests urlhead + "dopay?uid=1&id=7". Values are appended as given, with no encoding here.
	 * An odd number of kv items throws ArrayIndexOutOfBoundsException.
	 */
	private static com.alibaba.fastjson.JSONObject call(String endpoint, String... kv) {
		StringBuilder q = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(kv[i + 1]);
		}
		com.alibaba.fastjson.JSONObject r = JSON.parseObject(InterUtils.reqget(InterUtils.urlhead + endpoint + q,
				RuntimeEnvironment.getApplication()));
		// The endpoint name is the assertion message, so a failed call names the endpoint that
		// failed.
		assertEquals(endpoint, "10000", r.getString("code"));
		return r;
	}

	/** The supplier's order detail, opened with the extras a row of the order list gives. */
	private static OrderOneInfoActivity detail(String orderid) throws Exception {
		OrderOneInfoActivity d = start(new Intent(RuntimeEnvironment.getApplication(), OrderOneInfoActivity.class)
				.putExtra("orderid", orderid).putExtra("uid", SELLER_ID).putExtra("OrderAttraction_name", "西湖风景区"));
		// ll_scroll_gone_visit turning VISIBLE is taken as the sign that the detail has loaded, so
		// callers can read its texts and press its buttons straight away.
		waitFor("the order detail", () -> d.findViewById(R.id.ll_scroll_gone_visit).getVisibility() == View.VISIBLE);
		return d;
	}

	private static void clickAndWait(Activity a, int button, String toast) {
		// The toast record is cleared before the click, so an identical toast left by an earlier
		// step cannot end the wait.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		confirmAndWait(toast);
	}

	private static void confirmAndWait(String toast) {
		// Looks only at the latest toast. After ShadowToast.reset() there is none until a new
		// toast appears, so the wait cannot end on stale text.
		waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void resetPush() {
		// Clears the alias held by JPushInterface (a null alias with no callback), so a later
		// getAlias() shows whether the host set it again.
		JPushInterface.setAlias(RuntimeEnvironment.getApplication(), null, null);
	}

	/** Feeds a window's result back to the screen that started it for a result. */
	private static void returnResult(Activity from, Intent request, Activity window) {
		// The window is never really finished into its caller. Its result code and result intent
		// are read from its shadow and delivered to from's onActivityResult for the original
		// request.
		shadowOf(from).receiveResult(request, shadowOf(window).getResultCode(), shadowOf(window).getResultIntent());
	}

	private static ListAdapter reloaded(ListView lv, ListAdapter old) {
		// What rows(lv) answers is compared by reference, so the wait ends only when a different
		// adapter object is installed. Passing null as old makes the first adapter count.
		waitFor("the list to reload", () -> lv.getAdapter() != null && rows(lv) != old);
		return rows(lv);
	}

	@Test
	public void hostOpensOnOrdersSetsPushAliasAndSwitchesTabs() throws Exception {
		// The alias is cleared first, so the equality check below proves that this start of the
		// host set it.
		resetPush();
		TabActivity host = start(loginSupplier());
		assertEquals(AllCenterActivity.class, host.getClass());
		// B_TAB is the orders tab; the later switch through f2 to B_TAB shows OrderMainActivity.
		assertEquals("B_TAB", host.getTabHost().getCurrentTabTag());
		assertEquals(SUPPLIER, JPushInterface.getAlias());

		tab(host, R.id.f1, "A_TAB", UserActivity.class);
		// yingshou77 marks the selected tab's label: t1 gets it once f1 is chosen, and t2 does
		// not.
		int on = host.getResources().getColor(R.color.yingshou77);
		assertEquals(on, ((TextView) host.findViewById(R.id.t1)).getCurrentTextColor());
		assertFalse(on == ((TextView) host.findViewById(R.id.t2)).getCurrentTextColor());
		tab(host, R.id.f3, "C_TAB", SettingActivity.class);
		tab(host, R.id.f2, "B_TAB", OrderMainActivity.class);

		// Back is a two-step exit: the first press only shows 再点一次退出 and keeps the host, and the
		// second press finishes it.
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再点一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(host.isFinishing());
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(host.isFinishing());
	}

	@Test
	public void orderListFiltersSortsSearchesAndOpensARow() throws Exception {
		TabActivity host = start(loginSupplier());
		// Two fresh orders on top of those the server already holds, so that there is more than
		// one page of ten and the page load below has rows to bring.
		order(3, "甲", false, false);
		order(3, "甲", false, false);
		OrderMainActivity a = tab(host, R.id.f2, "B_TAB", OrderMainActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.listview);
		ListAdapter all = reloaded(lv, null);
		// A full first page. With more than ten orders the list holds exactly ten rows until the
		// next page arrives.
		assertEquals(10, all.getCount());

		// a next page that fails to come is asked for again on the next pull
		InterUtils.urlhead = "http://127.0.0.1:1/";
		// urlhead now points at port 1 of the loopback address, which refuses connections, so this
		// page load fails with 网络连接失败，请检查网络. pointAtServer then sets urlhead back before the
		// retry.
		a.onLoad();
		// Runs the main-looper tasks posted within the next second of simulated time before the
		// wait for the toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		waitFor("the failure", () -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		pointAtServer();
		a.onLoad();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// all is the adapter captured before the failure. Its count passes 10 only if the page
		// that failed is asked for again and its rows are added to that same adapter.
		waitFor("the second page", () -> all.getCount() > 10);

		// closed without ok, the filter answers 14
		a.findViewById(R.id.shaixuan).performClick();
		// The cancel button of this filter window must answer result code 14, which carries no
		// choice back to the list.
		ShaiXuanWindow closed = start(next(a));
		closed.findViewById(R.id.ttcancle).performClick();
		assertEquals(14, shadowOf(closed).getResultCode());

		// filter: 已使用, after an end date was picked and cleared (its own empty icon again)
		a.findViewById(R.id.shaixuan).performClick();
		Intent f = next(a);
		assertEquals(ShaiXuanWindow.class.getName(), f.getComponent().getClassName());
		ShaiXuanWindow w = start(f);
		// An end date is picked and then cleared, so the iv_dao1 icon must return to its empty
		// state, icon_rili_dao_nor.
		pickDay(w, R.id.dao1, LocalDate.now());
		w.findViewById(R.id.ttclear).performClick();
		assertEquals(R.drawable.icon_rili_dao_nor, icon(w, R.id.iv_dao1));
		ListView li1 = (ListView) w.findViewById(R.id.li1);
		// Row 4 of li1 is the 已使用 choice: every row loaded afterwards must show 已使用 with
		// status_userd 1, and ok answers result code 11.
		li1.performItemClick(li1.getAdapter().getView(4, null, li1), 4, 4);
		w.findViewById(R.id.ttok).performClick();
		assertEquals(11, shadowOf(w).getResultCode());
		returnResult(a, f, w);
		ListAdapter used = reloaded(lv, all);
		assertTrue(used.getCount() > 0);
		// Every row is checked, not only the first, so one unused order slipping through the
		// filter fails the test.
		for (int i = 0; i < used.getCount(); i++) {
			assertEquals("1", ((OrderBean) used.getItem(i)).getStatus_userd());
			assertEquals("已使用", text(used.getView(i, null, lv), R.id.tv_is_chuma));
		}

		// sort: travel date, nearest first
		a.findViewById(R.id.shijian).performClick();
		Intent t = next(a);
		assertEquals(OrderTimeSearch.class.getName(), t.getComponent().getClassName());
		OrderTimeSearch ts = start(t);
		// b_jin_yuan asks for travel date, nearest first.
		ts.findViewById(R.id.b_jin_yuan).performClick();
		returnResult(a, t, ts);
		ListAdapter sorted = reloaded(lv, used);
		assertTrue(sorted.getCount() > 1);
		for (int i = 1; i < sorted.getCount(); i++) {
			String prev = ((OrderBean) sorted.getItem(i - 1)).getGo_date();
			// go_date strings are compared as text, which matches date order for zero-padded
			// yyyy-MM-dd values. Equal dates are allowed, hence <= 0.
			assertTrue(prev.compareTo(((OrderBean) sorted.getItem(i)).getGo_date()) <= 0);
		}

		// search by order number
		a.findViewById(R.id.jiage).performClick();
		Intent s = next(a);
		assertEquals(OrderSearch.class.getName(), s.getComponent().getClassName());
		OrderSearch os = start(s);
		((EditText) os.findViewById(R.id.et_s_dingdan)).setText("1000003");
		// The search for order number 1000003, an order of this supplier already on the server,
		// must bring back exactly one row.
		os.findViewById(R.id.ttok).performClick();
		returnResult(a, s, os);
		ListAdapter found = reloaded(lv, sorted);
		assertEquals(1, found.getCount());
		assertEquals("1000003", ((OrderBean) found.getItem(0)).getOrderid());

		// its row opens the detail
		lv.performItemClick(found.getView(0, null, lv), 1, 0);
		// performItemClick was given position 1 with id 0 for the first order, because the list's
		// positions run one ahead of the adapter's.
		Intent d = next(a);
		assertEquals(OrderOneInfoActivity.class.getName(), d.getComponent().getClassName());
		assertEquals("1000003", d.getStringExtra("orderid"));
		assertEquals(SELLER_ID, d.getStringExtra("uid"));

		// a search that finds nothing empties the list and shows the no-orders view, also after a pull
		a.findViewById(R.id.jiage).performClick();
		Intent s2 = next(a);
		OrderSearch none = start(s2);
		((EditText) none.findViewById(R.id.et_s_dingdan)).setText("9999999");
		// 9999999 matches no order, so the list must empty and show ll_wudingdan.
		none.findViewById(R.id.ttok).performClick();
		returnResult(a, s2, none);
		assertEquals(0, reloaded(lv, found).getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_wudingdan).getVisibility());
		// A pull after the empty search must keep both the empty result and the no-orders view, so
		// the search criteria survive a refresh.
		a.onReflash();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// rows(lv) is passed as old, so the wait ends only once the refresh installs a new
		// adapter.
		reloaded(lv, rows(lv));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_wudingdan).getVisibility());
	}

	@Test
	public void detailMarksCodeAndUseAnswersRefundsAndRefusesWhatItCannot() throws Exception {
		Activity host = start(loginSupplier());
		// a seeded order, whose record has no code_remind
		assertEquals("未出码", text(detail("1000009"), R.id.tv_chuma1));
		// an unpaid order cannot get its code
		OrderOneInfoActivity unpaid = detail(order(3, "甲", false, false));
		assertEquals("未出码", text(unpaid, R.id.tv_chuma1));
		// The server refuses to mark an unpaid order. The app shows 标记已出码条件不足 and then disables
		// b_yichunma.
		clickAndWait(unpaid, R.id.b_yichunma, "标记已出码条件不足");
		assertFalse(unpaid.findViewById(R.id.b_yichunma).isEnabled());

		// a paid order: code issued, but not used before its travel date
		OrderOneInfoActivity later = detail(order(3, "甲", true, false));
		// b_yichunma always carries the next step for the order: 标记已出码 before the code is out,
		// 标记已使用 after it, and 同意退票 while a refund is asked for.
		assertEquals("标记已出码", text(later, R.id.b_yichunma));
		clickAndWait(later, R.id.b_yichunma, "标记已出码成功");
		waitFor("the reload", () -> text(later, R.id.tv_chuma1).equals("已出码"));
		assertEquals("标记已使用", text(later, R.id.b_yichunma));
		// The travel date is three days ahead, so marking the order used is refused with
		// 游玩日期未到，不能标记 and the button is disabled.
		clickAndWait(later, R.id.b_yichunma, "游玩日期未到，不能标记");
		assertFalse(later.findViewById(R.id.b_yichunma).isEnabled());

		// travel today: code, then used
		OrderOneInfoActivity today = detail(order(0, "甲", true, false));
		clickAndWait(today, R.id.b_yichunma, "标记已出码成功");
		waitFor("the reload", () -> text(today, R.id.b_yichunma).equals("标记已使用"));
		clickAndWait(today, R.id.b_yichunma, "标记已使用成功");
		waitFor("the reload", () -> text(today, R.id.tv_chuma1).equals("已使用"));
		assertEquals(View.GONE, today.findViewById(R.id.b_yichunma).getVisibility());

		// a refund asked for: agreed
		OrderOneInfoActivity agreed = detail(order(3, "甲", true, true));
		agreed.findViewById(R.id.b_yichunma).performClick();
		// The toast record is reset after the click that opens the dialog and before the confirm,
		// so only the toast that the confirmation brings can end the wait.
		ShadowToast.reset();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		confirmAndWait("退票成功");
		waitFor("the reload", () -> text(agreed, R.id.tv_chuma1).equals("退票成功"));

		// or refused after the confirm dialog
		OrderOneInfoActivity refund = detail(order(3, "甲", true, true));
		assertEquals("退票中", text(refund, R.id.tv_chuma1));
		assertEquals("同意退票", text(refund, R.id.b_yichunma));
		// While a refund is pending, b_fuzhuma is the refuse button. Its first dialog is dismissed
		// with the negative button; then the click is repeated and confirmed.
		refund.findViewById(R.id.b_fuzhuma).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowToast.reset();
		refund.findViewById(R.id.b_fuzhuma).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		confirmAndWait("拒绝退票成功");
		waitFor("the reload", () -> text(refund, R.id.tv_chuma1).equals("退票失败"));

		// the sliding menu: back to the list, or log out
		refund.findViewById(R.id.top_home).performClick();
		// top_home opens the sliding menu. Its views lie over the activity's content, so the
		// detail's findViewById reaches ll_order_guanli, and choosing it finishes the detail.
		refund.findViewById(R.id.ll_order_guanli).performClick();
		assertTrue(refund.isFinishing());
		// The log-out item is confirmed in a dialog. It opens MainActivity and finishes both this
		// detail and the host started at the top of the test.
		today.findViewById(R.id.tuichu_denglu).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(MainActivity.class.getName(), next(today).getComponent().getClassName());
		assertTrue(today.isFinishing());
		assertTrue(host.isFinishing());
	}

	@Test
	public void auxiliaryCodesShowOnTheDetail() throws Exception {
		loginSupplier();
		// Six passengers, so the code editor cannot show every row at once (fewer than six
		// children) and its last row must be scrolled to.
		String id = order(3, "甲:乙:丙:丁:戊:己", true, false);
		OrderOneInfoActivity d = detail(id);
		assertEquals("设置辅助码", text(d, R.id.b_fuzhuma));
		ListView rows = (ListView) d.findViewById(R.id.lv_playinfo);

		// save: a code typed in the first row, which then scrolls off, and one in the last row
		SetFuZhuMaActivity set = codes(d, id);
		ListView codes = (ListView) set.findViewById(R.id.lv_playinfo);
		assertTrue(codes.getChildCount() < 6);
		((EditText) codes.getChildAt(0).findViewById(R.id.et_is_fuzhuma)).setText("AB 12");
		// "AB 12" is typed with a space before the first row scrolls off. The detail later shows
		// AB12, so the space does not survive the save, and the text of a row no longer on screen
		// must still be kept.
		typeInLastRow(codes, "CD34");
		set.findViewById(R.id.b_baocun).performClick();
		assertTrue(set.isFinishing());
		// the open detail hears the save at once
		waitFor("the broadcast", () -> text(rows.getChildAt(0), R.id.tv_is_fuzhuma).equals("AB12"));
		// rows belongs to the detail that is still open underneath, and all six of its rows have
		// views there. The broadcast updates them before the save toast arrives.
		assertEquals("CD34", text(rows.getChildAt(5), R.id.tv_is_fuzhuma));
		waitFor("the save", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

		// confirm: only the last row changed, the first row's code is sent again
		SetFuZhuMaActivity set2 = codes(d, id);
		// Only the last row changes. top_home on the editor must still send the unchanged AB12 of
		// the first row along with GH78.
		typeInLastRow((ListView) set2.findViewById(R.id.lv_playinfo), "GH78");
		ShadowToast.reset();
		set2.findViewById(R.id.top_home).performClick();
		waitFor("the broadcast", () -> text(rows.getChildAt(5), R.id.tv_is_fuzhuma).equals("GH78"));
		assertEquals("AB12", text(rows.getChildAt(0), R.id.tv_is_fuzhuma));
		// and the server kept them
		waitFor("the save", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// A freshly opened detail reloads the order from the server, so its rows show what was
		// stored rather than what the broadcast set. They are built through getView because the
		// new list may not be laid out yet.
		OrderOneInfoActivity again = detail(id);
		ListView rows2 = (ListView) again.findViewById(R.id.lv_playinfo);
		assertEquals("AB12", text(rows(rows2).getView(0, null, rows2), R.id.tv_is_fuzhuma));
		assertEquals("GH78", text(rows(rows2).getView(5, null, rows2), R.id.tv_is_fuzhuma));
	}

	/** Opens the auxiliary codes of order id from its detail, once the passengers show. */
	private static SetFuZhuMaActivity codes(OrderOneInfoActivity d, String id) throws Exception {
		d.findViewById(R.id.b_fuzhuma).performClick();
		Intent i = next(d);
		assertEquals(SetFuZhuMaActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(id, i.getStringExtra("orderid"));
		SetFuZhuMaActivity set = start(i);
		ListView codes = (ListView) set.findViewById(R.id.lv_playinfo);
		// Both conditions are needed: b_baocun visible and at least one child row mean that the
		// passenger list has been fetched and laid out.
		waitFor("the passengers", () -> set.findViewById(R.id.b_baocun).getVisibility() == View.VISIBLE
				&& codes.getChildCount() > 0);
		return set;
	}

	private static void typeInLastRow(ListView codes, String code) {
		// setSelection takes effect at the next layout, so the wait below makes sure the last row
		// has a view before the last child is typed into.
		codes.setSelection(codes.getCount() - 1);
		waitFor("the last row", () -> codes.getLastVisiblePosition() == codes.getCount() - 1);
		((EditText) codes.getChildAt(codes.getChildCount() - 1).findViewById(R.id.et_is_fuzhuma)).setText(code);
	}

	@Test
	public void userCentreShowsEditsAndLogsOut() throws Exception {
		TabActivity host = start(loginSupplier());
		UserActivity u = tab(host, R.id.f1, "A_TAB", UserActivity.class);
		// These texts come from the supplier account that loginSupplier signs in: company name,
		// creation date and phone. ll_qq is hidden for this account.
		assertEquals("Hi,西湖票务有限公司", text(u, R.id.tv_gongsiname));
		assertEquals("于2023-11-15创建", text(u, R.id.tv_denglutime));
		assertEquals(SUPPLIER, text(u, R.id.phone));
		assertEquals(View.GONE, u.findViewById(R.id.ll_qq).getVisibility());
		EditText email = (EditText) u.findViewById(R.id.et_email);
		assertFalse(email.isEnabled());

		// tv_bianji_user toggles: the first click enables editing and reads 保存信息, and a later
		// click saves.
		u.findViewById(R.id.tv_bianji_user).performClick();
		assertEquals("保存信息", text(u, R.id.tv_bianji_user));
		// sales@bad is refused with 邮箱格式填写错误 and editing stays open, which is why the next click
		// saves again.
		email.setText("sales@bad");
		u.findViewById(R.id.tv_bianji_user).performClick();
		assertEquals("邮箱格式填写错误", ShadowToast.getTextOfLatestToast());
		email.setText("sales@example.com");
		u.findViewById(R.id.tv_bianji_user).performClick();
		waitFor("the save", () -> text(u, R.id.tv_bianji_user).equals("修改信息"));
		assertFalse(email.isEnabled());
		loginSupplier();
		// The loaded user must carry the new email after signing in again, so the edit reached the
		// server and not just the screen.
		assertEquals("sales@example.com", ((MyApplication) u.getApplication()).getLoaduser().getEmail());

		u.findViewById(R.id.tuichu).performClick();
		// answer(R.id.yes) confirms the log-out question, which leads to MainActivity.
		answer(R.id.yes);
		assertEquals(MainActivity.class.getName(), next(u).getComponent().getClassName());
		assertTrue(u.isFinishing());
	}

	@Test
	public void settingsPushSwitchIsReadAtTheHostsNextStart() throws Exception {
		loginSupplier();
		SettingActivity s = start(SettingActivity.class);
		ToggleButton push = (ToggleButton) s.findViewById(R.id.togglebutton_xx);
		// Push is on by default. Clicking the toggle stores false under xiaoxi in the config
		// preferences, and a new SettingActivity reads that value back.
		assertTrue(push.isChecked());
		push.performClick();
		assertFalse(s.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("xiaoxi", true));
		SettingActivity s2 = start(SettingActivity.class);
		assertFalse(((ToggleButton) s2.findViewById(R.id.togglebutton_xx)).isChecked());

		// The host reads xiaoxi when it starts. With push off it sets no alias, so getAlias stays
		// null after resetPush. Once the older screen's toggle switches push back on, the next
		// start sets the supplier's alias again.
		resetPush();
		start(AllCenterActivity.class);
		assertNull(JPushInterface.getAlias());
		((ToggleButton) s2.findViewById(R.id.togglebutton_xx)).performClick();
		start(AllCenterActivity.class);
		assertEquals(SUPPLIER, JPushInterface.getAlias());
	}
}
