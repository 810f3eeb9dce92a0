/*
 * Tests of FaPiaoActivity's invoice request form. Each logs in a known user, books and finishes
 * orders through the server, opens the page with an order's id and number, fills fields and
 * submits, then compares the invoice the server stored. The first test also checks that a later
 * request can take a saved title from a popup list. The second walks the validation toasts field
 * by field while switching between the page's options.
 */
package com.quasavia.yqjf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import yqjfserver.Store;

public class FaPiaoActivityTest extends AppTest {

	private static final String PHONE = "13800000001";

	@Test
	public void requestsACompanyInvoiceThenFillsTheNextRequestFromTheSavedTitle() {
		logIn();
		// Two finished orders, with i of 0 and 1 so they fall on different days; each carries the
		// invoiceId its request is stored under.
		Store.Order first = finishedOrder(PHONE, 0), second = finishedOrder(PHONE, 1);
		FaPiaoActivity page = open(first);
		assertEquals("订单号： " + first.orderNum, text(page, R.id.order_code_text));
		assertEquals(first.finalPrice() + "元", text(page, R.id.fapiao_money_text));

		click(page, R.id.car_twoliang_liner2);
		fill(page, R.id.fapiaotaitou_input, "北京某某科技有限公司");
		fill(page, R.id.qiyeshuihao_input, "91110000123456789X");
		fill(page, R.id.email_input, "fp@example.cn");
		fill(page, R.id.phone_input, PHONE);
		click(page, R.id.pingjiaorder_but);
		assertTrue(page.isFinishing());
		Store.Invoice invoice = server.store().invoice(first.invoiceId);
		// Values in the order fields() joins them: title, tax code, email, phone, type, kind,
		// goods name.
		assertEquals("北京某某科技有限公司|91110000123456789X|fp@example.cn|13800000001|1|151|搬运服务费", fields(invoice));

		page = open(second);
		click(page, R.id.car_twoliang_liner2);
		click(page, R.id.other_info_text);
		// Tapping other_info_text opens a popup whose list holds the titles saved before; row 0 is
		// the one just stored.
		ListView titles = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.time1_list);
		View title = titles.getAdapter().getView(0, null, titles);
		assertEquals("发票抬头: 北京某某科技有限公司", ((TextView) title.findViewById(R.id.date_info_text)).getText().toString());
		// Picking the row fills the tax code as well, so submitting unchanged stores the same
		// fields as the first invoice.
		title.performClick();
		assertEquals("91110000123456789X", text(page, R.id.qiyeshuihao_input));
		click(page, R.id.pingjiaorder_but);
		assertEquals(fields(invoice), fields(server.store().invoice(second.invoiceId)));
	}

	@Test
	public void asksForTheFieldsOfEachKindAndType() {
		logIn();
		Store.Order order = finishedOrder(PHONE, 0);
		FaPiaoActivity page = open(order);
		// Each submit shows the toast for the first field still missing, so fields are filled one
		// at a time in the order the page checks them.
		fill(page, R.id.fapiaotaitou_input, "");
		click(page, R.id.pingjiaorder_but);
		assertEquals("请填写发票抬头", toast());
		fill(page, R.id.fapiaotaitou_input, "张三");
		click(page, R.id.pingjiaorder_but);
		assertEquals("请填写邮箱地址", toast());

		// This option adds the mailing address and contact person, asked for before the tax code
		// and phone.
		click(page, R.id.car_twoliangzzfp_liner);
		click(page, R.id.pingjiaorder_but);
		assertEquals("请填写发票邮寄地址", toast());
		fill(page, R.id.qiyeaddres_input, "北京市海淀区1号");
		click(page, R.id.pingjiaorder_but);
		assertEquals("请填写联系人", toast());
		fill(page, R.id.user_input, "张三");
		click(page, R.id.car_twoliang_liner2);
		fill(page, R.id.fapiaotaitou_input, "某某公司");
		click(page, R.id.pingjiaorder_but);
		assertEquals("请填写纳税人识别号", toast());
		fill(page, R.id.qiyeshuihao_input, "91110000X");
		click(page, R.id.pingjiaorder_but);
		assertEquals("请填写联系手机号", toast());
		fill(page, R.id.phone_input, PHONE);
		// Switching back before the last submit leaves the email blank and still succeeds, and the
		// address and contact typed earlier reach the server.
		click(page, R.id.car_twoliang_liner);
		click(page, R.id.pingjiaorder_but);

		Store.Invoice invoice = server.store().invoice(order.invoiceId);
		assertEquals("某某公司|91110000X||13800000001|1|102|仓储服务费", fields(invoice));
		assertEquals("北京市海淀区1号 张三", invoice.invoiceAddr + " " + invoice.invoiceUser);
	}

	/** Types into a field the user can see. */
	private static void fill(FaPiaoActivity page, int id, String text) {
		// Fails the test if the field is hidden, so an option switch that hides a field is caught.
		assertTrue(page.findViewById(id).isShown());
		type(page, id, text);
	}

	private static String fields(Store.Invoice i) {
		// A blank email comes out as an empty segment, as in "91110000X||13800000001".
		return String.join("|", i.invoiceTitle, i.taxCode, i.email, i.phoneNum, i.invoiceType, i.invoiceKind, i.goodsName);
	}

	private static FaPiaoActivity open(Store.Order order) {
		// The page reads the order from the extras orderid and ordernum.
		return start(FaPiaoActivity.class, new Intent().putExtra("orderid", order.id).putExtra("ordernum", order.orderNum));
	}

	private void logIn() {
		// The user must exist on the server before the login screen can sign in.
		server.store().addUser(PHONE, "张三", "123456");
		logIn(PHONE, "123456");
	}
}
