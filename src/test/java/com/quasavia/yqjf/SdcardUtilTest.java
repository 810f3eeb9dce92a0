/*
 * Checks SdcardUtil's file naming, its paths and its image reading without the shared app harness.
 * A random name takes a prefix chosen by type 0, 1 or 2, followed by eight uppercase letters or
 * digits and .jpg. With storage mounted, every path sits under planningcomm on external storage,
 * and the three image folders exist once their getters have run. compressImage is then checked on
 * an 800 by 400 photo and an 800 by 800 one.
 */
package com.quasavia.yqjf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import ll.formwork.util.SdcardUtil;

@RunWith(RobolectricTestRunner.class)
public class SdcardUtilTest {

	@Test
	public void namesFoldersAndImagesOnTheSdcard() throws Exception {
		assertTrue(SdcardUtil.getRandomName(0).matches("register_[0-9A-Z]{8}\\.jpg"));
		assertTrue(SdcardUtil.getRandomName(1).matches("release_[0-9A-Z]{8}\\.jpg"));
		assertTrue(SdcardUtil.getRandomName(2).matches("update_[0-9A-Z]{8}\\.jpg"));

		// Storage is mounted first so the path getters resolve under the external storage
		// directory asserted below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context context = RuntimeEnvironment.getApplication();
		String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/planningcomm";
		assertEquals(root, SdcardUtil.getRootPath(context));
		assertEquals(root + "/upload", SdcardUtil.getUploadPath(context));
		assertEquals(root + "/content", SdcardUtil.getContentImagePath(context));
		assertEquals(root + "/upload/cache", SdcardUtil.getCropCachePath(context));
		assertEquals(root + "/upload/auto", SdcardUtil.getCameraPath(context));
		// Each folder must be a directory after the getters above, so asking for a path also
		// creates it.
		for (String folder : new String[] { "/content", "/upload/cache", "/upload/auto" }) {
			assertTrue(folder, new File(root + folder).isDirectory());
		}

		// a wide photo is read back at half size (at most about 360 wide)
		Bitmap photo = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		String path = SdcardUtil.getCameraPath(context) + "/" + SdcardUtil.getRandomName(1);
		SdcardUtil.saveImage(photo, path);
		// The 800x400 red image is saved to the camera folder and read back at 400x200 with its
		// colour intact, so both sides are halved.
		Bitmap read = SdcardUtil.compressImage(path);
		assertEquals(400, read.getWidth());
		assertEquals(200, read.getHeight());
		assertEquals(Color.RED, read.getPixel(10, 10));

		// so is a large square one
		SdcardUtil.saveImage(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888), path);
		// The 800x800 image likewise reads back 400 wide.
		assertEquals(400, SdcardUtil.compressImage(path).getWidth());
	}
}
