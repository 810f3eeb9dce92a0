/*
 * Drives the personal-center screen against the in-process server for a user with three messages,
 * one of them already read. It first checks the user's name, the logout label and an unread badge
 * of two, then logs out through the confirm dialog. After logout the screen shows the logged-out
 * labels and hides the badge. Both login flags must be cleared, and the avatar and message-center
 * rows must each start LoginActivity.
 */
package com.quasavia.yqjf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ll.formwork.util.SharedPreferencesUtil;
import ll.formwork.util.Static;

public class MyCenterActivityTest extends AppTest {

	@Test
	public void showsUserAndUnreadCountThenLogsOutThroughTheDialog() {
		server.store().addUser("13600000004", "赵六", "pw");
		server.store().addMessage("13600000004", "一");
		server.store().addMessage("13600000004", "二");
		// Setting the third message's status to "1" counts it as read, so the badge must show 2
		// rather than 3.
		server.store().addMessage("13600000004", "三").status = "1";
		logIn("13600000004", "pw");

		MyCenterActivity center = start(MyCenterActivity.class);
		assertEquals("赵六", text(center, R.id.mycenter_cancel));
		assertEquals("退出登录", text(center, R.id.return_login));
		assertEquals("2", text(center, R.id.msgcount_text));
		assertEquals(View.VISIBLE, center.findViewById(R.id.msgcount_text).getVisibility());

		click(center, R.id.return_login);
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.positiveButton).performClick();
		// The logout triggered by the confirm button completes only once queued work runs, so
		// idle() comes before the assertions below.
		idle();

		assertFalse(confirm.isShowing());
		assertEquals("未登录", text(center, R.id.mycenter_cancel));
		assertEquals("登录", text(center, R.id.return_login));
		assertEquals(View.GONE, center.findViewById(R.id.msgcount_text).getVisibility());
		// Fails if either the static flag or the stored preference still reports a login.
		assertFalse(Static.isLog || new SharedPreferencesUtil(center).getIsLog());
		// getNextStartedActivityForResult consumes one started intent per call, so each click is
		// checked against its own intent.
		for (int id : new int[] { R.id.img_head_mycenter, R.id.message_center_liner }) {
			click(center, id);
			assertEquals(LoginActivity.class.getName(),
					shadowOf(center).getNextStartedActivityForResult().intent.getComponent().getClassName());
		}
	}
}
