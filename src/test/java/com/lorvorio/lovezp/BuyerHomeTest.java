/*
 * Exercises the buyer side after a login against the stub server. It covers the tab host with its
 * five bottom frames and the double back that exits, the four other hosts, the home screen's
 * grids, notices and recommendation lists, the searches they open, and the city list. Small static
 * helpers read adapters, texts and icons and tap rows, so each test drives views as a user would
 * and then checks the intents that were started. Data that loads asynchronously is awaited with
 * waitFor before any assertion.
 */
package com.lorvorio.lovezp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lorvorio.lovezp.caigou_canpin.ChanpinActivity;
import com.lorvorio.lovezp.caigou_main.AllCenterActivityCaiGou;
import com.lorvorio.lovezp.caigou_main.CaiGouMainBean;
import com.lorvorio.lovezp.caigou_main.CaigouMainActivity;
import com.lorvorio.lovezp.caigou_main.CityListActivity;
import com.lorvorio.lovezp.caigou_main.RecommendDayBean;
import com.lorvorio.lovezp.caigou_maincenter.AllCenterActivityCaiGouFiveSetting;
import com.lorvorio.lovezp.caigou_maincenter.AllCenterActivityCaiGouForeCaiWu;
import com.lorvorio.lovezp.caigou_maincenter.AllCenterActivityCaiGouOneUser;
import com.lorvorio.lovezp.caigou_maincenter.AllCenterActivityCaiGouTwoOrder;
import com.lorvorio.lovezp.caigou_moneymanage.ManageOfMoneyActivity;
import com.lorvorio.lovezp.caigou_orderlist.OrderListActivity;
import com.lorvorio.lovezp.caigou_orderwrite.OrderWriteActivity;
import com.lorvorio.lovezp.caigou_setting.CaigouSettingActivity;
import com.lorvorio.lovezp.caigou_user.CaiGouUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The buyer's host, home screen and city list (issue 5), from a buyer's login. */
@RunWith(RobolectricTestRunner.class)
public class BuyerHomeTest extends AppTestBase {

