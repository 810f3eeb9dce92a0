/*
 * A Robolectric test checks that each info entry opens AboutMyActivity with the expected title and
 * with a WebView URL under app_interface/apppage/ on the server. It also checks that the page
 * served at that URL holds a given phrase. assertPage takes the next intent that was started, so
 * each click must be checked before the next one.
 */
package com.quasavia.yqjf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;

public class WebPagesTest extends AppTest {

	@Test
	public void feeModelAndAgreementPagesOpenFromTheStandIn() throws Exception {
		MyCenterActivity center = start(MyCenterActivity.class);
		click(center, R.id.feiyongsm_liner);
		assertPage(center, "费用说明", "fee_standard.html", "收费标准");

		MyBanJiaActivity booking = start(MyBanJiaActivity.class);
		click(booking, R.id.car_type_info);
		assertPage(booking, "车型介绍", "carModel_truck.html", "标准箱货");
		// Clicking liner_info1 first changes which model page opens: the truck page before it, the
		// jinbei page after it.
		click(booking, R.id.liner_info1);
		click(booking, R.id.car_type_info);
		assertPage(booking, "车型介绍", "carModel_jinbei.html", "金杯");

		RegisterActivity register = start(RegisterActivity.class);
		click(register, R.id.register_xieyi_but);
		assertPage(register, "服务及注册协议", "reg_service.html", "用户服务协议");
	}

	/** The page started from that screen: its title, and the stand-in's page that it loads. */
	private void assertPage(Activity from, String title, String page, String shown) throws Exception {
		// The click is expected to start the page for a result. Its intent is taken from the
		// shadow's queue and replayed into a fresh AboutMyActivity.
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		AboutMyActivity about = start(AboutMyActivity.class, intent);
		assertEquals(title, text(about, R.id.item2));
		String link = shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(server.baseUrl() + "app_interface/apppage/" + page, link);
		// The URL is fetched over HTTP and decoded as UTF-8, since the phrases to find are
		// Chinese.
		try (InputStream in = new URL(link).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains(shown));
		}
	}
}
