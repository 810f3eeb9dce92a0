/*
 * Walks a password reset from start to finish. The user asks for an SMS code, and a confirmation
 * that does not match is refused and keeps the page open. A matching one closes the page, and
 * logging in with the new password then succeeds.
 */
package com.quasavia.yqjf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ForgatPasswordActivityTest extends AppTest {

	@Test
	public void codeAndNewPasswordTwiceResetItAndItLogsIn() {
		server.store().addUser("13700000003", "王五", "old");
		ForgatPasswordActivity forgot = start(ForgatPasswordActivity.class);
		type(forgot, R.id.username_input, "13700000003");
		click(forgot, R.id.daojishi_text);
		assertEquals("验证码已发送,请注意查收!", toast());

		// The code is read back from the server's store, so no real SMS is needed.
		type(forgot, R.id.shoujihao_input, server.store().code("13700000003"));
		type(forgot, R.id.shuruname_input, "new-pass");
		type(forgot, R.id.shuruname2_input, "new-pas");
		click(forgot, R.id.user_login);
		assertEquals("确认密码不一致", toast());
		assertFalse(forgot.isFinishing());

		type(forgot, R.id.shuruname2_input, "new-pass");
		click(forgot, R.id.user_login);
		assertEquals("找回密码成功！", toast());
		assertTrue(forgot.isFinishing());

		logIn("13700000003", "new-pass");
		assertEquals("登录成功！", toast());
	}
}
