/*
 * Drives the buyer's spot search, a spot's ticket list, ticket detail, favourites and order
 * opening through Robolectric against the shared test server, starting each flow from the home
 * screen. The helpers build on one another: search types into the home box and starts the screen
 * it launches, spotOfWestLake opens the first spot found, and ticket and openGroup find rows of
 * the ExpandableListView by their visible text. rows and row hide the list's header and footer, so
 * indices count spots from zero. The paging and refresh helpers advance the main looper past the
 * list's posted delay, so tests wait for the reload's result before asserting.
 */
package com.lorvorio.lovezp;

import static com.lorvorio.lovezp.BuyerHomeTest.home;
import static com.lorvorio.lovezp.BuyerHomeTest.tap;
import static com.lorvorio.lovezp.BuyerHomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lorvorio.lovezp.caigou_canpin.ChanPinBean;
import com.lorvorio.lovezp.caigou_canpin.ChanpinActivity;
import com.lorvorio.lovezp.caigou_canpinlist.ChanpinListMainActivity;
import com.lorvorio.lovezp.caigou_canpinlistinfo.ChanpinListInfoMainActivity;
import com.lorvorio.lovezp.caigou_main.CaigouMainActivity;
import com.lorvorio.lovezp.caigou_maincenter.AllCenterActivityCaiGouFiveSetting;
import com.lorvorio.lovezp.caigou_maincenter.AllCenterActivityCaiGouForeCaiWu;
import com.lorvorio.lovezp.caigou_maincenter.AllCenterActivityCaiGouOneUser;
import com.lorvorio.lovezp.caigou_maincenter.AllCenterActivityCaiGouTwoOrder;
import com.lorvorio.lovezp.caigou_orderwrite.OrderWriteActivity;
import com.lorvorio.lovezp.utils.InterUtils;
import com.lorvorio.lovezp.viewhalper.ReFlashListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Searching spots, a spot's tickets, ticket detail, favourites and buying (issue 6), from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest extends AppTestBase {

	/** Types keyword into the home screen's search box and opens the search it starts. */
	static ChanpinActivity search(String keyword) throws Exception {
		CaigouMainActivity home = home();
		((EditText) home.findViewById(R.id.et_sousuo)).setText(keyword);
		home.findViewById(R.id.bt_sousuo).performClick();
		// The click only records a started intent; next takes it and start builds the activity
		// from it, so the search screen is live when returned.
		return start(next(home));
	}

	static ReFlashListView list(Activity a) {
		return (ReFlashListView) a.findViewById(R.id.lv_chanpin_listview);
	}

	/** The spots listed (without the list's refresh header and load-more footer). */
	static int rows(Activity a) {
		ListAdapter ad = list(a).getAdapter();
		// Subtracts the refresh header at position 0 and the load-more footer at the end, so 12
		// adapter items give 10 spots; -1 means no adapter yet, which a waitFor condition such as
		// rows(s) == 5 treats as not ready.
		return ad == null ? -1 : ad.getCount() - 2;
	}

	static ChanPinBean row(Activity a, int i) {
		// i counts spots, so position i + 1 skips the refresh header: row(a, 0) reads adapter item
		// 1.
		return (ChanPinBean) list(a).getAdapter().getItem(i + 1);
	}

	/** Runs the delayed (500 ms) reload that the list's refresh and load-more post. */
	static void afterDelay() {
		// 600 ms of looper time covers the 500 ms post; idling less would leave the reload unrun.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/** Scrolls to the end of the list and lets it rest there: ReFlashListView then loads more. */
	static void scrollToEnd(Activity a) {
		ReFlashListView l = list(a);
		// Selecting the last adapter item brings the footer on screen; the short idle lets the
		// layout settle before the idle scroll state is reported, which is the moment the list
		// decides to load more.
		l.setSelection(l.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		l.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		afterDelay();
	}

	/** Pulls the top of the list down past its header and lets go: ReFlashListView then refreshes. */
	static void pullDown(Activity a) {
		ReFlashListView l = list(a);
		l.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		// All four events share downTime t so they form one gesture: a press at y 10, a drag to
		// 400 within 100 ms, then release, pulling far enough past the header for the release to
		// refresh.
		l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 60, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
		afterDelay();
	}

	/** The ticket row (child view) of the spot's list whose name is pname. */
	static View ticket(final ChanpinListMainActivity a, final String pname) {
		final ExpandableListView ex = (ExpandableListView) a.findViewById(R.id.expandableListView1);
		final View[] got = new View[1];
		// Only laid-out rows exist as child views, so the search repeats under waitFor until the
		// ticket is attached; the one-element array carries the match out of the lambda.
		waitFor("ticket " + pname, () -> {
			for (int i = 0; i < ex.getChildCount(); i++) {
				TextView name = (TextView) ex.getChildAt(i).findViewById(R.id.tv_guanggao11);
				if (name != null && pname.equals(name.getText().toString())) {
					got[0] = ex.getChildAt(i);
					return true;
				}
			}
			return false;
		});
		return got[0];
	}

	/** Taps the header of the spot's ticket group whose kind reads kind, to open it. */
	static void openGroup(final ChanpinListMainActivity a, final String kind) {
		final ExpandableListView ex = (ExpandableListView) a.findViewById(R.id.expandableListView1);
		for (int i = 0; i < ex.getChildCount(); i++) {
			// Views without the kind label return null and are skipped, so ticket rows are never
			// taken for group headers.
			TextView k = (TextView) ex.getChildAt(i).findViewById(R.id.tv_danpiao22);
			if (k != null && kind.equals(k.getText().toString())) {
				// Clicking a header toggles its group, which is why tapping 单票 twice in the test
				// closes and then reopens it.
				ex.performItemClick(ex.getChildAt(i), i, i);
				return;
			}
		}
		// Fails at once instead of waiting, so callers must make sure the groups are already laid
		// out.
		throw new AssertionError("no group " + kind);
	}

	static ChanpinListMainActivity spotOfWestLake() throws Exception {
		ChanpinActivity s = search("杭州");
		// Five spots match; adapter position 1 is the first spot, whose ticket list the later
		// tests read.
		waitFor("the spots", () -> rows(s) == 5);
		tap(s, R.id.lv_chanpin_listview, 1);
		return start(next(s));
	}

	@Test
	public void searchListsSpotsAndARowOpensTheSpotsTicketsByKind() throws Exception {
		final ChanpinActivity s = search("杭州");
		assertEquals("景点门票搜索", text(s, R.id.top_title_topbar_y));
		assertEquals("杭州", text(s, R.id.et_sousuo2));
		waitFor("the spots", () -> rows(s) == 5);
		assertEquals("西湖风景区", row(s, 0).getName());
		assertEquals("灵隐寺", row(s, 3).getName());
		// The refresh header (position 0) opens nothing.
		tap(s, R.id.lv_chanpin_listview, 0);
		// The header tap launches nothing, so no started activity is pending.
		assertNull(shadowOf(s).getNextStartedActivity());

		tap(s, R.id.lv_chanpin_listview, 1);
		Intent i = next(s);
		assertEquals(ChanpinListMainActivity.class.getName(), i.getComponent().getClassName());
		// The spot's id travels to the ticket list as a string extra.
		assertEquals("1", i.getStringExtra("id"));
		final ChanpinListMainActivity spot = start(i);
		// ll_jingdian_gone turns visible once the spot's data has arrived, so the checks below
		// read loaded values.
		waitFor("the tickets", () -> spot.findViewById(R.id.ll_jingdian_gone).getVisibility() == View.VISIBLE);
		assertEquals("西湖风景区", text(spot, R.id.tv_top_titlename));
		assertEquals("景区地址：浙江省杭州市西湖区龙井路1号", text(spot, R.id.tv_jingqu_adress));
		assertEquals("开园时间：全天开放", text(spot, R.id.tv_jingqu_time));
		assertEquals(View.VISIBLE, spot.findViewById(R.id.tv_tegong).getVisibility());
		ExpandableListView ex = (ExpandableListView) spot.findViewById(R.id.expandableListView1);
		assertEquals(2, ex.getExpandableListAdapter().getGroupCount());
		assertTrue(ex.isGroupExpanded(0));
		assertEquals(2, ex.getExpandableListAdapter().getChildrenCount(0));
		View group = ex.getChildAt(0);
		assertEquals("单票", label(group, R.id.tv_danpiao22));
		assertEquals("成人票", label(group, R.id.tv_richangpiao));
		assertEquals("35.00", label(group, R.id.tv_jiagejiage));
		View t = ticket(spot, "雷峰塔成人票");
		assertEquals("35.00", label(t, R.id.tv_zuidijiage));
		assertEquals("供票商2", label(t, R.id.tv_gongpiao_shang));
		assertEquals("热门", label(t, R.id.tv_datafrom));
		// The market price is struck through and keeps the text's other flags.
		int flags = ((TextView) t.findViewById(R.id.tv_shichangjaige)).getPaintFlags();
		// Masking with both flags checks only those two bits, so any other paint flags set on the
		// view do not affect the assertion.
		assertEquals(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG, flags & (Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG));
		// Opening 套票, then closing and opening 单票, reuses the rows: a ticket without a suggested price shows none.
		for (String kind : new String[] { "套票", "单票", "单票" }) {
			openGroup(spot, kind);
			// Idling after each tap lets the list lay out again, so the next openGroup finds the
			// header in its new place.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// An empty label shows the reused row was cleared rather than keeping a price from the
		// view it last showed.
		assertEquals("", label(ticket(spot, "雷峰塔成人票"), R.id.tv_jianyi_xiaoshou));
	}

	static String label(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void tagListPagesRefreshesAndNothingFoundIsTold() throws Exception {
		final CaigouMainActivity home = home();
		// The six tag cells must load before the first one can be tapped; the screen it opens
		// takes the tag's name as its title.
		waitFor("the tags", () -> BuyerHomeTest.count(home, R.id.gv_list_home1) == 6);
		tap(home, R.id.gv_list_home1, 0);
		final ChanpinActivity tagged = start(next(home));
		assertEquals("名山大川", text(tagged, R.id.top_title_topbar_y));
		waitFor("the tag's spots", () -> rows(tagged) == 3);
		assertEquals("黄山风景区", row(tagged, 1).getName());

		// Ten to a page: the eleventh spot comes with the next page, and a page after the last adds nothing.
		final ChanpinActivity s = search("浙江");
		waitFor("the first page", () -> rows(s) == 10);
		scrollToEnd(s);
		waitFor("the second page", () -> rows(s) == 11);
		assertEquals("溪口风景区", row(s, 10).getName());
		scrollToEnd(s);
		// A load-more past the last page returns nothing; load_layout going GONE marks that the
		// request ended, and the count stays at 11.
		waitFor("the list to settle", () -> s.findViewById(R.id.load_layout).getVisibility() == View.GONE);
		assertEquals(11, rows(s));
		// A refresh starts again from the first page.
		pullDown(s);
		waitFor("the refreshed first page", () -> rows(s) == 10);
		assertTrue(text(s, R.id.lastupdate_time).startsWith("上次更新时间"));
		// A load-more that fails is asked again by the next one.
		InterUtils.urlhead = "http://127.0.0.1:1/";
		scrollToEnd(s);
		waitFor("the failed load-more", () -> s.findViewById(R.id.load_layout).getVisibility() == View.GONE);
		InterUtils.urlhead = "http://127.0.0.1:" + server.port() + "/";
		// The failed page added nothing; the next scroll still brings the eleventh spot, so the
		// failed page was asked again.
		assertEquals(10, rows(s));
		// A new search after a loaded page asks for the first page.
		scrollToEnd(s);
		waitFor("the second page again", () -> rows(s) == 11);
		((EditText) s.findViewById(R.id.et_sousuo2)).setText("宁波");
		s.findViewById(R.id.bt_sousuo2).performClick();
		// The new search replaces the paged list with its own first page.
		waitFor("the spot of 宁波", () -> rows(s) == 1);
		assertEquals("溪口风景区", row(s, 0).getName());

		((EditText) s.findViewById(R.id.et_sousuo2)).setText("火星");
		s.findViewById(R.id.bt_sousuo2).performClick();
		waitFor("the nothing-found message", () -> "未找到相关门票，请重新输入查询".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(s));
		((EditText) s.findViewById(R.id.et_sousuo2)).setText("  ");
		// Clearing toasts first makes the null below prove a blank keyword shows no message.
		ShadowToast.reset();
		s.findViewById(R.id.bt_sousuo2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ticketDetailShowsTheRulesAndPrices() throws Exception {
		ChanpinListMainActivity spot = spotOfWestLake();
		// ll_tiaozhuan opens the ticket's detail with the ticket's id, here 101.
		ticket(spot, "西湖游船成人票").findViewById(R.id.ll_tiaozhuan).performClick();
		Intent i = next(spot);
		assertEquals(ChanpinListInfoMainActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("101", i.getStringExtra("id"));
		final ChanpinListInfoMainActivity info = start(i);
		waitFor("the detail", () -> info.findViewById(R.id.ll_top_gone).getVisibility() == View.VISIBLE);
		assertEquals("西湖游船成人票", text(info, R.id.tv_pname_a));
		assertEquals("推荐", text(info, R.id.tv_datafrom_a));
		assertEquals("乐游官方推荐产品", text(info, R.id.tv_name_a));
		assertEquals("放心退", text(info, R.id.tv_xiangqing_neirongt_2));
		assertEquals("电子票", text(info, R.id.tv_xiangqing_neirongr_3));
		assertEquals("全天开放", text(info, R.id.tv_xiangqing_neirongj_4));
		// A detail field the ticket has no value for is hidden instead of shown empty.
		assertEquals(View.GONE, info.findViewById(R.id.ll_xiangqing_neirongw_7).getVisibility());
		assertEquals("门市价：￥55.00", text(info, R.id.tv_shichangjiage_s));
		assertEquals("￥45.00", text(info, R.id.tv_xiaoshoujiage));
		assertEquals("建议销售价：￥50.00", text(info, R.id.tv_xiangqing_neirongj_9));
		// Favourited in the seed.
		assertEquals("取消收藏", text(info, R.id.tv_callect_chanpin));

		// A spot whose records lack the ticket's kind, time slot, VIP flag, certificate type and pickup.
		ChanpinActivity s = search("欢乐谷");
		waitFor("the spot", () -> rows(s) == 1);
		tap(s, R.id.lv_chanpin_listview, 1);
		final ChanpinListMainActivity park = start(next(s));
		View t = ticket(park, "欢乐谷夜场票");
		assertEquals("150.00", label(t, R.id.tv_zuidijiage));
		View group = ((ExpandableListView) park.findViewById(R.id.expandableListView1)).getChildAt(0);
		assertEquals("单票", label(group, R.id.tv_danpiao22));
		// Concatenating both labels checks in one assertion that neither kind label is filled.
		assertEquals("", label(group, R.id.tv_richangpiao) + label(group, R.id.tv_qinqingpiao));
		t.findViewById(R.id.ll_tiaozhuan).performClick();
		final ChanpinListInfoMainActivity night = start(next(park));
		waitFor("the detail", () -> night.findViewById(R.id.ll_top_gone).getVisibility() == View.VISIBLE);
		// The missing value hides its detail row.
		assertEquals(View.GONE, night.findViewById(R.id.ll_xiangqing_neirongr_3).getVisibility());
	}

	@Test
	public void favouriteAddedAndRemovedShowsInLaterReads() throws Exception {
		final ChanpinListMainActivity spot = spotOfWestLake();
		View star = ticket(spot, "雷峰塔成人票").findViewById(R.id.tv_collect_star);
		assertEquals("收藏产品", ((TextView) star).getText().toString());
		star.performClick();
		// The row is looked up again on each check because the list may rebind its views after the
		// change.
		waitFor("the star to turn", () -> "取消收藏".equals(label(ticket(spot, "雷峰塔成人票"), R.id.tv_collect_star)));

		ticket(spot, "雷峰塔成人票").findViewById(R.id.ll_tiaozhuan).performClick();
		final ChanpinListInfoMainActivity info = start(next(spot));
		waitFor("the detail", () -> "取消收藏".equals(text(info, R.id.tv_callect_chanpin)));
		info.findViewById(R.id.tv_callect_chanpin).performClick();
		waitFor("the detail's button to turn", () -> "收藏产品".equals(text(info, R.id.tv_callect_chanpin)));

		// A new spot screen reads the favourites again from the server, so the detail's removal
		// and the seed's favourite must both have lasted.
		final ChanpinListMainActivity again = spotOfWestLake();
		waitFor("the later read", () -> "收藏产品".equals(label(ticket(again, "雷峰塔成人票"), R.id.tv_collect_star)));
		assertEquals("取消收藏", label(ticket(again, "西湖游船成人票"), R.id.tv_collect_star));
	}

	@Test
	public void buyingFromTheTicketListOrTheDetailOpensTheOrderForm() throws Exception {
		ChanpinListMainActivity spot = spotOfWestLake();
		// Waits for the tickets to load before openGroup, which does not wait.
		ticket(spot, "西湖游船成人票");
		openGroup(spot, "套票");
		ticket(spot, "西湖一日游家庭套票").findViewById(R.id.tv_lijigoumai).performClick();
		Intent order = next(spot);
		assertEquals(OrderWriteActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("103", order.getStringExtra("id"));
		assertEquals("160.00", order.getStringExtra("zuidijiage"));
		assertEquals("西湖一日游家庭套票", order.getStringExtra("tv_guanggao"));
		// The list sends 1 for qupiaodidian while the detail below sends 景点; the test pins both
		// values.
		assertEquals("1", order.getStringExtra("qupiaodidian"));

		ticket(spot, "西湖一日游家庭套票").findViewById(R.id.ll_tiaozhuan).performClick();
		final ChanpinListInfoMainActivity info = start(next(spot));
		waitFor("the detail", () -> info.findViewById(R.id.ll_top_gone).getVisibility() == View.VISIBLE);
		info.findViewById(R.id.b_yuding_cp).performClick();
		order = next(info);
		assertEquals(OrderWriteActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("103", order.getStringExtra("id"));
		assertEquals("160.00", order.getStringExtra("zuidijiage"));
		assertEquals("西湖一日游家庭套票", order.getStringExtra("tv_guanggao"));
		assertEquals("景点", order.getStringExtra("qupiaodidian"));
	}

	@Test
	public void slidingMenuReachesTheHostsTabsAndLogsOut() throws Exception {
		// Each menu item's id paired with the host activity it must open.
		Object[][] items = { { R.id.ll_dingdan_guanli, AllCenterActivityCaiGouTwoOrder.class },
				{ R.id.ll_caiwu, AllCenterActivityCaiGouForeCaiWu.class },
				{ R.id.ll_yonghuzx, AllCenterActivityCaiGouOneUser.class },
				{ R.id.ll_xitong, AllCenterActivityCaiGouFiveSetting.class } };
		ChanpinActivity s = search("黄山");
		// The menu is found as the parent of its search entry, so isShown tests whether the whole
		// menu is showing.
		View menu = (View) s.findViewById(R.id.ll_sousuo).getParent();
		s.findViewById(R.id.iv_top_home_bar).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isShown());
		assertEquals("张采购", text(s, R.id.tv_gongsiname1_c));
		for (Object[] item : items) {
			s.findViewById((Integer) item[0]).performClick();
			assertEquals(((Class<?>) item[1]).getName(), next(s).getComponent().getClassName());
			// Every menu item finishes the search screen, so a fresh one is started with the same
			// extras before the next item is tried.
			assertTrue(s.isFinishing());
			s = start(new Intent(s, ChanpinActivity.class).putExtra("souSuoResouit", "黄山").putExtra("TAG", "NO"));
		}
		s.findViewById(R.id.ll_sousuo).performClick();
		assertTrue(s.isFinishing());

		s = start(new Intent(s, ChanpinActivity.class).putExtra("souSuoResouit", "黄山").putExtra("TAG", "NO"));
		s.findViewById(R.id.tuichu_dengluc).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("您真的要退出登录？", ((TextView) d.findViewById(R.id.message)).getText().toString());
		// Confirming the logout dialog returns to the login screen and finishes the search screen.
		d.findViewById(R.id.yes).performClick();
		assertEquals(MainActivity.class.getName(), next(s).getComponent().getClassName());
		assertTrue(s.isFinishing());
	}
}
