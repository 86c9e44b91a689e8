/*
 * Walks the buyer and supplier registration screens and password recovery through their three
 * steps, then proves each result by logging in with LoginTest.submit. The helpers fill fields by
 * id, take the captcha from the CheckCode singleton and wait for each step's panel to become
 * visible after the server answers; the SMS code is read from the shared server. The refusal tests
 * fix one wrong field at a time and read the latest toast, so their order follows the order of the
 * screen's checks. Recovery screens are destroyed explicitly so their countdown does not outlive
 * the test.
 */
package com.lorvorio.lovezp;

import static com.lorvorio.lovezp.LoginTest.submit;
import static com.lorvorio.lovezp.LoginTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvorio.lovezp.caigou_main.AllCenterActivityCaiGou;
import com.lorvorio.lovezp.viewhalper.CheckCode;
import com.lorvorio.lovezp.window.AddressWindowActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registration of both kinds and password recovery (issue 4), each ending with a login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTestBase {

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps id, waits for the panel to show, as the user waits for the server's answer. */
	static void tapUntilShown(final Activity a, int id, final int panel) {
		a.findViewById(id).performClick();
		// The next panel appears only after the server's answer arrives, so a plain click is not
		// enough before typing into it.
		waitFor("panel shown", () -> a.findViewById(panel).getVisibility() == View.VISIBLE);
	}

	/** Opens the register screen from the login screen in the given mode. */
	static Activity openRegister(boolean buyer) throws Exception {
		MainActivity main = start(MainActivity.class);
		// The mode is chosen on the login screen first; the register link then opens the matching
		// screen, which callers check with instanceof.
		main.findViewById(buyer ? R.id.tv_caigou_logion : R.id.tv_gongying_logion).performClick();
		main.findViewById(R.id.tv_registerNewsUser).performClick();
		return start(next(main));
	}

	/** Taps the address label and confirms the picker's first province, city and district. */
	static void pickAddress(Activity a, int label) throws Exception {
		a.findViewById(label).performClick();
		Intent pick = next(a);
		Activity window = start(pick);
		assertTrue(window instanceof AddressWindowActivity);
		window.findViewById(R.id.btn_confirm).performClick();
		// The picker's result is read from its shadow and handed back to the register screen with
		// the same code and no data; the label must then show the first province, city and
		// district.
		assertEquals(1523, shadowOf(window).getResultCode());
		shadowOf(a).receiveResult(pick, 1523, null);
		assertEquals("北京市,北京市,东城区", text(a, label));
	}

	/** Step 2 (password, e-mail) and step 3 of either register screen. */
	static void finishRegister(Activity a, int psw1, int psw2, int email, int next2, int step3, int finish) {
		type(a, psw1, "abc12345");
		type(a, psw2, "abc12345");
		type(a, email, "new.user@example.com");
		tapUntilShown(a, next2, step3);
		assertEquals("注册3/3", text(a, R.id.top_title_topbar_y));
		a.findViewById(finish).performClick();
		// The finish button closes the screen, so isFinishing confirms step 3 was reached and
		// left.
		assertTrue(a.isFinishing());
	}

	static void registerBuyer(String phone) throws Exception {
		Activity reg = openRegister(true);
		assertTrue(reg instanceof CRegisterActivity);
		type(reg, R.id.et_register_phone1, phone);
		type(reg, R.id.et_register_man1, "王新");
		pickAddress(reg, R.id.ctv_address);
		type(reg, R.id.cet_gregister_add, "长安街1号");
		// The captcha is read from the singleton right before it is needed, so the typed code
		// matches the one the screen checks.
		type(reg, R.id.et_checknum, CheckCode.getInstance().getCode());
		tapUntilShown(reg, R.id.b_register_next_step1, R.id.ll_register_step2);
		assertEquals("注册2/3", text(reg, R.id.top_title_topbar_y));
		finishRegister(reg, R.id.et_register_psw1, R.id.et_register_psw2, R.id.et_register_email1,
				R.id.b_register_next_step2, R.id.ll_register_step3, R.id.b_register_finish);
	}

	static void registerSupplier(String phone, boolean enterprise) throws Exception {
		Activity reg = openRegister(false);
		assertTrue(reg instanceof GRegisterActivity);
		type(reg, R.id.et_gregister_phone1, phone);
		type(reg, R.id.et_gregister_man1, "赵供应");
		// The enterprise form is filled either way: an individual may fill it before switching.
		type(reg, R.id.et_gregister_referrer, "黄山票务有限公司");
		type(reg, R.id.et_gregister_area, "0559");
		type(reg, R.id.et_gregister_ph, "5566778");
		pickAddress(reg, R.id.tv_address);
		type(reg, R.id.et_gregister_add, "屯溪路2号");
		// Chooses enterprise or individual after the shared fields are filled.
		reg.findViewById(enterprise ? R.id.tv_qiye : R.id.tv_geren).performClick();
		type(reg, R.id.et_gregister_checknum, CheckCode.getInstance().getCode());
		tapUntilShown(reg, R.id.b_gregister_next_step1, R.id.ll_gregister_step2);
		finishRegister(reg, R.id.et_gregister_psw1, R.id.et_gregister_psw2, R.id.et_gregister_email1,
				R.id.b_gregister_next_step2, R.id.ll_gregister_step3, R.id.tv_gregister_finish);
	}

	static void logsIn(boolean buyer, String phone, String password, Class<?> host) {
		MainActivity main = submit(buyer, phone, password);
		assertEquals(host.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void registersABuyerWhoThenLogsIn() throws Exception {
		registerBuyer("13700000101");
		logsIn(true, "13700000101", "abc12345", AllCenterActivityCaiGou.class);
	}

	@Test
	public void registersEnterpriseAndIndividualSuppliersWhoThenLogIn() throws Exception {
		registerSupplier("13700000201", true);
		logsIn(false, "13700000201", "abc12345", AllCenterActivity.class);
		// The stored company joins seven fields with | in the order detailed address, area code,
		// phone, province, city, district and company name.
		assertEquals("屯溪路2号|0559|5566778|北京市|北京市|东城区|黄山票务有限公司", LoginTest.user().getCompany());
		registerSupplier("13700000202", false);
		logsIn(false, "13700000202", "abc12345", AllCenterActivity.class);
		// The individual keeps all seven fields empty although the enterprise form was filled, so
		// switching to individual drops those values.
		assertEquals("||||||", LoginTest.user().getCompany());
	}

	/** Opens password recovery from the login screen and confirms the account (step 1). */
	static Activity recoverStep1(String phone) throws Exception {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.tv_registerProblem).performClick();
		Activity rec = start(next(main));
		type(rec, R.id.et_recovered_phone1, phone);
		type(rec, R.id.et_recovered_checknum, CheckCode.getInstance().getCode());
		tapUntilShown(rec, R.id.b_recovered_next_step1, R.id.ll_recovered_step2);
		return rec;
	}

	@Test
	public void recoversAPasswordSoOnlyTheNewOneLogsIn() throws Exception {
		String phone = "13700000301";
		registerBuyer(phone);
		Activity rec = recoverStep1(phone);
		// The description masks the middle four digits of the phone.
		assertEquals("爱找票已经向您的绑定手机137****0301发送一条短信，请查看并输入手机校验码。",
				text(rec, R.id.tv_recovered_description));
		// The code comes from the server, since the screen only shows that a message was sent.
		type(rec, R.id.et_recovered_sms, server.smsCode(phone));
		tapUntilShown(rec, R.id.b_recovered_next_step2, R.id.ll_recovered_step3);
		type(rec, R.id.et_recovered_psw1, "newpass99");
		type(rec, R.id.et_recovered_psw2, "newpass99");
		rec.findViewById(R.id.b_recovered_next_step3).performClick();
		waitForToast("密码修改成功");
		assertTrue(rec.isFinishing());

		logsIn(true, phone, "newpass99", AllCenterActivityCaiGou.class);
		// The old password is refused after the change, so only the new one logs in.
		submit(true, phone, "abc12345");
		waitForToast("密码错误");
		closeRecovery(rec);
	}

	/** Destroys a recovery screen, as the system does after finish, so its countdown posts to no later test. */
	static void closeRecovery(Activity rec) {
		// callActivityOnDestroy runs the screen's onDestroy, which finish alone does not do here.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(rec);
	}

	@Test
	public void leavingRecoveryStopsTheSmsCountdown() throws Exception {
		Activity rec = recoverStep1(BUYER);
		String label = text(rec, R.id.tv_recovered_sms);
		closeRecovery(rec);
		// The first tick would come after a second.
		Thread.sleep(1300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(label, text(rec, R.id.tv_recovered_sms));
	}

	/** Each tap shows the toast of the first check that fails; the fields fill up one by one. */
	static void refuses(Activity a, int button, String toast) {
		a.findViewById(button).performClick();
		// Compares the latest toast, so each call must make the screen show a new one.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** Taps a button whose checks pass, so that the next toast is the server's. */
	private static void send(Activity a, int button) {
		// Clearing toasts keeps waitForToast from matching a message an earlier tap left behind.
		ShadowToast.reset();
		a.findViewById(button).performClick();
	}

	@Test
	public void buyerRegisterRefusesMistakes() throws Exception {
		Activity reg = openRegister(true);
		int next1 = R.id.b_register_next_step1;
		type(reg, R.id.et_register_phone1, "1370000040");
		// A ten-digit phone is refused before any other field is checked.
		refuses(reg, next1, "请正确输入手机号码");
		// BUYER is already registered, which makes the server refuse the step below.
		type(reg, R.id.et_register_phone1, BUYER);
		type(reg, R.id.et_register_man1, "王");
		refuses(reg, next1, "请正确输入联系人姓名");
		type(reg, R.id.et_register_man1, "王新");
		refuses(reg, next1, "请选择所在省、市、县");
		pickAddress(reg, R.id.ctv_address);
		type(reg, R.id.cet_gregister_add, "长");
		refuses(reg, next1, "请正确输入企业详细地址");
		type(reg, R.id.cet_gregister_add, "长安街1号");
		// The server refuses a phone that is already registered.
		type(reg, R.id.et_checknum, CheckCode.getInstance().getCode());
		send(reg, next1);
		waitForToast("用户已存在");
		type(reg, R.id.et_register_phone1, "13700000401");
		// A wrong captcha is refused before anything is sent.
		type(reg, R.id.et_checknum, "x");
		refuses(reg, next1, "请正确输入验证码");

		// Step 2's checks on the (still hidden) panel.
		int next2 = R.id.b_register_next_step2;
		// abc12 is refused while abc12345 passes.
		type(reg, R.id.et_register_psw1, "abc12");
		refuses(reg, next2, "请按要求输入密码");
		type(reg, R.id.et_register_psw1, "abc12345");
		type(reg, R.id.et_register_psw2, "abc12346");
		refuses(reg, next2, "两次输入的密码不一致");
		type(reg, R.id.et_register_psw2, "abc12345");
		type(reg, R.id.et_register_email1, "new.user@example");
		refuses(reg, next2, "请正确输入邮箱号");
	}

	@Test
	public void supplierRegisterRefusesEnterpriseMistakes() throws Exception {
		Activity reg = openRegister(false);
		int next1 = R.id.b_gregister_next_step1;
		type(reg, R.id.et_gregister_phone1, "13700000501");
		type(reg, R.id.et_gregister_man1, "赵供应");
		type(reg, R.id.et_gregister_referrer, "黄山");
		refuses(reg, next1, "请正确输入企业名称");
		type(reg, R.id.et_gregister_referrer, "黄山票务有限公司");
		type(reg, R.id.et_gregister_area, "0");
		refuses(reg, next1, "请正确输入电话区号");
		type(reg, R.id.et_gregister_area, "0559");
		type(reg, R.id.et_gregister_ph, "556");
		refuses(reg, next1, "请正确输入企业电话");
		type(reg, R.id.et_gregister_ph, "5566778");
		refuses(reg, next1, "请选择所在省、市、县");
		// The individual form asks for none of these.
		reg.findViewById(R.id.tv_geren).performClick();
		// With the individual form, the missing captcha is the only refusal left.
		refuses(reg, next1, "请正确输入验证码");
	}

	@Test
	public void recoveryRefusesMistakes() throws Exception {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.tv_registerProblem).performClick();
		Activity rec = start(next(main));
		// An eleven-digit number starting with 2 is still refused as a phone.
		type(rec, R.id.et_recovered_phone1, "23800000001");
		refuses(rec, R.id.b_recovered_next_step1, "请正确输入手机号码");
		type(rec, R.id.et_recovered_phone1, "13700000601");
		refuses(rec, R.id.b_recovered_next_step1, "请正确输入验证码");
		// An account the server does not know.
		type(rec, R.id.et_recovered_checknum, CheckCode.getInstance().getCode());
		send(rec, R.id.b_recovered_next_step1);
		waitForToast("用户不存在");

		rec = recoverStep1(SUPPLIER);
		type(rec, R.id.et_recovered_sms, "12345");
		refuses(rec, R.id.b_recovered_next_step2, "请正确输入短信验证码");
		String code = server.smsCode(SUPPLIER);
		// Picks a code guaranteed to differ from the real one, so the server's refusal is certain.
		type(rec, R.id.et_recovered_sms, code.equals("000000") ? "000001" : "000000");
		send(rec, R.id.b_recovered_next_step2);
		waitForToast("验证码错误");
		type(rec, R.id.et_recovered_sms, code);
		tapUntilShown(rec, R.id.b_recovered_next_step2, R.id.ll_recovered_step3);
		type(rec, R.id.et_recovered_psw1, "12345");
		refuses(rec, R.id.b_recovered_next_step3, "请按要求输入密码");
		type(rec, R.id.et_recovered_psw1, "123456");
		// A new password without its confirmation gets its own message.
		refuses(rec, R.id.b_recovered_next_step3, "请按要求输入确认密码");
		type(rec, R.id.et_recovered_psw2, "1234567");
		refuses(rec, R.id.b_recovered_next_step3, "两次输入的密码不匹配，请重新输入");
		closeRecovery(rec);
	}
}
