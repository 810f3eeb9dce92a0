/*
 * Drives the moving-order form through every page it opens: car model and count, the day and
 * period popup, two address pages, surcharges, preview and submit. Each shown total is checked
 * against the server's reply. open() replaces the controller and form fields, and back() uses them
 * to hand a finished page's result to the form. price() parses day, so a day must be picked first.
 */
package com.quasavia.yqjf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import yqjfserver.Store;

/** The booking form and the pages it opens, against the stand-in's catalogue (Catalogue.CARS, ITEMS, PERIODS). */
public class MyBanJiaActivityTest extends AppTest {

	/**
	 * back() pauses and resumes this controller, so after a second open() results go to the newer
	 * form.
	 */
	private ActivityController<MyBanJiaActivity> controller;
	private MyBanJiaActivity form;
	/**
	 * The chosen day in LocalDate's ISO form, as price() parses it; it is null until pickTime or a
	 * test sets it.
	 */
	private String day;

	@Test
	public void pricesTheChosenModelForOneOrTwoCars() {
		form = open();
		assertEquals("0元", text(form, R.id.allprice_text)); // no day yet: car price 0, less 225's discount 20
		pickTime(0);
		// price() returns a double, so the expected text ends in ".0". On a weekday 300 - 20 gives
		// "280.0元"; on a weekend 350 - 20 gives "330.0元".
		assertEquals(price(300) - 20 + "元", text(form, R.id.allprice_text));
		click(form, R.id.liner_info1);
		// This model takes no discount, so the total is its bare price.
		assertEquals(price(200) + "元", text(form, R.id.allprice_text));
		click(form, R.id.liner_info3);
		assertEquals(price(260) - 10 + "元", text(form, R.id.allprice_text));
		click(form, R.id.car_twoliang_liner);
		// Two cars double the car price but take the discount off once: on a weekday 2 × 260 - 10
		// = 510.
		assertEquals(2 * price(260) - 10 + "元", text(form, R.id.allprice_text));
		click(form, R.id.liner_info2);
		assertEquals(2 * price(300) - 20 + "元", text(form, R.id.allprice_text));
	}

	@Test
	public void choosesADayAndABookablePeriod() {
		form = open();
		click(form, R.id.bjtime_info_text);
		// Both lists live in the content view of the latest popup the application shows.
		ListView days = popup().findViewById(R.id.time1_list), periods = popup().findViewById(R.id.time2_list);
		assertEquals(7, days.getAdapter().getCount());
		assertEquals(LocalDate.now().plusDays(1).toString(), row(days, 0, R.id.date_info_text));
		// Periods are counted as child views, which exist only once laid out. Index 4 is the last
		// one.
		assertEquals(5, periods.getChildCount());
		assertEquals("17:00-19:00", row(periods, 4, R.id.date_info_text));
		assertEquals("可预约", row(periods, 4, R.id.date_info2_text));

		// Confirming with no period chosen is refused.
		popup().findViewById(R.id.makesure_time_text).performClick();
		assertEquals("请选择时间段！", toast());
		days.getChildAt(1).performClick();
		// idle() lets any work the day tap posted finish before a period is tapped.
		idle();
		day = row(days, 1, R.id.date_info_text);
		periods.getChildAt(2).performClick();
		popup().findViewById(R.id.makesure_time_text).performClick();
		idle();
		// Period index 2 is 13:00-15:00, and the field joins day and period with a space.
		assertEquals(day + " 13:00-15:00", text(form, R.id.bjtime_info_text));
		assertEquals(price(300) - 20 + "元", text(form, R.id.allprice_text));
	}

	@Test
	public void addressesGiveTheDistanceAndThePrice() {
		form = open();
		pickTime(0);
		click(form, R.id.banchuaddres_liner);
		Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals("out", started.getStringExtra("type"));
		OutAddresActivity page = start(OutAddresActivity.class, started);
		// An empty address and an unknown one are both refused, and the page stays open.
		click(page, R.id.save_door_info);
		assertEquals("请填写地址", toast());
		type(page, R.id.addres_info_input, "火星");
		click(page, R.id.save_door_info);
		assertEquals("未找到该地址", toast());
		assertFalse(page.isFinishing());

		address(page, "天安门", "5", false); // no lift at floor 5: 225's fee (5 - 1) × 15
		assertEquals("天安门", text(form, R.id.banchusddres_info_text));
		address(R.id.inaddres_liner, "望京", "3", true); // about 12.2 km apart: (12 - 10) × 8
		assertEquals("望京", text(form, R.id.banruaddres_info_text));
		// On a weekday: 300 - 20 + 60 + 16 = "356.0元".
		assertEquals(price(300) - 20 + 60 + 16 + "元", text(form, R.id.allprice_text));
	}

