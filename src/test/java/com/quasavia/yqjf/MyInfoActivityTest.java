/*
 * Checks that the profile screen shows the logged-in user's name, an empty email and the phone. It
 * also checks that each edit round-trips: the new value reaches the server record and the stored
 * preferences, and a freshly started MyInfoActivity shows it.
 */
package com.quasavia.yqjf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import ll.formwork.util.SharedPreferencesUtil;
import yqjfserver.Store;

public class MyInfoActivityTest extends AppTest {

	@Test
	public void showsTheUserAndSavesAnEditedNameAndEmail() {
		Store.User user = server.store().addUser("13500000005", "孙七", "pw");
		logIn("13500000005", "pw");

		MyInfoActivity info = start(MyInfoActivity.class);
		assertEquals("孙七", text(info, R.id.name_text));
		assertEquals("", text(info, R.id.email_text));
		assertEquals("13500000005", text(info, R.id.phone_text));

		// Each edit goes through a separate UpdateInfoActivity, so name and email are saved by two
		// independent requests.
		edit(info, R.id.peoinfo_name_liner, "孙小七");
		edit(info, R.id.peoinfo_email_liner, "sun@example.com");

		assertEquals("孙小七", user.name);
		assertEquals("sun@example.com", user.email);
		SharedPreferencesUtil prefs = new SharedPreferencesUtil(info);
		assertEquals("孙小七", prefs.getname());
		assertEquals("sun@example.com", prefs.getemail());
		info = start(MyInfoActivity.class);
		assertEquals("孙小七", text(info, R.id.name_text));
		assertEquals("sun@example.com", text(info, R.id.email_text));
	}

	/**
	 * Follows one edit as the app does it. The row's click starts an activity for result, and that
	 * same intent is replayed into a real UpdateInfoActivity. The value is then typed and saved
	 * with item4, after which the edit page must be finishing.
	 */
	private void edit(MyInfoActivity info, int row, String value) {
		click(info, row);
		Intent intent = shadowOf(info).getNextStartedActivityForResult().intent;
		UpdateInfoActivity update = start(UpdateInfoActivity.class, intent);
		type(update, R.id.updateinfo_text, value);
		click(update, R.id.item4);
		assertTrue(update.isFinishing());
	}
}
