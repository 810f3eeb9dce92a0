/*
 * Renders OrderDetailActivity for orders booked through the server's order endpoint. The first
 * test checks each labelled field: time slot, car model, addresses, floors with lift, distance
 * fee, floor fee, the base-plus-extras sum, each surcharge row, the price-change list and the
 * grand total. The second test hands showResult a real order reply with its coupon amount blanked,
 * to check the no-coupon layout. The private logIn creates the user whose phone book() later reads
 * orders back by.
 */
package com.quasavia.yqjf;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ll.formwork.parse.JsonParse;
import ll.formwork.tcpip.Connection_Params_http;
import ll.formwork.tcpip.Jresp;
import ll.formwork.util.Static;
import yqjfserver.Store;

public class OrderDetailActivityTest extends AppTest {

	private static final String PHONE = "13800000001";

	@Test
	public void showsTheOrdersDayModelAddressesFeesItemsPriceChangesAndTotal() {
		logIn();
		// "11,1;22,2" books item 11 once and item 22 twice, so list row 1 is the doubled item and
		// reads 2.0x80.0元=160.0元.
		Store.Order order = book("11,1;22,2");
		// The state and the price change are set on the server before the page opens, so the
		// page's own load picks them up. The change of 30 then shows both as the change total and
		// as a single row.
		server.store().setOrderState(order.id, "4");
		server.store().changePrice(order.id, "停车费", "30");
		OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent().putExtra("orderid", order.id));

		assertEquals(order.moveDay + " 08:00-10:00", text(detail, R.id.banjistime_text));
		assertEquals("金杯", text(detail, R.id.chexing_text));
		assertEquals("天安门 1号楼", text(detail, R.id.banchudi_text));
		assertEquals("颐和园", text(detail, R.id.banrudi_text));
		assertEquals("3层，无电梯", text(detail, R.id.banchulouceng_text));
		assertEquals("1层，有电梯", text(detail, R.id.banrulouceng_text));
		assertEquals(order.platenum, text(detail, R.id.chezuxinxi_text));
		assertEquals("15.0km,25.0元", text(detail, R.id.juli_text));
		assertEquals("20.0元", text(detail, R.id.loucengfei_text));
		// The fee line reads base + extras = sum: 300.0 plus the 160.0 of the doubled item gives
		// 460.0.
		assertEquals("300.0元+160.0元=460.0元", text(detail, R.id.order_orderfree_text));
		assertEquals("床拆装", row(detail, R.id.xListView_cld, 1, R.id.order_detailcode_text));
		assertEquals("2.0x80.0元=160.0元", row(detail, R.id.xListView_cld, 1, R.id.order_detailtime_text));
		assertEquals("30.0元", text(detail, R.id.order_pricechange_text));
		assertEquals("停车费", row(detail, R.id.xListView_cldfychange, 0, R.id.order_detailcode_text));
		assertEquals("30元", row(detail, R.id.xListView_cldfychange, 0, R.id.order_detailtime_text));
		assertEquals("费用总计: " + order.finalPrice() + "元", text(detail, R.id.feiyongzogji_text));
	}

	@Test
	public void anOrderWithoutACouponShowsItsDetails() {
		logIn();
		Store.Order order = book("11,1");
		// The page is opened with the id "none", so the reply that matters is the one handed to
		// showResult below.
		OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent().putExtra("orderid", "none"));
		// Fetches the order reply through the same HTTP helper the app uses. The regex then
		// empties discountPrice so the reply parses as an order without a coupon.
		Jresp answer = Connection_Params_http.postImage(RuntimeEnvironment.getApplication(), Static.getURL(Static.urlgetMyOrder), Map.of("id", order.id), null, "file");
		answer.message = answer.message.replaceAll("\"discountPrice\":\"[^\"]*\"", "\"discountPrice\":\"\"");

		// Static.getMyOrder serves as both the request id and the parse key, so the activity takes
		// the same branch as for a live reply.
		detail.showResult(Static.getMyOrder, JsonParse.getInstance().toJsonParse(answer, Static.getMyOrder));
		assertEquals("费用总计: " + order.finalPrice() + "元", text(detail, R.id.feiyongzogji_text));
		assertEquals(View.GONE, detail.findViewById(R.id.youhuijine_liner).getVisibility());
	}

	private void logIn() {
		server.store().addUser(PHONE, "张三", "123456");
		logIn(PHONE, "123456");
	}

	/** Books an order with those surcharges ("id,number;…") through the server, as the booking screens send it. */
	private Store.Order book(String otherProjects) {
		post(Static.urlsaveOrder, "carModelId=154&useCarCount=1&orderTimePeriod=08:00-10:00&moveFromDetail=天安门&moveOutDetail=1号楼&moveToDetail=颐和园&moveOutFloor=3"
				+ "&moveIntoFloor=1&moveIntoHasLift=1&aboutKilo=15&moveDay=" + LocalDate.now().plusDays(1) + "&otherProjectId=" + otherProjects);
		return server.store().orders(PHONE).get(0);
	}

	/** The text of view id in row i of that list, laid out as the screen shows it. */
	private static String row(OrderDetailActivity detail, int list, int i, int id) {
		ListView view = detail.findViewById(list);
		// A ListView creates its row views only during layout, so the list is measured 480 wide
		// with unbounded height and laid out before getChildAt is used.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		view.layout(0, 0, 480, view.getMeasuredHeight());
		return ((TextView) view.getChildAt(i).findViewById(id)).getText().toString();
	}
}