	@Test
	public void surchargesAreSavedToTheFormAndShownAgain() {
		form = open();
		pickTime(0);
		click(form, R.id.fujiafei_liner);
		Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
		FuJiaFreeActivity page = start(FuJiaFreeActivity.class, started);
		ViewGroup groups = page.findViewById(R.id.add_layout);
		// There are three item groups, and group 1 is the assembly service.
		assertEquals(3, groups.getChildCount());
		assertEquals("拆装服务", ((TextView) groups.getChildAt(1).findViewById(R.id.top_title_text)).getText().toString());
		click(page, R.id.save_fujia_info);
		assertEquals("请先选择附加项", toast());

		View piano = item(page, 0, 0), bed = item(page, 1, 1);
		// Tapping a group's header expands it so that its item rows are shown.
		groups.getChildAt(0).findViewById(R.id.otherfree_zhu_liner).performClick();
		assertTrue(piano.isShown());
		piano.findViewById(R.id.text_add_cld).performClick();
		bed.findViewById(R.id.text_add_cld).performClick();
		bed.findViewById(R.id.text_add_cld).performClick();
		bed.findViewById(R.id.text_add_cld).performClick();
		// Three adds and one subtract leave 2 beds. At 80 each that is 160.0, and one piano at 300
		// makes 460.0元.
		bed.findViewById(R.id.text_subtract_cld).performClick();
		assertEquals("2", ((TextView) bed.findViewById(R.id.text_number_cld)).getText().toString());
		assertEquals("160.0", ((TextView) bed.findViewById(R.id.free_all_text)).getText().toString());
		assertEquals("460.0元", text(page, R.id.hejimoney_text));
		click(page, R.id.save_fujia_info);
		// The saved choice comes back to the form as its result and is added to its total.
		back(started, page);
		assertEquals("附加费用 460.0元", text(form, R.id.fjsfx_info_text));
		assertEquals(price(300) - 20 + 460 + "元", text(form, R.id.allprice_text));

		click(form, R.id.fujiafei_liner);
		// The reopened page shows the saved counts, so the form passes the earlier choice back in.
		page = start(FuJiaFreeActivity.class, shadowOf(form).getNextStartedActivityForResult().intent);
		assertEquals("2", ((TextView) item(page, 1, 1).findViewById(R.id.text_number_cld)).getText().toString());
		assertEquals("460.0元", text(page, R.id.hejimoney_text));
	}

	@Test
	public void previewShowsTheCostsOnceDayAndAddressesAreGiven() {
		form = open();
		click(form, R.id.submit_order_detail);
		assertEquals("请选择搬家日期", toast());
		fill(0);
		click(form, R.id.submit_order_detail);
		OrderSubmitDetailActivity preview = start(OrderSubmitDetailActivity.class,
				shadowOf(form).getNextStartedActivityForResult().intent);
		assertEquals(day + " 08:00-10:00", text(preview, R.id.banjistime_text));
		// The cast drops the ".0" the double would add, since the field shows a whole start price.
		assertEquals("标准箱货,搬家起价: " + (int) price(300), text(preview, R.id.chexing_text));
		assertEquals("天安门", text(preview, R.id.banchudi_text));
		assertEquals("无电梯5层", text(preview, R.id.banchulouceng_text));
		assertEquals("有电梯3层", text(preview, R.id.banrulouceng_text));
		assertEquals("12.0km,16.0元", text(preview, R.id.juli_text));
		assertEquals("60.0元", text(preview, R.id.loucengfei_text));
		assertEquals("app下单立即优惠20元", text(preview, R.id.youhui_text));
		// The preview counts what the form counted: 60 + 16 - 20 = 56 on top of the car price,
		// giving 356.0元 on a weekday.
		assertEquals("费用总计: " + (price(300) + 56) + "元", text(preview, R.id.feiyongzogji_text));
	}

