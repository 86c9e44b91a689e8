/*
 * Base class for the Robolectric tests. Before each test it points the app's request prefix at a
 * shared stub server. It also offers helpers that start activities, follow the intents they start
 * and log in through the real login screen. The main looper is paused, so nothing posted to it
 * runs until waitFor idles it. login is built on start, next and waitFor.
 */
package com.lorvorio.lovezp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lorvorio.lovezp.utils.InterUtils;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/** Shared test set-up: one stand-in server per JVM, pointed at by InterUtils.urlhead. */
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
	public static final String BUYER = "13800000001";
	public static final String SUPPLIER = "13900000001";
	public static final String PASSWORD = "123456";
	protected static StubServer server;

	@Before
	public void pointAtServer() {
		// The lock and the null check start the server only once. The static field then keeps it
		// for every test class in the JVM.
		synchronized (AppTestBase.class) {
			if (server == null) {
				server = StubServer.start(0);
			}
		}
		// Reset before every test so that every request the app builds reaches the stub server's
		// port.
		InterUtils.urlhead = "http://127.0.0.1:" + server.port() + "/";
	}

	/** Runs the main looper until cond holds: the Interface classes answer on their own threads. */
	protected static void waitFor(String what, BooleanSupplier cond) {
		// The limit is ten seconds. fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				// A short sleep gives the request threads time to answer between looper runs.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
		// The intent must name an explicit component, because its class name picks the activity to
		// build.
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next activity that a started from, waiting for it to be started. */
	protected static Intent next(final Activity a) {
		final Intent[] got = new Intent[1];
		// The array carries the intent out of the lambda. getNextStartedActivity removes the
		// intent it returns, so each start is seen once.
		waitFor("an activity started from " + a.getClass().getSimpleName(), () -> (got[0] = shadowOf(a).getNextStartedActivity()) != null);
		return got[0];
	}

	/** Logs in through the login screen as a buyer or a supplier; returns the host intent it starts. */
	protected static Intent login(boolean buyer, String phone, String password) {
		MainActivity main = start(MainActivity.class);
		main.findViewById(buyer ? R.id.tv_caigou_logion : R.id.tv_gongying_logion).performClick();
		((EditText) main.findViewById(R.id.et_registerUserName)).setText(phone);
		((EditText) main.findViewById(R.id.et_registerPassword)).setText(password);
		main.findViewById(R.id.b_registerSubmit).performClick();
		Intent host = next(main);
		// A user held by the application shows that the login succeeded, not only that a screen
		// was started.
		assertNotNull(((MyApplication) main.getApplication()).getLoaduser());
		return host;
	}

	protected static Intent loginBuyer() {
		return login(true, BUYER, PASSWORD);
	}

	protected static Intent loginSupplier() {
		return login(false, SUPPLIER, PASSWORD);
	}
}
