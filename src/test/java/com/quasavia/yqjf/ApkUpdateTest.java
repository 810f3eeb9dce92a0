/*
 * Robolectric tests of ApkUpdate's offer-and-download flow against the test server. Accepting the
 * offer downloads the archive under a progress dialog and then starts the package installer; a
 * downloaded archive not registered as signed like this app is not installed; declining or
 * cancelling reports false. Each test builds the updater through update(), which records every
 * listener callback in results. The tests poll with short sleeps and idle() because the download
 * runs on its own thread.
 */
package com.quasavia.yqjf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import ll.formwork.util.ApkUpdate;
import ll.formwork.wight.ProgressCustomizeDialog;

public class ApkUpdateTest extends AppTest {

	/**
	 * Every value the update listener reports, in order; a successful install leaves it empty.
	 */
	private final List<Boolean> results = new ArrayList<Boolean>();

	@Test
	public void confirmDownloadsTheUpdateWithProgressAndOpensTheInstaller() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MyCenterActivity center = start(MyCenterActivity.class);
		File apk = new File(center.getExternalFilesDir(null), "yqjf.apk");
		// Registers that path as this app's signed archive, the step the second test leaves out so
		// its file is refused.
		signedAsThisApp(apk.getPath());
		update(center).CheckUpdate();
		assertEquals("修复了已知问题", text(ShadowDialog.getLatestDialog(), R.id.message));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();

		// the download runs on its own thread; the installer opens 3 s after it ends
		ProgressCustomizeDialog progress = null;
		boolean sawAllBytes = false;
		Intent install = null;
		// Polls at most 200 times 50 ms, about 10 s, until the installer intent has arrived and
		// the progress dialog has closed.
		for (int i = 0; i < 200 && (install == null || progress.isShowing()); i++) {
			Thread.sleep(50);
			idle();
			if (ShadowDialog.getLatestDialog() instanceof ProgressCustomizeDialog) {
				progress = (ProgressCustomizeDialog) ShadowDialog.getLatestDialog();
				// Records whether the dialog was ever seen open with its bar full at 40 KiB, the
				// size the downloaded file is checked to have.
				sawAllBytes |= progress.isShowing() && progress.getProgress() == 40 * 1024
						&& progress.getMax() == 40 * 1024;
			}
			// Keeps the first started activity, since getNextStartedActivity removes what it
			// returns and a later call would lose it.
			install = install != null ? install : shadowOf(center).getNextStartedActivity();
		}
		assertTrue(sawAllBytes);
		assertFalse(progress.isShowing());
		assertEquals(40 * 1024, apk.length());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(results.isEmpty());
	}

	@Test
	public void anArchiveThatIsNotThisAppIsNotInstalled() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MyCenterActivity center = start(MyCenterActivity.class);
		update(center).CheckUpdate();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		for (int i = 0; i < 200 && results.isEmpty(); i++) {
			Thread.sleep(50);
			idle();
		}
		// A single false once the archive check fails, and no installer starts.
		assertEquals(List.of(false), results);
		assertNull(shadowOf(center).getNextStartedActivity());
	}

	@Test
	public void cancellingTheOfferOrTheDownloadReportsNoUpdate() {
		MyCenterActivity center = start(MyCenterActivity.class);
		update(center).CheckUpdate();
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		update(center).CheckUpdate();
		ShadowDialog.getLatestDialog().cancel(); // the back key
		idle();
		// One false per refusal, in order: first the negative button, then the cancel.
		assertEquals(List.of(false, false), results);
		assertNull(shadowOf(center).getNextStartedActivity());
	}

	private ApkUpdate update(MyCenterActivity center) {
		// The URL is the server's archive path; the message string is what the offer dialog's
		// message view shows, as the first test checks.
		ApkUpdate update = new ApkUpdate(center, server.baseUrl() + "app_interface/download/yqjf.apk", "1.2.0",
				"修复了已知问题", 0);
		update.setUpdateListener(isUpdate -> results.add(isUpdate));
		return update;
	}
}