	@Test
	public void loggedInUserSubmitsFromThePreviewAndTheFormClears() {
		server.store().addUser("13800000001", "张三", "123456");
		logIn("13800000001", "123456");
		form = open();
		fill(1);
		click(form, R.id.fujiafei_liner);
		Intent toExtras = shadowOf(form).getNextStartedActivityForResult().intent;
		FuJiaFreeActivity extras = start(FuJiaFreeActivity.class, toExtras);
		// One unit of group 2's first item.
		item(extras, 2, 0).findViewById(R.id.text_add_cld).performClick(); // 包装材料, 50
		click(extras, R.id.save_fujia_info);
		back(toExtras, extras);
		String shown = text(form, R.id.allprice_text);
		click(form, R.id.submit_order_detail);
		Intent toPreview = shadowOf(form).getNextStartedActivityForResult().intent;
		OrderSubmitDetailActivity preview = start(OrderSubmitDetailActivity.class, toPreview);
		click(preview, R.id.submit_orderinfo_detail);
		Intent toSubmit = shadowOf(preview).getNextStartedActivityForResult().intent;
		SubmitOrderActivity submit = start(SubmitOrderActivity.class, toSubmit);
		assertEquals("张三", text(submit, R.id.shuruname_input));
		assertEquals("13800000001", text(submit, R.id.username_input));
		click(submit, R.id.user_login);
		assertEquals("订单提交成功！", toast());

		Store.Order order = server.store().orders("13800000001").get(0);
		// The stored order's final price must equal the total the form showed, so the form and the
		// server compute the same sum.
		assertEquals(shown, order.finalPrice() + "元");
		// 56 from floors, distance and discount, plus 50 for packaging, gives 406.0元 on a weekday.
		assertEquals(price(300) + 56 + 50 + "元", shown);
		// fill(1) chose period index 1, the day's second period.
		assertEquals("10:00-12:00", order.period);
		assertTrue(submit.isFinishing());
		// The submit page's result goes to the preview first, and the preview then hands its own
		// result to the form. Only after that does the form clear.
		shadowOf(preview).receiveResult(toSubmit, shadowOf(submit).getResultCode(), shadowOf(submit).getResultIntent());
		back(toPreview, preview);
		assertEquals("", text(form, R.id.bjtime_info_text));
		assertEquals("", text(form, R.id.banchusddres_info_text));
		assertEquals("", text(form, R.id.fjsfx_info_text));
		assertEquals("0元", text(form, R.id.allprice_text)); // as before any day: no car price, no surcharges
	}

	@Test
	public void newUserLogsInWithAnSmsCodeAndSubmits() {
		form = open();
		// Two cars are chosen, so the order takes both places of the last period.
		click(form, R.id.car_twoliang_liner);
		fill(4);
		String shown = text(form, R.id.allprice_text);
		click(form, R.id.submit_order_text);
		Intent toSubmit = shadowOf(form).getNextStartedActivityForResult().intent;
		SubmitOrderActivity submit = start(SubmitOrderActivity.class, toSubmit);
		assertEquals("登录并提交", text(submit, R.id.user_login));
		type(submit, R.id.username_input, "13900000002");
		// The code is asked for before it is typed, and the test reads it from the store.
		click(submit, R.id.daojishi_text);
		assertEquals("验证码已发送,请注意查收!", toast());
		type(submit, R.id.shuruname_input, "李四");
		type(submit, R.id.shoujihao_input, server.store().code("13900000002"));
		click(submit, R.id.user_login);
		// A valid code logs the new user in and stores the name that was typed.
		assertTrue(Static.isLog);

		Store.Order order = server.store().orders("13900000002").get(0);
		assertEquals(shown, order.finalPrice() + "元");
		assertEquals(2, order.cars);
		assertEquals("李四", server.store().user("13900000002").name);
		back(toSubmit, submit);
		assertEquals("", text(form, R.id.banruaddres_info_text));
		// the two cars took the period's two places: it is full now and can't be chosen
		click(form, R.id.bjtime_info_text);
		ListView periods = popup().findViewById(R.id.time2_list);
		assertEquals("已约满", row(periods, 4, R.id.date_info2_text));
		// A full period can't be selected, so confirming still asks for a period.
		periods.getChildAt(4).performClick();
		popup().findViewById(R.id.makesure_time_text).performClick();
		assertEquals("请选择时间段！", toast());
		pickTime(0);
		click(form, R.id.banchuaddres_liner);
		address(start(OutAddresActivity.class, shadowOf(form).getNextStartedActivityForResult().intent), "天安门", "5", false);
		assertEquals(2 * (price(300) + 60) - 20 + "元", text(form, R.id.allprice_text)); // no route to the cleared 望京
	}

