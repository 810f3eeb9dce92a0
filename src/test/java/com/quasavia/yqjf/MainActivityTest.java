/*
 * Checks that the main screen opens on the home tab with four tab buttons. The order tab, tapped
 * while logged out, starts the login page with a prompt.
 */
package com.quasavia.yqjf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;

public class MainActivityTest extends AppTest {

	@Test
	public void startsOnHomeWithFourTabsAndSendsLoggedOutOrdersToLogin() {
		MainActivity main = start(MainActivity.class);

		assertEquals("首页", text(main, R.id.item2));
		for (int channel : new int[] { R.id.channel1, R.id.channel11, R.id.channel2, R.id.channel3 }) {
			assertEquals(View.VISIBLE, main.findViewById(channel).getVisibility());
		}
		// mTabHost is static, so it is read from the class.
		assertEquals(MainActivity.TAB_TAG_APPOINTMENT, MainActivity.mTabHost.getCurrentTabTag());

		click(main, R.id.channel2);

		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertEquals("请您先登录！", toast());
	}
}