	/** The screen the host's current tab holds (Robolectric's TabHost keeps the intent, it does not launch it). */
	static Intent tab(TabActivity host) {
		// This goes through two shadows. The TabHost's shadow gives the current spec, and the
		// spec's shadow holds the intent the tab would start.
		return shadowOf(shadowOf(host.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
	}

	/** Logs in as the buyer, opens the host it starts and then the screen of its home tab. */
	static CaigouMainActivity home() throws Exception {
		AllCenterActivityCaiGou host = start(loginBuyer());
		// The tab's intent is started by hand, so the home screen is a fresh activity outside the
		// host.
		return start(tab(host));
	}

	@SuppressWarnings("unchecked")
	static int count(Activity a, int id) {
		ListAdapter ad = ((AdapterView<ListAdapter>) a.findViewById(id)).getAdapter();
		// -1 means no adapter is set yet, which is different from an adapter with 0 items.
		return ad == null ? -1 : ad.getCount();
	}

	static Object item(Activity a, int id, int pos) {
		return ((AdapterView<?>) a.findViewById(id)).getAdapter().getItem(pos);
	}

	/** Taps the row or cell at pos of an AdapterView. */
	static void tap(Activity a, int id, int pos) {
		AdapterView<?> v = (AdapterView<?>) a.findViewById(id);
		// No row view is passed, and the position doubles as the id.
		v.performItemClick(null, pos, pos);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int icon(Activity a, int id) {
		// Drawables are compared by the resource id they were created from, not by their pixels.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The screens of frames f1 to f5. */
	static final Class<?>[] SCREENS = { CaiGouUserActivity.class, CaigouMainActivity.class, CaigouSettingActivity.class,
			OrderListActivity.class, ManageOfMoneyActivity.class };

	/** The host's current tab is tag, frame's screen, and only frame is highlighted. */
	static void assertHighlighted(TabActivity host, String tag, int frame) {
		assertEquals(tag, host.getTabHost().getCurrentTabTag());
		// SCREENS is indexed from 0 while frames count from 1, so frame 2 checks
		// CaigouMainActivity.
		assertEquals(SCREENS[frame - 1].getName(), tab(host).getComponent().getClassName());
		// Each row holds the icon view, the label view, the normal icon and the selected icon, for
		// frames 1 to 5 in order.
		int[][] tabs = { { R.id.i1, R.id.t1, R.drawable.icon_yonghuzhongxin_nor, R.drawable.icon_yonghuzhongxin_ing },
				{ R.id.i2, R.id.t2, R.drawable.icon_sousuoc_nor, R.drawable.icon_sousuoc_ing },
				{ R.id.i3, R.id.t3, R.drawable.icon_xitongshezhi_nor, R.drawable.icon_xitongshezhi_ing },
				{ R.id.i4, R.id.t4, R.drawable.icon_dingdanguanli_nor, R.drawable.icon_dingdanguanli_ing },
				{ R.id.i5, R.id.t5, R.drawable.icon_caiwu_nor, R.drawable.icon_caiwu_ing } };
		for (int f = 1; f <= 5; f++) {
			int[] t = tabs[f - 1];
			boolean on = f == frame;
			// Only the selected frame shows its selected icon and the yingshou77 label colour.
			// Every other frame shows its normal icon and yingshou4.
			assertEquals("icon of f" + f, on ? t[3] : t[2], icon(host, t[0]));
			assertEquals("label of f" + f, host.getResources().getColor(on ? R.color.yingshou77 : R.color.yingshou4),
					((TextView) host.findViewById(t[1])).getCurrentTextColor());
		}
	}

	static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void hostOpensOnHomeFramesSwitchTabsAndBackTwiceExits() throws Exception {
		AllCenterActivityCaiGou host = start(loginBuyer());
		// A host started from login opens on its home frame, f2 with B_TAB.
		assertHighlighted(host, "B_TAB", 2);
		String[] tags = { "A_TAB", "B_TAB", "C_TAB", "D_TAB", "E_TAB" };
		// The frames are clicked out of order, starting away from f2 and ending on it, so every
		// frame is both entered and left.
		int[] frames = { R.id.f4, R.id.f1, R.id.f5, R.id.f3, R.id.f2 };
		for (int f : frames) {
			host.findViewById(f).performClick();
			// Maps the view id back to its frame number. For example, f4 gives 4, which checks tag
			// D_TAB.
			int n = f == R.id.f1 ? 1 : f == R.id.f2 ? 2 : f == R.id.f3 ? 3 : f == R.id.f4 ? 4 : 5;
			assertHighlighted(host, tags[n - 1], n);
		}

		// The first back only warns with a toast. The second back finishes the host.
		back(host);
		assertEquals("再点一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(host.isFinishing());
		back(host);
		assertTrue(host.isFinishing());
	}

	@Test
	public void theFourOtherHostsOpenOnTheirOwnTab() throws Exception {
		// A buyer logs in first, through the login screen, before each host is started directly.
		loginBuyer();
		Object[][] hosts = { { AllCenterActivityCaiGouOneUser.class, "A_TAB", 1 },
				{ AllCenterActivityCaiGouFiveSetting.class, "C_TAB", 3 },
				{ AllCenterActivityCaiGouTwoOrder.class, "D_TAB", 4 },
				{ AllCenterActivityCaiGouForeCaiWu.class, "E_TAB", 5 } };
		// Each host must open on its own frame and still be able to switch to the home frame.
		for (Object[] h : hosts) {
			@SuppressWarnings("unchecked")
			TabActivity host = start((Class<TabActivity>) h[0]);
			assertHighlighted(host, (String) h[1], (Integer) h[2]);
			host.findViewById(R.id.f2).performClick();
			assertHighlighted(host, "B_TAB", 2);
		}
	}

	@Test
	public void homeShowsTagsHotCitiesHotSpotsRecommendationsAndNotices() throws Exception {
		final CaigouMainActivity home = home();
		// The first notice is the signal that the home data has arrived. The grids and lists are
		// read after it.
		waitFor("the notices", () -> "端午节期间出票时间调整".equals(text(home, R.id.tv_gonggao_1)));
		assertEquals(6, count(home, R.id.gv_list_home1));
		assertEquals("名山大川", ((CaiGouMainBean) item(home, R.id.gv_list_home1, 0)).getName());
		// This is the grid's first laid-out cell. Its picture arrives later, so the test waits for
		// a bitmap.
		ImageView pic = (ImageView) ((AdapterView<?>) home.findViewById(R.id.gv_list_home1)).getChildAt(0).findViewById(R.id.iv_item1_gv);
		waitFor("a tag's picture", () -> pic.getDrawable() instanceof BitmapDrawable);
		assertEquals(6, count(home, R.id.gv_hot_city));
		assertEquals("杭州", ((CaiGouMainBean) item(home, R.id.gv_hot_city, 0)).getCity());
		assertEquals(5, count(home, R.id.gv_hot_area));
		assertEquals("西湖风景区", ((CaiGouMainBean) item(home, R.id.gv_hot_area, 0)).getVname());
		assertEquals("黄山景区门票价格调整通知", text(home, R.id.tv_gonggao_2));
		assertEquals("新增上海欢乐谷夜场票", text(home, R.id.tv_gonggao_3));
		assertEquals("红包使用规则说明", text(home, R.id.tv_gonggao_4));
		// 直销 (type 1) is loaded first.
		assertEquals(2, count(home, R.id.lv_main_listview));
		assertEquals("西湖游船成人票", ((RecommendDayBean) item(home, R.id.lv_main_listview, 0)).getPname());
		// The market price is struck through and keeps the text's other flags.
		TextView was = (TextView) ((AdapterView<?>) home.findViewById(R.id.lv_main_listview)).getChildAt(0).findViewById(R.id.tv_baojia_num1);
		// Masking with both flags checks that strike-through was added while anti-aliasing stayed
		// on. Any other flag bits are ignored.
		assertEquals(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG, was.getPaintFlags() & (Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG));
	}

	@Test
	public void eachRecommendationKindListsItsTicketsAndOpensTheOrderForm() throws Exception {
		final CaigouMainActivity home = home();
		waitFor("the first list", () -> count(home, R.id.lv_main_listview) == 2);
		// Each entry holds a kind's label id, the first ticket it lists and its row count.
		Object[][] kinds = { { R.id.tv_remen, "雷峰塔成人票", 3 }, { R.id.tv_tuijian, "西湖游船成人票", 2 },
				{ R.id.tv_renzheng, "黄山门票成人票", 2 }, { R.id.tv_dujia, "野生动物世界儿童票", 2 },
				{ R.id.tv_zhixiao, "西湖游船成人票", 2 } };
		for (final Object[] k : kinds) {
			home.findViewById((Integer) k[0]).performClick();
			// Both the count and the first name are awaited. Several kinds have 2 rows, so the
			// count alone could match the previous list.
			waitFor("kind " + k[1], () -> count(home, R.id.lv_main_listview) == (Integer) k[2]
					&& k[1].equals(((RecommendDayBean) item(home, R.id.lv_main_listview, 0)).getPname()));
			// The kind just clicked is the one shown in red.
			assertEquals(Color.parseColor("#ff0000"), ((TextView) home.findViewById((Integer) k[0])).getCurrentTextColor());
		}
		// tv_zhixiao was clicked last, so tv_remen is black again.
		assertEquals(Color.BLACK, ((TextView) home.findViewById(R.id.tv_remen)).getCurrentTextColor());

		// Row 1 of the list left by tv_zhixiao opens the order form, with that ticket's fields as
		// extras.
		tap(home, R.id.lv_main_listview, 1);
		Intent order = next(home);
		assertEquals(OrderWriteActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("103", order.getStringExtra("id"));
		assertEquals("160.00", order.getStringExtra("zuidijiage"));
		assertEquals("西湖一日游家庭套票", order.getStringExtra("tv_guanggao"));
		assertEquals("景点", order.getStringExtra("qupiaodidian"));
	}

	@Test
	public void tagHotCityHotSpotAndSearchOpenTheSearchEmptySearchSendsNothing() throws Exception {
		final CaigouMainActivity home = home();
		waitFor("the grids", () -> count(home, R.id.gv_hot_area) == 5);
		tap(home, R.id.gv_list_home1, 0);
		// A tag's search carries its own TAG, here shan. Hot cities and hot spots send NO.
		assertSearch(next(home), "名山大川", "shan");
		tap(home, R.id.gv_hot_city, 1);
		assertSearch(next(home), "上海", "NO");
		tap(home, R.id.gv_hot_area, 1);
		assertSearch(next(home), "乌镇", "NO");

		EditText box = (EditText) home.findViewById(R.id.et_sousuo);
		box.setText(" 黄 山 ");
		home.findViewById(R.id.bt_sousuo).performClick();
		// Every space is removed from the keyword, inner ones too, so " 黄 山 " becomes "黄山".
		assertSearch(next(home), "黄山", "NO");
		box.setText("   ");
		home.findViewById(R.id.bt_sousuo).performClick();
		// A keyword made only of spaces starts nothing.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	static void assertSearch(Intent i, String keyword, String tag) {
		assertEquals(ChanpinActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(keyword, i.getStringExtra("souSuoResouit"));
		assertEquals(tag, i.getStringExtra("TAG"));
	}

	@Test
	public void cityListShowsHotCitiesAndLinesAndOpensTheirSearch() throws Exception {
		CaigouMainActivity home = home();
		home.findViewById(R.id.tv_more).performClick();
		// The intent that tv_more started is launched by hand to get the city list.
		final CityListActivity cities = start(next(home));
		assertEquals("城市列表", text(cities, R.id.top_title_topbar_y));
		waitFor("the hot lines", () -> count(cities, R.id.lv_hot_listview) == 5);
		assertEquals(6, count(cities, R.id.gv_hot_citytwo));
		// Cell 3 of the hot-city grid and row 4 of the hot lines each open a search with TAG NO.
		tap(cities, R.id.gv_hot_citytwo, 3);
		assertSearch(next(cities), "黄山", "NO");
		tap(cities, R.id.lv_hot_listview, 4);
		assertSearch(next(cities), "八达岭长城", "NO");
		cities.findViewById(R.id.top_return_topbar_y).performClick();
		// The top-bar return button finishes the city list.
		assertTrue(cities.isFinishing());
	}
}