	@Test
	public void pricesOnlyByWhatThePriceListHolds() {
		List<Runnable> waiting = new ArrayList<Runnable>();
		// Every AsyncTask is queued instead of run, so the price list request is still pending
		// when the model is tapped.
		ShadowPausedAsyncTask.overrideExecutor(waiting::add); // the price list's request waits
		form = open();
		click(form, R.id.liner_info1);
		// Later tasks run at once, and then the queued ones run in order.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		waiting.forEach(Runnable::run); // its reply comes after the tap and prices 金杯
		idle();
		pickTime(0);
		assertEquals(price(200) + "元", text(form, R.id.allprice_text));
		// A fresh form gets its price list in the normal way before one model's prices are
		// replaced.
		form = open();
		form.cartype.get(1).setCarModelPrice("{}"); // 225's prices name no day: its car price stays 0
		pickTime(0);
		assertEquals("0元", text(form, R.id.allprice_text));
	}

	@Test
	public void previewShowsAnOrdersItemsAndAMissingDistance() {
		server.store().addUser("13800000001", "张三", "123456");
		logIn("13800000001", "123456");
		form = open();
		fill(0);
		click(form, R.id.submit_order_detail); // no surcharges chosen: no item list for the preview
		Intent toPreview = shadowOf(form).getNextStartedActivityForResult().intent;
		OrderSubmitDetailActivity preview = start(OrderSubmitDetailActivity.class, toPreview);
		String order = "carModelId=154&useCarCount=1&orderTimePeriod=08:00-10:00&moveFromDetail=天安门&moveToDetail=望京"
				+ "&moveOutFloor=1&moveIntoFloor=1&aboutKilo=12&moveDay=" + day;
		// The same order is posted once with extra items and once without. The preview lists the
		// items and their sum, or none and 0元.
		post(Static.urlsaveOrder, order + "&otherProjectId=11,1;22,2");
		// get(0) has to be the newest order, since after the second post it holds no items.
		orderResult(preview, server.store().orders("13800000001").get(0).id);
		ListView items = preview.findViewById(R.id.xListView_cld);
		View bed = items.getAdapter().getView(1, null, items);
		assertEquals("床拆装", ((TextView) bed.findViewById(R.id.order_detailcode_text)).getText().toString());
		assertEquals("300.0元+160.0元=460.0元", text(preview, R.id.order_orderfree_text));
		post(Static.urlsaveOrder, order);
		orderResult(preview, server.store().orders("13800000001").get(0).id);
		assertEquals(0, items.getAdapter().getCount());
		assertEquals("0元", text(preview, R.id.order_orderfree_text));

		// A distance extra of the text "null" shows as 0.0 km at 0.0元.
		preview = start(OrderSubmitDetailActivity.class, toPreview.putExtra("distence", "null"));
		assertEquals("0.0km,0.0元", text(preview, R.id.juli_text));
	}

	@Test
	public void aRefusedOrUnansweredOrderCanBeSentAgain() {
		form = open();
		click(form, R.id.car_twoliang_liner);
		fill(4);
		click(form, R.id.submit_order_text);
		Intent toSubmit = shadowOf(form).getNextStartedActivityForResult().intent;
		SubmitOrderActivity submit = start(SubmitOrderActivity.class, toSubmit);
		type(submit, R.id.username_input, "13900000002");
		type(submit, R.id.shoujihao_input, "000000"); // no code was sent
		click(submit, R.id.user_login);
		// A wrong code is refused, and the button can be pressed again.
		assertEquals("验证码错误", toast());
		assertTrue(submit.findViewById(R.id.user_login).isClickable());

		server.store().addUser("13800000001", "张三", "123456");
		logIn("13800000001", "123456");
		// The user is now logged in, and the page is reopened with login_sub set.
		submit = start(SubmitOrderActivity.class, toSubmit.putExtra("login_sub", "1"));
		post(Static.urlsaveOrder, "carModelId=154&useCarCount=1&orderTimePeriod=17:00-19:00&moveFromDetail=天安门"
				+ "&moveToDetail=望京&moveOutFloor=1&moveIntoFloor=1&aboutKilo=12&moveDay=" + day); // takes 1 of its 2 places
		click(submit, R.id.user_login);
		// The order needs two places, but only one is left.
		assertEquals("该时间段已约满", toast());
		assertTrue(submit.findViewById(R.id.user_login).isClickable());
		// With the server stopped the request fails. The button comes back, and the page stays
		// open.
		server.stop();
		click(submit, R.id.user_login);
		assertTrue(submit.findViewById(R.id.user_login).isClickable());
		assertFalse(submit.isFinishing());
	}

