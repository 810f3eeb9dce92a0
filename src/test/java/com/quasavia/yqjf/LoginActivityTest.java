/*
 * Checks login. The right password shows success and stores the login flag, user id and name in
 * preferences and in Static. It also logs one push alias call and opens the main screen. A wrong
 * password or an empty phone is refused, with no login state saved and no activity started.
 */
package com.quasavia.yqjf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import ll.formwork.util.SharedPreferencesUtil;
import ll.formwork.util.Static;

public class LoginActivityTest extends AppTest {

	@Test
	public void rightPasswordLogsInAndOpensMain() {
		String id = server.store().addUser("13800000001", "张三", "secret").id;

		LoginActivity login = logIn("13800000001", "secret");

		assertEquals("登录成功！", toast());
		SharedPreferencesUtil prefs = new SharedPreferencesUtil(login);
		assertTrue(prefs.getIsLog() && Static.isLog);
		assertEquals(id, prefs.getUid());
		assertEquals("张三", prefs.getname());
		// Exactly one log line under that tag must carry the alias call with the new user's id, so
		// a repeated or a missing call fails.
		assertEquals(1, ShadowLog.getLogsForTag("JPushInterface").stream().filter(l -> l.msg.equals("setAlias 1 " + id)).count());
		Intent next = shadowOf(login).getNextStartedActivityForResult().intent;
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void wrongPasswordOrEmptyPhoneIsRefused() {
		server.store().addUser("13800000001", "张三", "secret");

		LoginActivity login = logIn("13800000001", "wrong");
		assertEquals("手机号或密码错误", toast());
		logIn("", "secret");
		assertEquals("请输入手机号", toast());

		assertTrue(!Static.isLog && !new SharedPreferencesUtil(login).getIsLog());
		// Neither refused attempt may start another activity.
		assertNull(shadowOf(login).getNextStartedActivityForResult());
	}
}
