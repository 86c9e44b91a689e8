/*
 * Drives the buyer's side of the app against the test server: the user centre with its account
 * edit and log-out, the red packet and favourites lists, the platform notices with paging and
 * previous/next, and the settings screen's update switch and confirmed links. Each test logs in,
 * starts the host, switches tabs with tab() and then starts the tab's screen on its own. Helpers
 * unwrap a pull-to-refresh list's adapter, trigger its load-more, read TextViews and answer the
 * app's yes/no dialog. Some tests change server data (favourites, read notices, the chosen
 * packet), and the favourites test puts back what it removed.
 */
package com.lorvorio.lovezp;

import static com.lorvorio.lovezp.OrderPayTest.ask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvorio.lovezp.caigou_canpinlistinfo.ChanpinListInfoMainActivity;
import com.lorvorio.lovezp.caigou_gonggao.CaiGouGongGaoActivity;
import com.lorvorio.lovezp.caigou_gonggao.CaiGouGongGaoInfoActivity;
import com.lorvorio.lovezp.caigou_gonggao.GongGaoBean;
import com.lorvorio.lovezp.caigou_orderwrite.OrderWriteActivity;
import com.lorvorio.lovezp.caigou_setting.CaigouSettingActivity;
import com.lorvorio.lovezp.caigou_user.CaiGouUserActivity;
import com.lorvorio.lovezp.caigou_user.CollectActivity;
import com.lorvorio.lovezp.caigou_user.CollectBean;
import com.lorvorio.lovezp.caigou_user.RedPacketActivity;
import com.lorvorio.lovezp.caigou_user.RedPacketBean;
import com.lorvorio.lovezp.caigou_user.TwoDimensionCodeActivity;
import com.lorvorio.lovezp.window.AddressWindowActivity;
import com.lorvorio.lovezp.utils.InterUtils;
import com.lorvorio.lovezp.viewhalper.ReFlashListView;
import com.lorvorio.lovezp.window.UserPhotoPopupWindow;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The buyer's user centre, red packets, favourites, notices and settings (issue 9). */
@RunWith(RobolectricTestRunner.class)
public class BuyerUserTest extends AppTestBase {

	/**
	 * Clicks the host's bottom frame and checks that it switched to the tab; then builds the tab's
	 * screen as the host does (no extras). Robolectric does not run a TabActivity's child activities.
	 */
	static <T extends Activity> T tab(TabActivity host, int frame, String tag, Class<T> screen) {
		// Clicking the frame is what makes the host switch tabs; the tag check catches a frame
		// wired to the wrong tab before any screen is built.
		host.findViewById(frame).performClick();
		assertEquals(tag, host.getTabHost().getCurrentTabTag());
		// The screen is started fresh, so it gets no extras and shares no state with the host
		// beyond the application object.
		return start(screen);
	}

