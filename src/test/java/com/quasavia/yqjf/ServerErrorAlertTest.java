/*
 * Runs a login and a code request through two failures and reads the alert each one leaves. In the
 * first, every app path answers 404; in the second, the server has been stopped. The 404 alert
 * texts differ between the two tasks, but with the server down both show the same network message.
 * No login succeeds in any of the four cases.
 */
package com.quasavia.yqjf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ll.formwork.util.Static;

/** Jresp's alert, for the login task (LLAsyPostImageTask) and the others' (LLAsyTask). */
public class ServerErrorAlertTest extends AppTest {

	@Test
	public void errorStatusOrNoConnectionShowsTheAlert() {
		server.store().addUser("13800000001", "张三", "secret");
		Static.fixedtDomain2 = server.baseUrl() + "old/"; // answers 404 to every app path
		assertEquals("请求地址错误!", alertAfter(logIn()));
		assertEquals("not found", alertAfter(askCode()));

		server.stop();
		assertEquals("请您检查网络是否正常链接!", alertAfter(logIn()));
		assertEquals("请您检查网络是否正常链接!", alertAfter(askCode()));
		assertFalse(Static.isLog);
	}

	private static Activity logIn() {
		return logIn("13800000001", "secret");
	}

	private static Activity askCode() {
		RegisterActivity register = start(RegisterActivity.class);
		type(register, R.id.username_input, "13800000001");
		click(register, R.id.daojishi_text);
		return register;
	}

	private static String alertAfter(Activity activity) {
		Dialog alert = ShadowDialog.getLatestDialog();
		// The alert must be showing over an activity that is still open, and its message text is
		// what the caller compares.
		assertTrue(alert.isShowing() && !activity.isFinishing());
		return ((TextView) alert.findViewById(R.id.message)).getText().toString();
	}
}
