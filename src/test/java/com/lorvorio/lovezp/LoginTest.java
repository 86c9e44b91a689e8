/*
 * Tests the login screen: buyer and supplier modes each lead to their own host activity and store
 * the user in the application, wrong passwords and wrong modes show the server's message, and a
 * malformed phone or password is refused before any request. submit() starts a new login screen
 * for every attempt, and user() reads the logged-in user from the application.
 */
package com.lorvorio.lovezp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lorvorio.lovezp.caigou_main.AllCenterActivityCaiGou;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen (issue 3): the two modes, their hosts, and what is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

	/** Fills the login screen in the given mode and taps 登录. */
	static MainActivity submit(boolean buyer, String phone, String password) {
		MainActivity main = start(MainActivity.class);
		// The mode is chosen before the fields are typed, and it decides which login the submit
		// sends.
		main.findViewById(buyer ? R.id.tv_caigou_logion : R.id.tv_gongying_logion).performClick();
		((EditText) main.findViewById(R.id.et_registerUserName)).setText(phone);
		((EditText) main.findViewById(R.id.et_registerPassword)).setText(password);
		main.findViewById(R.id.b_registerSubmit).performClick();
		return main;
	}

	static Userbean user() {
		return ((MyApplication) RuntimeEnvironment.getApplication()).getLoaduser();
	}

	static void waitForToast(final String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void appStartsOnLoginScreenWhichLeadsToRegisterAndRecovery() throws Exception {
		// The package's launcher intent shows the login screen is the app's entry activity.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lorvorio.lovezp");
		Activity main = start(launch);
		assertTrue(main instanceof MainActivity);
		main.findViewById(R.id.tv_registerNewsUser).performClick();
		assertEquals(CRegisterActivity.class.getName(), next(main).getComponent().getClassName());
		// The register link follows the chosen mode: buyer registration by default, supplier
		// registration after switching.
		main.findViewById(R.id.tv_gongying_logion).performClick();
		main.findViewById(R.id.tv_registerNewsUser).performClick();
		assertEquals(GRegisterActivity.class.getName(), next(main).getComponent().getClassName());
		main.findViewById(R.id.tv_registerProblem).performClick();
		assertEquals(CRecoveredPsw.class.getName(), next(main).getComponent().getClassName());
		assertFalse(main.isFinishing());
	}

	@Test
	public void buyerLogsInAndWrongPasswordShowsServerMessage() {
		MainActivity wrong = submit(true, BUYER, "654321");
		waitForToast("密码错误");
		assertNull(shadowOf(wrong).getNextStartedActivity());
		// A refused login leaves no user in the application.
		assertNull(user());
		assertFalse(wrong.isFinishing());

		MainActivity main = submit(true, BUYER, PASSWORD);
		assertEquals(AllCenterActivityCaiGou.class.getName(), next(main).getComponent().getClassName());
		assertEquals(BUYER, user().getUsername());
		// A successful login both opens the host and finishes the login screen.
		assertTrue(main.isFinishing());
	}

	@Test
	public void supplierLogsIn() {
		MainActivity main = submit(false, SUPPLIER, PASSWORD);
		assertEquals(AllCenterActivity.class.getName(), next(main).getComponent().getClassName());
		assertEquals(SUPPLIER, user().getUsername());
		assertTrue(main.isFinishing());
		// A buyer account is not a supplier.
		submit(false, BUYER, PASSWORD);
		// The same phone and password fail in supplier mode with the server's unknown-user
		// message.
		waitForToast("用户不存在");
	}

	@Test
	public void badPhoneOrPasswordIsRefusedBeforeAnyRequest() {
		// Each case holds phone, password and the expected toast: a phone one digit short, then a
		// five-character password.
		String[][] cases = { { "1380000000", PASSWORD, "请正确输入手机号码" }, { BUYER, "12345", "请按要求输入密码" } };
		for (String[] c : cases) {
			MainActivity main = submit(true, c[0], c[1]);
			// The toast is read without waiting because these checks finish within the click.
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			// UserInterface.login1 shows the loading dialog before it sends anything.
			assertNull(ShadowDialog.getLatestDialog());
			assertNull(shadowOf(main).getNextStartedActivity());
		}
	}
}
