/*
 * Tests the invoice page for an invoice requested through the server on a finished order. For an
 * invoice set to "2", shown as issued, it checks the order number, amount, invoice fields, buyer
 * details and emailing. It also checks that the PDF download goes to DownloadManager with the
 * session cookie and is skipped once the file exists. Reissuing through a confirm dialog must set
 * the invoice to "4" and unlink it from the order, while a pending invoice hides all three
 * actions. The last two tests check that a failed download closes the progress dialog and that
 * leaving the page removes its observer on DOWNLOADS.
 */
package com.quasavia.yqjf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ll.formwork.util.SdcardUtil;
import ll.formwork.util.SharedPreferencesUtil;
import ll.formwork.util.Static;
import yqjfserver.Store;

public class QueryFaPiaoActivityTest extends AppTest {

	private static final String PHONE = "13800000001";

	@Test
	public void showsAnIssuedInvoiceEmailsAndDownloadsItOnceAndReissuesIt() throws Exception {
		Store.Invoice invoice = invoice();
		server.store().setInvoiceStatus(invoice.id, "2");
		QueryFaPiaoActivity page = start(QueryFaPiaoActivity.class, new Intent().putExtra("invoiceId", invoice.id));

		Store.Order order = server.store().order(invoice.orderId);
		assertEquals("订单号： " + order.orderNum, text(page, R.id.order_code_text));
		assertEquals(order.finalPrice() + "元", text(page, R.id.fapiao_money_text));
		assertEquals("搬运服务费 单位 电子发票 已开", text(page, R.id.fapiao_detail_content_text) + " " + text(page, R.id.fapiao_detail_lx_text)
				+ " " + text(page, R.id.fapiao_detail_zl_text) + " " + text(page, R.id.status_detail_input));
		assertEquals("北京某某科技有限公司 91110000X fp@example.cn 13800000001", text(page, R.id.fapiaotaitou_input) + " "
				+ text(page, R.id.qiyeshuihao_input) + " " + text(page, R.id.email_input) + " " + text(page, R.id.phone_input));

		click(page, R.id.sendemail_loading_text);
		assertEquals("发票已发送至fp@example.cn", toast());

		click(page, R.id.query_loading_text);
		DownloadManager downloads = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
		// The first click queues exactly one request, aimed at the invoice's URL with the stored
		// JSESSIONID cookie and a PDF MIME type.
		assertEquals(1, shadowOf(downloads).getRequestCount());
		DownloadManager.Request request = shadowOf(downloads).getRequest(0);
		assertEquals(invoice.invoiceUrl, shadowOf(request).getUri().toString());
		String cookie = new SharedPreferencesUtil(page).getCookie();
		assertTrue(cookie.startsWith("JSESSIONID="));
		assertTrue(shadowOf(request).getRequestHeaders().contains(Pair.create("Cookie", cookie)));
		assertEquals("application/pdf", shadowOf(request).getMimeType());
		// SdcardUtil.filecache is fixed when the class loads, under the storage root of the first test that loads it.
		File saved = new File(shadowOf(request).getDestination().getPath());
		// Strips the external storage root from the destination folder. What remains must be the
		// tail of filecache, because filecache's root can belong to another test's storage.
		String folder = saved.getParent().substring(Environment.getExternalStorageDirectory().getPath().length()) + "/";
		assertTrue(SdcardUtil.filecache.endsWith(folder));
		// Creating a file with the download's name in filecache makes the page treat the invoice
		// as already saved. The second click therefore only toasts, and the count stays at 1.
		new File(SdcardUtil.filecache).mkdirs();
		assertTrue(new File(SdcardUtil.filecache + saved.getName()).createNewFile());
		click(page, R.id.query_loading_text);
		assertEquals("发票已下载到存储空间下的 bj-brother 目录", toast());
		assertEquals(1, shadowOf(downloads).getRequestCount());

		// The positive button reissues the invoice, and idle() lets the reply finish the page.
		click(page, R.id.pingjiaorder_but);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		idle();
		assertTrue(page.isFinishing());
		assertEquals("4", invoice.status);
		assertEquals("", order.invoiceId);
	}

	@Test
	public void aPendingInvoiceOffersNoFileAndNoReissue() {
		Store.Invoice invoice = invoice();
		QueryFaPiaoActivity page = start(QueryFaPiaoActivity.class, new Intent().putExtra("invoiceId", invoice.id));

		assertEquals("待开", text(page, R.id.status_detail_input));
		for (int id : new int[] { R.id.query_loading_text, R.id.sendemail_loading_text, R.id.pingjiaorder_but }) {
			assertEquals(View.GONE, page.findViewById(id).getVisibility());
		}
	}

	@Test
	public void aFailedDownloadClosesItsProgressAndAFinishedOneOutlastsTheBackKey() {
		Store.Invoice invoice = invoice();
		server.store().setInvoiceStatus(invoice.id, "2");
		QueryFaPiaoActivity page = start(QueryFaPiaoActivity.class, new Intent().putExtra("invoiceId", invoice.id));
		DownloadManager downloads = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
		// Emptying filecache ensures the click below queues a download instead of finding a saved
		// file.
		SdcardUtil.deleteFilesByDirectory(new File(SdcardUtil.filecache));

		click(page, R.id.query_loading_text);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Marks the queued download failed and sends the change notification the page listens for;
		// its observer must then dismiss the progress dialog.
		shadowOf(shadowOf(downloads).getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
		page.getContentResolver().notifyChange(DOWNLOADS, null); // as the download provider does
		idle();
		assertFalse(progress.isShowing());

		click(page, R.id.query_loading_text);
		// The second download is marked successful before the back key arrives. The request count
		// stays at two, so handling back queues nothing new.
		shadowOf(shadowOf(downloads).getRequest(1)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(2, shadowOf(downloads).getRequestCount());
	}

	@Test
	public void leavingByTheOnScreenBackStopsWatchingDownloads() {
		ActivityController<QueryFaPiaoActivity> controller = Robolectric.buildActivity(QueryFaPiaoActivity.class).setup();
		idle();
		// item1 is the on-screen back control. After it and destroy, no observer may remain on
		// DOWNLOADS.
		click(controller.get(), R.id.item1);
		controller.pause().stop().destroy();
		assertTrue(shadowOf(controller.get().getContentResolver()).getContentObservers(DOWNLOADS).isEmpty());
	}

	/** Logs a new user in, books and finishes an order and asks for a company e-invoice, as the app's screens send them. */
	private Store.Invoice invoice() {
		server.store().addUser(PHONE, "张三", "123456");
		logIn(PHONE, "123456");
		Store.Order order = finishedOrder(PHONE, 0);
		// Posts a company e-invoice request for the finished order, as the app does; the server
		// links the new invoice to the order, and the invoice is then looked up by that link.
		post(Static.urlorderInvoice, "goodsName=搬运服务费&invoiceKind=151&invoiceType=1&invoiceTitle=北京某某科技有限公司&taxCode=91110000X"
				+ "&email=fp@example.cn&phoneNum=" + PHONE + "&orderId=" + order.id);
		return server.store().invoice(order.invoiceId);
	}
}
