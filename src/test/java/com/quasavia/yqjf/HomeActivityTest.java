/*
 * Checks the home screen against the test server. The banner gallery steps forward on a
 * five-second timer, with its indicator dots in step. A tapped banner or service cell starts the
 * web page activity with a title and a link. The slide show stops once the activity is destroyed.
 * The main looper is moved on by hand with idleFor, so the timer fires only when the test lets
 * time pass.
 */
package com.quasavia.yqjf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ll.formwork.wight.FlowIndicator;
import ll.formwork.wight.GuideGallery;

public class HomeActivityTest extends AppTest {

	@Test
	public void bannersAndServiceGridFillFromTheServerAndOpenTheirPages() throws Exception {
		HomeActivity home = start(HomeActivity.class);

		GuideGallery gallery = (GuideGallery) home.findViewById(R.id.home_gallery);
		FlowIndicator dots = (FlowIndicator) home.findViewById(R.id.myView);
		assertEquals(View.VISIBLE, gallery.getVisibility());
		assertEquals(0, selectedDot(dots));
		// the slide show moves on every five seconds, and the dots follow it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(1, gallery.getSelectedItemPosition());
		assertEquals(1, selectedDot(dots));

		// a banner opens its page
		gallery.performItemClick(null, 4, 4);
		// Banners start their page for a result, so the intent is taken from the for-result queue.
		Intent banner = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(AboutMyActivity.class.getName(), banner.getComponent().getClassName());
		assertEquals("标准箱货", banner.getStringExtra("titlename"));
		assertEquals(server.baseUrl() + "app_interface/apppage/carModel_truck.html", banner.getStringExtra("alink"));

		// the service grid: 收费标准 and the three car models
		GridView grid = (GridView) home.findViewById(R.id.main_grid);
		assertEquals(4, grid.getAdapter().getCount());
		// The fourth cell is built fresh, with a null convertView, and clicked directly, so the
		// click listener has to sit on the cell view itself.
		View cell = grid.getAdapter().getView(3, null, grid);
		cell.performClick();
		Intent service = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals("电动货车", service.getStringExtra("titlename"));

		// Starting the page with the grid's intent checks that the title and link extras reach the
		// web view's loaded URL.
		AboutMyActivity page = start(AboutMyActivity.class, service);
		assertEquals("电动货车", text(page, R.id.item2));
		String link = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(server.baseUrl() + "app_interface/apppage/carModel_electric.html", link);
		// The page body is fetched over HTTP from the test server, so the link must lead to real
		// content, not just a well-formed string.
		assertTrue(read(link).contains("电动货车"));
	}

	@Test
	public void theSlideShowStopsWithTheScreen() {
		// A controller is kept so the test can drive pause, stop and destroy itself; idle() lets
		// the start-up replies arrive before the gallery is read.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		idle();
		GuideGallery gallery = (GuideGallery) controller.get().findViewById(R.id.home_gallery);
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		// The gallery is still at position 0 five seconds after destroy, so no slide step ran.
		assertEquals(0, gallery.getSelectedItemPosition());
	}

	private static int selectedDot(FlowIndicator dots) throws Exception {
		// The indicator offers no getter, so the private field is read by reflection under its
		// spelling as declared. If it is renamed, getDeclaredField throws and the test fails.
		java.lang.reflect.Field field = FlowIndicator.class.getDeclaredField("seleted");
		field.setAccessible(true);
		return field.getInt(dots);
	}

	private static String read(String link) throws Exception {
		try (InputStream in = new URL(link).openStream()) {
			// The page is decoded as UTF-8 so the Chinese title can be matched.
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
