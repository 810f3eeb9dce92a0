/*
 * Checks that logins expire. The login time is kept in preferences as a "yyyy-MM-dd HH:mm:ss"
 * string. Screens that check its age clear the login state and start the login page once it is
 * nearly a day old. loggedInAgo rewrites that time, and loginStartedFrom opens a screen and looks
 * for a login intent.
 */
package com.quasavia.yqjf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

import ll.formwork.util.NetTime;
import ll.formwork.util.SharedPreferencesUtil;
import ll.formwork.util.Static;

public class LoginExpiryTest extends AppTest {

	@Test
	public void aDayOldLoginSendsTheUserBackToLogin() throws Exception {
		server.store().addUser("13800000001", "张三", "secret1");
		LoginActivity login = logIn("13800000001", "secret1");
		assertTrue(Static.isLog);

		// just logged in: the screens stay
		assertNull(loginStartedFrom(MyInfoActivity.class));

		// a day later every screen that checks the login age sends the user to log in again
		for (Class<? extends Activity> screen : new Class[] { MyInfoActivity.class, OrderListActivity.class,
				MessageListActivity.class, OrderDetailActivity.class }) {
			// Each screen logs the user out, so the age and the flag are set again before every
			// one.
			loggedInAgo(login, 24 * 60 + 5);
			Intent started = loginStartedFrom(screen);
			// The screen's name is the assertion message, so a failure shows which screen kept the
			// stale login.
			assertEquals(screen.getSimpleName(), LoginActivity.class.getName(), started.getComponent().getClassName());
			assertFalse(Static.isLog);
			assertFalse(new SharedPreferencesUtil(login).getIsLog());
		}
	}

	@Test
	public void theSessionEndsFrom23Hours58Minutes() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		// With the extra half minute, 1437 minutes is 86,250 s and keeps the session, while 1438
		// minutes is 86,310 s and ends it.
		loggedInAgo(login, 23 * 60 + 57);
		assertNull(loginStartedFrom(OrderListActivity.class));
		loggedInAgo(login, 23 * 60 + 58);
		assertEquals(LoginActivity.class.getName(), loginStartedFrom(OrderListActivity.class).getComponent().getClassName());
	}

	@Test
	public void aNetTimeMadeWithADayOldTimeAsksToLogInAgain() {
		final boolean[] asked = { false };
		Date then = new Date(System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
		// The check runs inside the constructor: asked is set without any further call. It is an
		// array because an anonymous class can only capture effectively final locals.
		new NetTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(then)) {
			@Override
			public void returnLogin() {
				asked[0] = true;
			}
		};
		assertTrue(asked[0]);
	}

	/** Moves the stored login time back by that many minutes (and half a minute), as if the time had passed. */
	private static void loggedInAgo(Activity activity, int minutes) {
		// minutes * 60L makes the sum a long before it is multiplied by 1000.
		Date then = new Date(System.currentTimeMillis() - (minutes * 60L + 30) * 1000);
		new SharedPreferencesUtil(activity).setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(then));
		// The flag is set again because the previous screen may have cleared it.
		Static.isLog = true;
	}

	/** The login page that opening that screen starts (plainly), or null. */
	private static Intent loginStartedFrom(Class<? extends Activity> screen) {
		Activity activity = start(screen, new Intent().putExtra("orderid", "1"));
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Other activities a screen starts are skipped until a login intent turns up; null means
		// none did.
		while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}
}
