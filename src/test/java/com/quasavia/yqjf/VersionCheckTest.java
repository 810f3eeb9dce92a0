package com.quasavia.yqjf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ll.formwork.wight.UpgradeDialog;

public class VersionCheckTest extends AppTest {

	@Test
	public void aNewerVersionOffersTheDownloadAndTheSameOneIsUpToDate() {
		MyCenterActivity center = start(MyCenterActivity.class);

		click(center, R.id.sybd_liner);
		assertEquals("已是最新版本", toast());

		server.store().setVersion("v1.2.0");
		click(center, R.id.sybd_liner);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof UpgradeDialog);
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.confirm).performClick();
		assertEquals("正在更新...(0%)", ((android.widget.TextView) dialog.findViewById(R.id.content)).getText().toString());

		DownloadManager downloads = (DownloadManager) center.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor enqueued = downloads.query(new DownloadManager.Query());
		assertEquals(1, enqueued.getCount());
		enqueued.moveToFirst();
		assertEquals(server.baseUrl() + "app_interface/download/yqjf.apk",
				enqueued.getString(enqueued.getColumnIndex(DownloadManager.COLUMN_URI)));
	}
}
