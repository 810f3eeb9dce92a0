/*
 * Checks the message list against the test server. Messages come twenty to a page, newest first,
 * and the footer loads the next page. Tapping an unread row, or opening the screen for one message
 * id, marks it read in the store and greys its row. A load that failed can be tried again from the
 * footer.
 */
package com.quasavia.yqjf;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import ll.formwork.util.Static;
import yqjfserver.Store;

public class MessageListActivityTest extends AppTest {

	@Test
	public void listsPageByPageAndMarksATappedUnreadRowRead() {
		// Twenty-one messages make one full page of 20 plus one more, so 消息1 appears only on the
		// second page.
		Store.Message first = logInWithMessages(21);

		MessageListActivity messages = start(MessageListActivity.class);
		ListView list = messages.findViewById(R.id.xListView_cld);
		assertEquals(20, rows(list));
		assertEquals("消息21", content(list, 0));

		click(messages, R.id.xlistview_footer_content);
		assertEquals(21, rows(list));
		assertEquals("消息1", content(list, 20));

		// Row 20 is the first message, which exists only after the second page has loaded.
		row(list, 20).performClick();
		idle();
		// The store's own Message object is checked, so the status must have changed on the server
		// side.
		assertEquals("1", first.status);
		assertEquals(messages.getResources().getColor(R.color.gray),
				((ColorDrawable) row(list, 20).findViewById(R.id.bg_liner).getBackground()).getColor());
	}

	@Test
	public void openedForOneMessageMarksItReadAndReloads() {
		Store.Message first = logInWithMessages(1);

		// With these extras the screen marks that message read as it opens, and the list then
		// shows it grey.
		Intent intent = new Intent().putExtra("type", "1").putExtra("id", first.id).putExtra("name", "消息详情");
		MessageListActivity messages = start(MessageListActivity.class, intent);

		assertEquals("消息详情", text(messages, R.id.item2));
		assertEquals("1", first.status);
		ListView list = messages.findViewById(R.id.xListView_cld);
		assertEquals(1, rows(list));
		assertEquals(messages.getResources().getColor(R.color.gray),
				((ColorDrawable) row(list, 0).findViewById(R.id.bg_liner).getBackground()).getColor());
	}

	@Test
	public void aLoadMoreThatFailedCanBeAskedForAgain() {
		logInWithMessages(21);
		MessageListActivity messages = start(MessageListActivity.class);
		ListView list = messages.findViewById(R.id.xListView_cld);

		// Nothing answers on port 1, so the first footer tap fails; the domain is put back before
		// the retry.
		Static.fixedtDomain2 = "http://localhost:1/"; // nothing answers there
		click(messages, R.id.xlistview_footer_content);
		Static.fixedtDomain2 = server.baseUrl();
		click(messages, R.id.xlistview_footer_content);
		// The retry adds exactly the one missing row, so the failed load left no gap and no
		// duplicate.
		assertEquals(21, rows(list));
		assertEquals("消息1", content(list, 20));
	}

	/** Logs a new user in and gives them messages 消息1..消息n; returns the first. */
	private Store.Message logInWithMessages(int n) {
		server.store().addUser("13400000006", "周八", "pw");
		logIn("13400000006", "pw");
		// Messages are added in order, so the last one added is listed first.
		Store.Message first = server.store().addMessage("13400000006", "消息1");
		for (int i = 2; i <= n; i++) {
			server.store().addMessage("13400000006", "消息" + i);
		}
		return first;
	}

	private static int rows(ListView list) {
		// getCount includes header and footer views, so they are subtracted to count message rows
		// only.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static android.view.View row(ListView list, int position) {
		// Adapter positions include headers, so the message index is shifted past them.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	private static String content(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.message_content_text)).getText().toString();
	}
}