	/** The rows a list shows, without a pull-to-refresh list's header and footer. */
	static ListAdapter rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// A pull-to-refresh list wraps its adapter to add header and footer views; unwrapping
		// makes positions and counts match the data, so item 0 is the first real row rather than
		// the header.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Scrolls to the end of a pull-to-refresh list and lets it rest there, then runs the load-more it posts (1 s). */
	static void loadMore(ListView lv) {
		// The raw adapter's count is used here, so the last position includes the footer and the
		// list really sits at its end.
		lv.setSelection(lv.getAdapter().getCount() - 1);
		// The short idle lets the selection lay out before the scroll stop is reported to the
		// list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		((ReFlashListView) lv).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The list posts its load-more with a delay of about a second; idling 1100 ms runs it with
		// a margin.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	/**
	 * Both overloads assume the id names a TextView; another view type fails with
	 * ClassCastException and a missing id with NullPointerException.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Clicks yes or no in the MyAlertDialog just shown. */
	static void answer(int yesOrNo) {
		// Only the most recently shown dialog is searched, so each call must follow the click that
		// opened its dialog and come before any other dialog appears.
		ShadowDialog.getLatestDialog().findViewById(yesOrNo).performClick();
	}

	/**
	 * Account fields stay read-only until edit mode; the name and email checks run in that order;
	 * the address comes back from the picker; and a successful save is seen both on screen and
	 * after logging in again.
	 */
	@Test
	public void userCentreShowsAccountAndSavesAnEdit() throws Exception {
		// This seeded individual account is used instead of loginBuyer() because the greeting,
		// user type and creation text checked below belong to it.
		TabActivity host = start(login(true, "13800000002", PASSWORD));
		CaiGouUserActivity a = tab(host, R.id.f1, "A_TAB", CaiGouUserActivity.class);
		assertEquals("Hi,李个人", text(a, R.id.tv_gongsiname));
		assertEquals("个人用户", text(a, R.id.tv_denglu_yonghu));
		assertEquals("于2024-06-20创建", text(a, R.id.tv_denglutime));

		// Opening the account panel hides the centre panel; both live in the same activity.
		a.findViewById(R.id.tv_zhanghu_xinxi).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_part_account_cguser).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_part_cguser_center).getVisibility());
		assertEquals("13800000002", text(a, R.id.phone));
		EditText name = (EditText) a.findViewById(R.id.et_name);
		EditText email = (EditText) a.findViewById(R.id.et_email);
		assertFalse(name.isEnabled());

		View save = a.findViewById(R.id.tv_bianji_user);
		// The first click only switches to edit mode and relabels the button; every later click
		// tries to save.
		save.performClick();
		assertEquals("保存信息", text(a, R.id.tv_bianji_user));
		assertTrue(name.isEnabled());
		// the checks, in the code's order
		name.setText("李");
		// A one-character name is refused before the email is looked at.
		save.performClick();
		assertEquals("请正确输入联系人姓名", ShadowToast.getTextOfLatestToast());
		name.setText("李新名");
		email.setText("li@bad");
		// With a valid name the email is checked next; a domain without a dot is refused.
		save.performClick();
		assertEquals("邮箱格式填写错误", ShadowToast.getTextOfLatestToast());

		// the address comes from the picker
		a.findViewById(R.id.tv_address_user).performClick();
		// The picker is started separately and its result is handed back by hand, since
		// Robolectric does not deliver results between activities started this way.
		Intent pick = next(a);
		assertEquals(AddressWindowActivity.class.getName(), pick.getComponent().getClassName());
		Activity picker = start(pick);
		picker.findViewById(R.id.btn_confirm).performClick();
		assertEquals(1523, shadowOf(picker).getResultCode());
		shadowOf(a).receiveResult(pick, 1523, null);
		String address = text(a, R.id.tv_address_user);
		// The shown address is comma-separated with the province first; only that part is kept, to
		// compare later with the start of the stored address.
		String province = address.split(",")[0];
		assertFalse(province.isEmpty());

		email.setText("li.new@example.com");
		save.performClick();
		// The save goes to the server in the background; the button returning to its edit label
		// marks the end, after which the centre panel and greeting show the new name.
		waitFor("the save", () -> text(a, R.id.tv_bianji_user).equals("修改信息"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_part_cguser_center).getVisibility());
		assertEquals("Hi,李新名", text(a, R.id.tv_gongsiname));

		// the next login reads the change
		login(true, "13800000002", PASSWORD);
		// The user is read after a fresh login, so these values show what the server stored rather
		// than what the screen held.
		Userbean user = ((MyApplication) a.getApplication()).getLoaduser();
		assertEquals("李新名", user.getNickname());
		assertEquals("li.new@example.com", user.getEmail());
		assertTrue(user.getAddress().startsWith(province));
	}

	/**
	 * Log-out asks first: "no" keeps the screen and the LOGION_TYPE preferences, "yes" clears
	 * them, opens the login screen and finishes the user centre.
	 */
	@Test
	public void headImageOpensThePhotoWindowAndLogOutReturnsToLogin() throws Exception {
		TabActivity host = start(loginBuyer());
		CaiGouUserActivity a = tab(host, R.id.f1, "A_TAB", CaiGouUserActivity.class);
		a.findViewById(R.id.iv_user_head_img).performClick();
		assertEquals(UserPhotoPopupWindow.class.getName(), next(a).getComponent().getClassName());

		a.findViewById(R.id.tv_tuichu).performClick();
		answer(R.id.no);
		assertFalse(a.isFinishing());
		// A non-empty preferences file shows the saved login survived the refused log-out.
		assertFalse("kept", a.getSharedPreferences("LOGION_TYPE", Context.MODE_PRIVATE).getAll().isEmpty());
		a.findViewById(R.id.tv_tuichu).performClick();
		answer(R.id.yes);
		assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertTrue(a.getSharedPreferences("LOGION_TYPE", Context.MODE_PRIVATE).getAll().isEmpty());
	}

	/**
	 * Usable packets come first and used or expired ones are stamped, amounts drop trailing zeros,
	 * the packet tapped is marked when the list reopens, and a new buyer gets an empty list.
	 */
	@Test
	public void redPacketsListUsableThenUsedAndExpired() throws Exception {
		TabActivity host = start(loginBuyer());
		CaiGouUserActivity a = tab(host, R.id.f1, "A_TAB", CaiGouUserActivity.class);
		a.findViewById(R.id.tv_wode_hongbao).performClick();
		Intent i = next(a);
		assertEquals(RedPacketActivity.class.getName(), i.getComponent().getClassName());
		RedPacketActivity r = start(i);
		assertEquals("我的红包", text(r, R.id.top_title_topbar_y));
		ListView lv = (ListView) r.findViewById(R.id.lv_red_packet);
		// The adapter is set only once the server's answer arrives, so a non-null adapter means
		// the list has loaded.
		waitFor("the red packets", () -> lv.getAdapter() != null);
		ListAdapter rows = rows(lv);
		assertEquals(4, rows.getCount());
		// marked turns true at the first stamped row, and after that an unstamped row fails;
		// statuses 0,0,1,2 pass, while 0,1,0 fails at the third row. A row is stamped exactly when
		// its status is not "0".
		boolean marked = false;
		for (int n = 0; n < rows.getCount(); n++) {
			RedPacketBean b = (RedPacketBean) rows.getItem(n);
			View row = rows.getView(n, null, lv);
			boolean stamp = row.findViewById(R.id.tv_used_red).getVisibility() == View.VISIBLE;
			assertEquals(!"0".equals(b.getStatus()), stamp);
			assertTrue("usable packets come first", stamp || !marked);
			marked |= stamp;
			if (b.getId().equals("1")) {
				assertEquals("a whole amount keeps its zeros", "10", text(row, R.id.tv_money_red));
			}
		}
		// last: the seed packet of 8.00 that ended two days ago, shown as expired
		RedPacketBean expired = (RedPacketBean) rows.getItem(rows.getCount() - 1);
		assertEquals("2", expired.getStatus());
		// The last packet's 8.00 is shown as 8, the same trimming as packet 1's amount.
		assertEquals("8", text(rows.getView(rows.getCount() - 1, null, lv), R.id.tv_money_red));

		// the packet tapped is marked when the list opens again
		lv.performItemClick(rows.getView(1, null, lv), 1, 1);
		// Reopening starts a new screen from the same intent; the selection made by the tap must
		// survive it.
		RedPacketActivity again = start(i);
		ListView lv2 = (ListView) again.findViewById(R.id.lv_red_packet);
		waitFor("the red packets again", () -> lv2.getAdapter() != null);
		// The first list's count bounds the loop, since both screens show the same data; only
		// position 1 may show the selected mark.
		for (int n = 0; n < rows.getCount(); n++) {
			assertEquals(n == 1, rows(lv2).getView(n, null, lv2).findViewById(R.id.iv_selected_red).getVisibility() == View.VISIBLE);
		}

		// a new buyer has none: the server sends an empty list
		ask("doregister?username=13700000260&flag=1");
		// Registration and password setup go straight to the server through ask(), giving a buyer
		// with no red packets without driving the registration screens.
		ask("dosetinfo?username=13700000260&password=" + PASSWORD + "&passwordagain=" + PASSWORD);
		login(true, "13700000260", PASSWORD);
		// The same intent is reused; the screen reads whichever user the last login left in the
		// application.
		RedPacketActivity none = start(i);
		ListView lv3 = (ListView) none.findViewById(R.id.lv_red_packet);
		waitFor("no red packets", () -> lv3.getAdapter() != null);
		// The raw adapter's count is zero, so an empty answer adds no rows at all, header and
		// footer included.
		assertEquals(0, lv3.getAdapter().getCount());
	}

	/**
	 * A favourite opens its product page, buys through the order form, shows its QR code, and is
	 * removed and then put back from the product page.
	 */
	@Test
	public void favouritesOpenBuyShowQrAndRemove() throws Exception {
		TabActivity host = start(loginBuyer());
		CaiGouUserActivity a = tab(host, R.id.f1, "A_TAB", CaiGouUserActivity.class);
		a.findViewById(R.id.tv_wode_shoucang).performClick();
		Intent i = next(a);
		CollectActivity c = start(i);
		// The favourites screen reuses the red packet list's view id for its list.
		ListView lv = (ListView) c.findViewById(R.id.lv_red_packet);
		waitFor("the favourites", () -> lv.getAdapter() != null);
		// The count before removal is kept so the removal can be seen as exactly one row fewer.
		int before = rows(lv).getCount();
		assertTrue(before > 0);
		CollectBean b = (CollectBean) rows(lv).getItem(0);
		View row = rows(lv).getView(0, null, lv);
		assertEquals(b.getPname(), text(row, R.id.tv_title_collect));
		// The suggested price is shown after its label with two decimals.
		assertEquals("建议销售价：50.00", text(row, R.id.tv_price_collect3));
		// 301's suggested price is "false": no value
		assertEquals("301", ((CollectBean) rows(lv).getItem(1)).getId());
		assertEquals("", text(rows(lv).getView(1, null, lv), R.id.tv_price_collect3));

		// Tapping the row opens the product page with the product id as the "id" extra.
		lv.performItemClick(row, 0, 0);
		Intent open = next(c);
		assertEquals(ChanpinListInfoMainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(b.getId(), open.getStringExtra("id"));

		// The row's buy button skips the product page and opens the order form for the same id.
		row.findViewById(R.id.tv_liji_goumai).performClick();
		Intent buy = next(c);
		assertEquals(OrderWriteActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals(b.getId(), buy.getStringExtra("id"));

		row.findViewById(R.id.tv_chakan_erweima).performClick();
		// The QR screen takes the product name as its title and loads the code image in the
		// background.
		TwoDimensionCodeActivity qr = start(next(c));
		assertEquals(b.getPname(), text(qr, R.id.tv_erweima_title));
		ImageView code = (ImageView) qr.findViewById(R.id.iv_erweima);
		waitFor("the QR code", () -> code.getDrawable() instanceof BitmapDrawable);
		// Waiting for a bitmap alone is not enough; only the width tells the product's generated
		// code from the placeholder image.
		assertEquals("the product's code, not the placeholder", 240, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());

		// The open list drops the row once the server confirms, without being reopened.
		row.findViewById(R.id.tv_quxiao_collect).performClick();
		waitFor("the removal", () -> rows(lv).getCount() == before - 1);
		// Reopening checks that the server, not just the adapter, dropped the product.
		CollectActivity again = start(i);
		ListView lv2 = (ListView) again.findViewById(R.id.lv_red_packet);
		waitFor("the favourites again", () -> lv2.getAdapter() != null);
		for (int n = 0; n < rows(lv2).getCount(); n++) {
			assertFalse(b.getId().equals(((CollectBean) rows(lv2).getItem(n)).getId()));
		}
		// put it back through the product page's favourite button, for the other tests
		ChanpinListInfoMainActivity info = start(open);
		// Both conditions are awaited so the click below acts on a loaded page whose label shows
		// the product as not yet a favourite.
		waitFor("the product page", () -> info.findViewById(R.id.ll_top_gone).getVisibility() == View.VISIBLE
				&& text(info, R.id.tv_callect_chanpin).equals("收藏产品"));
		info.findViewById(R.id.tv_callect_chanpin).performClick();
		// The label turns to cancel only when the server accepts, which restores the favourite
		// that other tests rely on.
		waitFor("the favourite back", () -> text(info, R.id.tv_callect_chanpin).equals("取消收藏"));
	}

	/**
	 * Notices open from settings, page ten at a time with a retried load-more, step with previous
	 * and next, and are marked read once viewed.
	 */
	@Test
	public void noticesFromSettingsShowDetailWithPreviousNextAndMarkRead() throws Exception {
		// a buyer whose seed has no notice read
		TabActivity host = start(login(true, "13800000002", PASSWORD));
		// Settings sits behind the third frame, tab C_TAB.
		CaigouSettingActivity s = tab(host, R.id.f3, "C_TAB", CaigouSettingActivity.class);
		s.findViewById(R.id.ll_pingtaigg).performClick();
		Intent i = next(s);
		CaiGouGongGaoActivity list = start(i);
		ListView lv = (ListView) list.findViewById(R.id.lv_gonggao_listview);
		waitFor("the notices", () -> lv.getAdapter() != null);
		GongGaoBean first = (GongGaoBean) rows(lv).getItem(0);
		GongGaoBean second = (GongGaoBean) rows(lv).getItem(1);
		// An unread notice has status "0" and shows the new badge.
		assertEquals("0", first.getStatus());
		assertEquals(View.VISIBLE, rows(lv).getView(0, null, lv).findViewById(R.id.tv_new_item).getVisibility());
		// Ten to a page: a load-more that fails is asked again by the next one, which brings the eleventh.
		assertEquals(10, rows(lv).getCount());
		// Pointing the request head at a closed local port makes the load-more fail with the
		// network toast; the head is restored right after.
		InterUtils.urlhead = "http://127.0.0.1:1/";
		loadMore(lv);
		waitFor("the failed load-more", () -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		InterUtils.urlhead = "http://127.0.0.1:" + server.port() + "/";
		loadMore(lv);
		waitFor("the second page", () -> rows(lv).getCount() == 11);

		// rows sit after the list's header, which opens nothing
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		// Position 0 of the list's own children is the header, so that click starts nothing and
		// position 1 is the first notice.
		assertNull(shadowOf(list).getNextStartedActivity());
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		Intent open = next(list);
		assertEquals(CaiGouGongGaoInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(first.getId(), open.getStringExtra("id"));
		// The detail screen loads the notice by the id extra, so its title appears only once the
		// server answers.
		CaiGouGongGaoInfoActivity info = start(open);
		waitFor("the notice", () -> text(info, R.id.tv_gg_title).equals(first.getTitle()));
		// Next and previous fetch the neighbouring notices in the list's order.
		info.findViewById(R.id.but_xia).performClick();
		waitFor("the next notice", () -> text(info, R.id.tv_gg_title).equals(second.getTitle()));
		info.findViewById(R.id.but_shang).performClick();
		waitFor("the previous notice", () -> text(info, R.id.tv_gg_title).equals(first.getTitle()));
		// The toast record is cleared so the wait below cannot pass on an older toast.
		ShadowToast.reset();
		info.findViewById(R.id.but_shang).performClick();
		waitFor("no notice before the first", () -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));

		// Reopening shows both opened notices with status "1" and no badge, so viewing a notice
		// marks it read on the server.
		CaiGouGongGaoActivity list2 = start(i);
		ListView lv2 = (ListView) list2.findViewById(R.id.lv_gonggao_listview);
		waitFor("the notices again", () -> lv2.getAdapter() != null);
		assertEquals("1", ((GongGaoBean) rows(lv2).getItem(0)).getStatus());
		assertEquals("1", ((GongGaoBean) rows(lv2).getItem(1)).getStatus());
		assertEquals(View.GONE, rows(lv2).getView(0, null, lv2).findViewById(R.id.tv_new_item).getVisibility());
	}

	/**
	 * The version label, the update switch stored in preferences, the hotline and website links
	 * behind a yes/no dialog, and the service terms opened directly.
	 */
	@Test
	public void settingsSwitchAndConfirmedLinks() throws Exception {
		TabActivity host = start(loginBuyer());
		CaigouSettingActivity s = tab(host, R.id.f3, "C_TAB", CaigouSettingActivity.class);
		assertEquals("Beta1.0", text(s, R.id.tv_banben));
		ToggleButton toggle = (ToggleButton) s.findViewById(R.id.togglebutton);
		// The update switch starts on; one click stores false under "update" in the config
		// preferences, and a new settings screen reads it back as off.
		assertTrue(toggle.isChecked());
		toggle.performClick();
		assertFalse(s.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("update", true));
		CaigouSettingActivity s2 = start(CaigouSettingActivity.class);
		assertFalse(((ToggleButton) s2.findViewById(R.id.togglebutton)).isChecked());

		// The hotline asks first: "no" starts nothing, "yes" opens the dialler with the number
		// filled in.
		s.findViewById(R.id.tv_lianxikefu).performClick();
		answer(R.id.no);
		assertNull(shadowOf(s).getNextStartedActivity());
		s.findViewById(R.id.tv_lianxikefu).performClick();
		answer(R.id.yes);
		Intent dial = next(s);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		// The website link confirms the same way; only "yes" is checked here.
		s.findViewById(R.id.tv_guanwang).performClick();
		answer(R.id.yes);
		Intent site = next(s);
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://m.site.example/", site.getDataString());

		// The service terms open straight away, with no dialog to answer.
		s.findViewById(R.id.tv_fuwu_tiaokuan).performClick();
		assertEquals("http://m.site.example/intro/service", next(s).getDataString());
	}
}