	// ---- helpers ----

	/** The first day's period (index), from 天安门 at floor 5 without a lift to 望京 at floor 3 with one. */
	private void fill(int period) {
		pickTime(period);
		click(form, R.id.banchuaddres_liner);
		address(start(OutAddresActivity.class, shadowOf(form).getNextStartedActivityForResult().intent), "天安门", "5", false);
		address(R.id.inaddres_liner, "望京", "3", true);
	}

	/** Opens the time popup, takes the first day's period (index) and confirms. */
	private void pickTime(int period) {
		click(form, R.id.bjtime_info_text);
		ListView periods = popup().findViewById(R.id.time2_list);
		// The day is read from the first day's row before any period is tapped.
		day = row(popup().findViewById(R.id.time1_list), 0, R.id.date_info_text);
		periods.getChildAt(period).performClick();
		popup().findViewById(R.id.makesure_time_text).performClick();
		// idle() lets the form update its fields and total once the popup is confirmed.
		idle();
	}

	/** A car's price on the chosen day: its weekday price, 50 more on weekends (Catalogue.WEEKEND_EXTRA). */
	private double price(int weekday) {
		DayOfWeek d = LocalDate.parse(day).getDayOfWeek();
		return weekday + (d == DayOfWeek.SATURDAY || d == DayOfWeek.SUNDAY ? 50 : 0);
	}

	private View popup() {
		// Each call sees the popup that was opened last.
		return shadowOf(form.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static String row(ListView list, int position, int id) {
		// This reads a laid-out child rather than an adapter view, so position must be among the
		// views the list has laid out.
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	private static View item(Activity page, int group, int child) {
		ViewGroup groups = page.findViewById(R.id.add_layout);
		// Items sit in a nested add_layout2 inside each group.
		return ((ViewGroup) groups.getChildAt(group).findViewById(R.id.add_layout2)).getChildAt(child);
	}

	private void address(int liner, String place, String floor, boolean lift) {
		click(form, liner);
		address(start(OutAddresActivity.class, shadowOf(form).getNextStartedActivityForResult().intent), place, floor, lift);
	}

	/** Fills the address page, saves it, hands its result to the form and waits for the route search. */
	private void address(OutAddresActivity page, String place, String floor, boolean lift) {
		type(page, R.id.addres_info_input, place);
		type(page, R.id.addresdetail_info_input, "1号楼101");
		type(page, R.id.addresdoor_info_input, floor);
		((CheckBox) page.findViewById(R.id.haslift_check)).setChecked(lift);
		click(page, R.id.save_door_info);
		// The page's own intent is the one the form started, so its result matches that request.
		back(page.getIntent(), page);
		// Waits up to 100 × 10 ms, about a second, while both addresses have coordinates but no
		// distance has come back. If either latitude is 0, the loop does not wait.
		for (int i = 0; i < 100 && form.latitude * form.latitude1 != 0 && form.distence == 0; i++) {
			try {
				// Sleeping lets time pass outside the looper; idle() then runs whatever was posted
				// in the meantime.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			idle();
		}
	}

	/** Hands the preview the server's answer for that order, as a getMyOrder request does. */
	private static void orderResult(OrderSubmitDetailActivity preview, String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		new LLAsyTask(preview, preview, false, false).execute(new HttpQry("POST", Static.getMyOrder, Static.urlgetMyOrder, params));
		// idle() lets the task's reply reach the preview before the caller asserts.
		idle();
	}

	private MyBanJiaActivity open() {
		// setup() takes the form through create, start and resume; idle() lets the start-up
		// replies, such as the price list, arrive.
		controller = Robolectric.buildActivity(MyBanJiaActivity.class).setup();
		idle();
		return controller.get();
	}

	/** Hands a finished page's result to the form as a real run does: the form, paused meanwhile, gets it and resumes. */
	private void back(Intent started, Activity page) {
		// The page must have finished, so its result code and intent are final.
		assertTrue(page.isFinishing());
		controller.pause();
		shadowOf(form).receiveResult(started, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		controller.resume();
		idle();
	}
}
