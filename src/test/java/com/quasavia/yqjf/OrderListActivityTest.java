/*
 * Exercises OrderListActivity against orders booked through the server. The first two tests cover
 * paging of 20 rows with a footer that loads the rest, state labels and the cancel link,
 * cancelling through a confirm dialog, and the links from a row to the detail and rating pages.
 * The third test checks that a failed load-more can be repeated and that destroying the activity
 * removes its DOWNLOADS observer. The static enterinfo is reset after each test, and the row
 * helpers lay the list out tall enough that every row has a view.
 */
package com.quasavia.yqjf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ll.formwork.util.Static;
import yqjfserver.Store;

public class OrderListActivityTest extends AppTest {

	private static final String PHONE = "13800000001";

	@Test
	public void showsOrdersPageByPageAndCancelsOneAwaitingReview() {
		logIn();
		// Twenty-one orders are one more than a page of 20, so the footer must fetch a second page
		// holding one row.
		for (int i = 0; i < 21; i++) {
			book(i);
		}
		// Orders 1 to 4 get states 2 to 5 and order 0 keeps its booked state. The labels asserted
		// below follow that order, and only order 0 shows the cancel link.
		for (int k = 1; k <= 4; k++) {
			server.store().setOrderState(server.store().orders(PHONE).get(k).id, String.valueOf(k + 1));
		}
		OrderListActivity list = start(OrderListActivity.class);

		assertEquals(20, rows(list));
		String states = "";
		for (int k = 0; k < 5; k++) {
			states += text(row(list, k), R.id.ordertype_text) + (row(list, k).findViewById(R.id.quxiaoorder_text).isShown() ? "+取消 " : " ");
		}
		assertEquals("待审核+取消 审核不通过 等待派工 已派工 已完成 ", states);

		// The footer click asks for page two, and idle() lets the reply land before the count is
		// read.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		idle();
		assertEquals(21, rows(list));
		assertEquals("订单号： " + server.store().orders(PHONE).get(20).orderNum, text(row(list, 20), R.id.order_code_text));

		row(list, 0).findViewById(R.id.quxiaoorder_text).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		idle();
		// Cancelling sets order 0 to "8" on the server, and its row is relabelled without
		// reopening the list.
		assertEquals("8", server.store().orders(PHONE).get(0).state);
		assertEquals("已取消", text(row(list, 0), R.id.ordertype_text));
	}

	@Test
	public void rowsOpenTheDetailAndTheRatingPageAndAPendingMessageIsMarkedRead() {
		logIn();
		book(0);
		book(1);
		// List row i matches store index i here, so row 0 is the unrated order and row 1 the rated
		// one.
		Store.Order rated = server.store().orders(PHONE).get(1), unrated = server.store().orders(PHONE).get(0);
		server.store().setOrderState(rated.id, "5");
		server.store().setOrderState(unrated.id, "5");
		// commentFlag "1" marks the order as rated, so its row hides the rate link and shows the
		// view-rating link.
		rated.commentFlag = "1";
		Store.Message message = server.store().addMessage(PHONE, "您的订单已完成");
		// Starting MainActivity with a message id marks that message read and clears
		// MainActivity.msgid, as asserted below.
		start(MainActivity.class, new Intent().putExtra("id", message.id));
		OrderListActivity list = start(OrderListActivity.class);

		assertEquals("1", message.status);
		assertEquals("", MainActivity.msgid);
		assertEquals("已完成", text(row(list, 0), R.id.ordertype_text));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.querypingjia_text).getVisibility());
		row(list, 0).findViewById(R.id.pingjia_text).performClick();
		// pingjiatype "0" opens the page to rate and "1" opens it to view a saved rating. A plain
		// row click opens the detail page with no pingjiatype.
		assertStarted(list, OrderPingJiaActivity.class, unrated.id, "0");
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.pingjia_text).getVisibility());
		row(list, 1).findViewById(R.id.querypingjia_text).performClick();
		assertStarted(list, OrderPingJiaActivity.class, rated.id, "1");
		row(list, 1).performClick();
		assertStarted(list, OrderDetailActivity.class, rated.id, null);
	}

	@Test
	public void aLoadMoreThatFailedCanBeAskedForAgainAndLeavingStopsWatchingDownloads() {
		logIn();
		for (int i = 0; i < 21; i++) {
			book(i);
		}
		ActivityController<OrderListActivity> controller = Robolectric.buildActivity(OrderListActivity.class).setup();
		idle();
		OrderListActivity list = controller.get();

		// The first footer click fails because of the dead port. Restoring the server's URL lets
		// the second click load the page, which proves a failed page can be asked for again.
		Static.fixedtDomain2 = "http://localhost:1/"; // nothing answers there
		click(list, R.id.xlistview_footer_content);
		Static.fixedtDomain2 = server.baseUrl();
		click(list, R.id.xlistview_footer_content);
		assertEquals(21, rows(list));
		assertEquals("订单号： " + server.store().orders(PHONE).get(20).orderNum, text(row(list, 20), R.id.order_code_text));

		list.finish();
		// After finish and destroy, no observer may remain registered on DOWNLOADS.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(list.getContentResolver()).getContentObservers(DOWNLOADS).isEmpty());
	}

	@After
	public void reloadListNextTime() {
		// enterinfo is static and outlives the activity; setting it back to "0" makes the next
		// test's list load afresh.
		OrderListActivity.enterinfo = "0";
	}

	private static void assertStarted(OrderListActivity list, Class<?> page, String orderId, String pingjiatype) {
		Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(page.getName(), started.getComponent().getClassName());
		assertEquals(orderId, started.getStringExtra("orderid"));
		assertEquals(pingjiatype, started.getStringExtra("pingjiatype"));
	}

	private void logIn() {
		server.store().addUser(PHONE, "张三", "123456");
		logIn(PHONE, "123456");
	}

	/** Books order i of the user through the server, as the booking screens send it. */
	private void book(int i) {
		// Spreads the bookings over 7 days starting tomorrow (i % 7) and 3 time slots (i / 7), so
		// i from 0 to 20 uses each day-slot pair once. Any i of 21 or more runs past the slot
		// array. The origin carries i, so every order's address differs.
		post(Static.urlsaveOrder, "carModelId=154&useCarCount=1&moveFromDetail=天安门" + i + "&moveToDetail=颐和园&moveOutFloor=1&moveIntoFloor=1&aboutKilo=8&moveDay="
				+ LocalDate.now().plusDays(1 + i % 7) + "&orderTimePeriod=" + new String[] { "08:00-10:00", "10:00-12:00", "13:00-15:00" }[i / 7]);
	}

	private static int rows(OrderListActivity list) {
		// The adapter counts two views besides the order rows, so 2 is subtracted to get the
		// number of orders.
		return ((ListView) list.findViewById(R.id.xListView_cld)).getAdapter().getCount() - 2;
	}

	/** The row view of order i, laid out as the list shows it. */
	private static View row(OrderListActivity list, int i) {
		ListView view = list.findViewById(R.id.xListView_cld);
		// An exact height of 100000 px lets one layout pass create a view for every row at once.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 100000);
		// Adding the header count and subtracting the first visible position turn order index i
		// into a child index.
		return view.getChildAt(i + view.getHeaderViewsCount() - view.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		// Reads a TextView inside one row view, unlike the harness's text(), which takes an
		// activity.
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}
}
