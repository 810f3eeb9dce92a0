/*
 * Robolectric tests of the update check reached from MyCenterActivity's sybd_liner row: each test
 * sets the server's version, clicks, and inspects the UpgradeDialog that ShadowDialog reports as
 * the latest. The dialog's confirm button queues a DownloadManager download. The dialog then
 * reacts to content changes under DOWNLOADS until it is dismissed.
 */
package com.quasavia.yqjf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ll.formwork.wight.UpgradeDialog;

public class VersionCheckTest extends AppTest {

	@Test
	public void aNewerVersionOffersTheDownloadAndTheSameOneIsUpToDate() {
		MyCenterActivity center = start(MyCenterActivity.class);

		// With the version the server starts with, the click only gives the up-to-date toast.
		click(center, R.id.sybd_liner);
		assertEquals("已是最新版本", toast());

		// Setting "v1.2.0" on the store makes the same click open the upgrade offer instead.
		server.store().setVersion("v1.2.0");
		click(center, R.id.sybd_liner);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof UpgradeDialog);
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.confirm).performClick();
		// Confirming replaces the offer text with progress at 0%, before any bytes are reported.
		assertEquals("正在更新...(0%)", text(dialog, R.id.content));

		DownloadManager downloads = (DownloadManager) center.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor enqueued = downloads.query(new DownloadManager.Query());
		// Exactly one request is queued, and its URI is the APK path on the server's base URL.
		assertEquals(1, enqueued.getCount());
		enqueued.moveToFirst();
		assertEquals(server.baseUrl() + "app_interface/download/yqjf.apk",
				enqueued.getString(enqueued.getColumnIndex(DownloadManager.COLUMN_URI)));
	}

	@Test
	public void anotherDownloadLeavesTheOfferAloneAndAClosedDialogStopsWatching() {
		MyCenterActivity center = start(MyCenterActivity.class);
		server.store().setVersion("v1.2.0");
		click(center, R.id.sybd_liner);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The offer text is kept so that an unchanged text after the change shows the dialog
		// ignored it.
		String offer = text(dialog, R.id.content);
		center.getContentResolver().notifyChange(Uri.withAppendedPath(DOWNLOADS, "9"), null); // another app's
		idle();
		assertEquals(offer, text(dialog, R.id.content));

		// Dismissing must unregister the dialog's observer, so no observer is left on DOWNLOADS.
		dialog.dismiss();
		assertTrue(shadowOf(center.getContentResolver()).getContentObservers(DOWNLOADS).isEmpty());
	}

	@Test
	public void aFailedDownloadOffersARetryAndLetsBackClose() {
		MyCenterActivity center = start(MyCenterActivity.class);
		// The dialog is built directly with the APK URL, so no version check or click on the
		// center screen is involved.
		UpgradeDialog dialog = new UpgradeDialog(center, server.baseUrl() + "app_interface/download/yqjf.apk", "") {
			@Override
			public int[] getBytesAndStatus(long downloadId) {
				// Robolectric's download rows give sizes only as longs; a device reports -1 until known
				return new int[] { 0, -1, super.getBytesAndStatus(downloadId)[2] };
			}
		};
		dialog.show();
		dialog.findViewById(R.id.confirm).performClick();
		DownloadManager downloads = (DownloadManager) center.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor enqueued = downloads.query(new DownloadManager.Query());
		enqueued.moveToFirst();
		// The id in the cursor row selects the shadow request, whose status is forced to failed
		// before DOWNLOADS is notified.
		shadowOf(shadowOf(downloads).getRequest(enqueued.getLong(enqueued.getColumnIndex(DownloadManager.COLUMN_ID))))
				.setStatus(DownloadManager.STATUS_FAILED);
		center.getContentResolver().notifyChange(DOWNLOADS, null);
		idle();
		// After a failure the content asks for a retry and the button row is visible again.
		assertEquals("更新失败，请重试", text(dialog, R.id.content));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.buttonslayout).getVisibility());

		// Both halves of the key are sent because Android's Dialog acts on back only when the key
		// comes up after a press it tracked.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isShowing());
	}
}
