/*
 * Starts the app as the launcher would and checks that the launch intent resolves to MainActivity.
 * It then prints the server address held in InterUtils.urlhead and every visible text or hint on
 * the first screen to standard output. Finally it asserts that the b_registerSubmit view is on
 * screen.
 */
package com.lorvorio.lovezp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher activity, against the stand-in server, printing what the login screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

	@Test
	public void startsOnTheLoginScreen() throws Exception {
		// getLaunchIntentForPackage answers null when the package declares no launcher activity,
		// so the next line would then fail with a NullPointerException rather than an assertion
		// message.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lorvorio.lovezp");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		Activity login = start(launch);
		System.out.println("Stand-in server: " + com.lorvorio.lovezp.utils.InterUtils.urlhead);
		StringBuilder shown = new StringBuilder();
		collect(login.getWindow().getDecorView(), shown);
		System.out.println("Login screen shows:\n" + shown);
		assertTrue(login.findViewById(R.id.b_registerSubmit).isShown());
	}

	/**
	 * Walks the view tree depth first, in child order. A view that is not VISIBLE is skipped
	 * together with its whole subtree. A TextView whose text is empty falls back to its hint, so
	 * an empty field with the hint X prints as "  [its class name] X".
	 */
	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (text != null && text.length() > 0) {
				out.append("  [").append(v.getClass().getSimpleName()).append("] ").append(text).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

}
