/*
 * Tests the registration screen. Asking for a code sends one and disables the resend button behind
 * a 90-second countdown. A name plus the code the server issued then registers the user, sets both
 * the static and the stored login flags, saves the user id and opens MainActivity. The second test
 * checks that the name is checked first and that a wrong code is refused without creating a user
 * or logging in.
 */
package com.quasavia.yqjf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import ll.formwork.util.SharedPreferencesUtil;
import ll.formwork.util.Static;

public class RegisterActivityTest extends AppTest {

	@Test
	public void codeThenNameAndCodeRegistersAndLogsIn() {
		RegisterActivity register = start(RegisterActivity.class);
		type(register, R.id.username_input, "13900000002");
		click(register, R.id.daojishi_text);

		assertEquals("验证码已发送,请注意查收!", toast());
		assertEquals("90秒后重发", text(register, R.id.daojishi_text));
		assertFalse(register.findViewById(R.id.daojishi_text).isEnabled());

		type(register, R.id.shuruname_input, "李四");
		// The store exposes the code it issued for this phone, so the test types the right one.
		type(register, R.id.shoujihao_input, server.store().code("13900000002"));
		click(register, R.id.user_login);

		assertEquals("注册成功！", toast());
		assertEquals("李四", server.store().user("13900000002").name);
		SharedPreferencesUtil prefs = new SharedPreferencesUtil(register);
		assertTrue(prefs.getIsLog() && Static.isLog);
		assertEquals(server.store().user("13900000002").id, prefs.getUid());
		assertEquals(MainActivity.class.getName(),
				shadowOf(register).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void emptyNameOrWrongCodeIsRefused() {
		RegisterActivity register = start(RegisterActivity.class);
		type(register, R.id.username_input, "13900000002");
		// No name is given, so the name check fires before any code is looked at, even though no
		// code was requested yet.
		type(register, R.id.shoujihao_input, "123456");
		click(register, R.id.user_login);
		assertEquals("请输入名称!", toast());

		click(register, R.id.daojishi_text);
		type(register, R.id.shuruname_input, "李四");
		// A code was requested this time, so the one-digit code reaches the server's check and is
		// refused there.
		type(register, R.id.shoujihao_input, "1");
		click(register, R.id.user_login);
		assertEquals("验证码错误", toast());

		assertNull(server.store().user("13900000002"));
		assertFalse(Static.isLog);
	}
}
