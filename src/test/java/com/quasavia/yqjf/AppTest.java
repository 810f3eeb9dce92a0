package com.quasavia.yqjf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import ll.formwork.tcpip.Connection_Params_http;
import ll.formwork.util.Static;
import yqjfserver.AppServer;
import yqjfserver.Store;

/**
 * Runs the app's screens under Robolectric against the server stand-in, started on a free port
 * for each test. Requests run at once; idle() delivers their answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** What the download provider announces its changes under. */
	protected static final Uri DOWNLOADS = Uri.parse("content://downloads/my_downloads");

	protected AppServer server;

	@Before
	public void startServer() {
		server = AppServer.start(0);
		Static.fixedtDomain2 = server.baseUrl();
		Static.isLog = false;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller.get();
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent());
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Logs in through LoginActivity as a user the server knows. */
	protected static LoginActivity logIn(String phone, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.username_input, phone);
		type(login, R.id.userpassword_input, password);
		click(login, R.id.user_login);
		return login;
	}

	/** Posts the form "a=1&b=2" to that path with the session, as the app's requests do. */
	protected static void post(String path, String form) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			params.put(pair.split("=")[0], pair.split("=")[1]);
		}
		Connection_Params_http.postImage(RuntimeEnvironment.getApplication(), Static.getURL(path), params, null, "file");
	}

	/** Books an order for the logged-in phone, as the booking screens send it, i days after tomorrow, and finishes it. */
	protected Store.Order finishedOrder(String phone, int i) {
		post(Static.urlsaveOrder, "carModelId=154&useCarCount=1&orderTimePeriod=08:00-10:00&moveFromDetail=天安门&moveToDetail=颐和园&moveOutFloor=1&moveIntoFloor=1"
				+ "&aboutKilo=8&moveDay=" + LocalDate.now().plusDays(1 + i));
		Store.Order order = server.store().orders(phone).get(0);
		server.store().setOrderState(order.id, "5");
		return order;
	}

	/** Makes the package manager read the file at that path as this app's archive, signed as it is. */
	protected static void signedAsThisApp(String path) {
		Context app = RuntimeEnvironment.getApplication();
		PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		installed.signatures = new Signature[] { new Signature("0a1b") };
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = installed.signatures;
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(path, archive);
	}

	/** The text of the latest CustomizeToast, which draws it in its own view. */
	protected static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}
}
