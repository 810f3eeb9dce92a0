/*
 * Tests the order-rating page in its two modes, chosen by the pingjiatype extra. Mode "0" rates a
 * finished order with stars, tags and text; mode "1" shows a saved rating. The first test rates an
 * order, checks what the server stored and that the order list then offers to view the rating, and
 * reopens the page to read the rating back. The second test checks the order of the validation
 * messages, and the third feeds the page an empty saved-rating reply.
 */
package com.quasavia.yqjf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;


import org.junit.Test;

import ll.formwork.parse.JsonParse;
import ll.formwork.tcpip.Jresp;
import ll.formwork.util.Static;
import yqjfserver.Store;

public class OrderPingJiaActivityTest extends AppTest {

	private static final String PHONE = "13800000001";

	@Test
	public void ratesAFinishedOrderWithScoreTagsAndTextThenShowsTheSavedRating() {
		Store.Order order = finishedOrder();
		OrderPingJiaActivity page = open(order, "0");
		ViewGroup tags = page.findViewById(R.id.tagview);
		assertEquals("评价", text(page, R.id.item2));
		// The rating page offers eight tags, and clicking a tag a second time deselects it.
		assertEquals(8, tags.getChildCount());
		assertEquals("准时到达", ((TextView) tags.getChildAt(0)).getText().toString());

		tags.getChildAt(0).performClick();
		assertTrue(selected(page, 0));
		tags.getChildAt(0).performClick();
		assertEquals(false, selected(page, 0));
		// Tags at positions 3 and 6 end up selected, and the server stores them as "4,7": each id
		// is the position plus one.
		tags.getChildAt(3).performClick();
		tags.getChildAt(6).performClick();
		assertTrue(selected(page, 6));
		((RatingBar) page.findViewById(R.id.pingjia_ratingbar)).setRating(4);
		type(page, R.id.detailcontent_text, "师傅很专业");
		click(page, R.id.pingjiaorder_but);

		assertTrue(page.isFinishing());
		assertEquals("4", order.score);
		assertEquals("4,7", order.tagIds);
		assertEquals("师傅很专业", order.comment);
		OrderListActivity list = start(OrderListActivity.class);
		ListView rows = list.findViewById(R.id.xListView_cld);
		// The adapter's position 0 is a leading view, so the rated order's row is at position 1.
		// Asking the adapter directly needs no layout.
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals(View.VISIBLE, row.findViewById(R.id.querypingjia_text).getVisibility());

		// In view mode the page lists only the two saved tags, and the one at index 1 shows as
		// selected.
		OrderPingJiaActivity view = open(order, "1");
		assertEquals("查看评价", text(view, R.id.item2));
		assertEquals("4", text(view, R.id.pjnumber_info_text));
		assertEquals(4f, ((RatingBar) view.findViewById(R.id.pingjia_ratingbar)).getRating(), 0);
		assertEquals("师傅很专业", text(view, R.id.detailcontent_text));
		tags = view.findViewById(R.id.tagview);
		assertEquals(2, tags.getChildCount());
		assertEquals("物品完好", ((TextView) tags.getChildAt(0)).getText().toString());
		assertTrue(selected(view, 1));
	}

	@Test
	public void asksForAScoreThenForATag() {
		Store.Order order = finishedOrder();
		OrderPingJiaActivity page = open(order, "0");
		type(page, R.id.detailcontent_text, "好");

		// The score is checked before the tags. With text but no stars the first toast asks for a
		// score; with 5 stars but no tag the second asks for a tag. The order stays unrated, with
		// commentFlag "0".
		click(page, R.id.pingjiaorder_but);
		assertEquals("请评价搬运服务", toast());
		((RatingBar) page.findViewById(R.id.pingjia_ratingbar)).setRating(5);
		click(page, R.id.pingjiaorder_but);
		assertEquals("请评价搬运印象", toast());
		assertEquals("0", order.commentFlag);
	}

	@Test
	public void aSavedRatingReplyWithNoEntryLeavesThePageEmpty() {
		OrderPingJiaActivity view = open(finishedOrder(), "1");
		// A code "1" reply whose d array is empty must leave a score of 0 and no tags, rather than
		// fail.
		Jresp answer = new Jresp(200, "{\"r\":{\"code\":\"1\",\"desc\":\"\"},\"d\":[]}");

		view.showResult(Static.getpingjia, JsonParse.getInstance().toJsonParse(answer, Static.getpingjia));
		assertEquals("0", text(view, R.id.pjnumber_info_text));
		assertEquals(0, ((ViewGroup) view.findViewById(R.id.tagview)).getChildCount());
	}

	/** A tag is drawn selected in white on its selected background. */
	private static boolean selected(OrderPingJiaActivity page, int i) {
		// Compares the tag's current text colour with the white colour resource; any other colour
		// counts as unselected.
		TextView tag = (TextView) ((ViewGroup) page.findViewById(R.id.tagview)).getChildAt(i);
		return tag.getCurrentTextColor() == page.getResources().getColor(R.color.white);
	}

	private static OrderPingJiaActivity open(Store.Order order, String pingjiatype) {
		// Builds the start intent from the order's id and number plus the mode, "0" to rate or "1"
		// to view.
		return start(OrderPingJiaActivity.class, new Intent().putExtra("orderid", order.id)
				.putExtra("ordernum", order.orderNum).putExtra("pingjiatype", pingjiatype));
	}

	/** Logs a new user in, books an order through the server as the booking screens send it, and finishes it. */
	private Store.Order finishedOrder() {
		server.store().addUser(PHONE, "张三", "123456");
		logIn(PHONE, "123456");
		return finishedOrder(PHONE, 0);
	}
}
