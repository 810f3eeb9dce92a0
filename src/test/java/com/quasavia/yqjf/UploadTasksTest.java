/*
 * Runs five upload task classes against a local HttpServer that parses each multipart body and
 * answers with a success reply. Each task posts one file and one text field to its own path. The
 * test checks the path, the file part's name and content, and the text field. It also checks that
 * each reply reaches showResult under the request id it was sent with, in call order. A final run
 * after the receiver stops must show the network alert and add no result.
 */
package com.quasavia.yqjf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ll.formwork.interfaces.Qry;
import ll.formwork.mvc.model.Commonality;
import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyImageDateTask;
import ll.formwork.tcpip.LLAsyImageTask;
import ll.formwork.tcpip.LLAsyInfoImageTask;
import ll.formwork.tcpip.LLAsyPostImageTask;
import ll.formwork.tcpip.LLAsyUrlTask;
import ll.formwork.util.Static;

public class UploadTasksTest extends AppTest {

	/**
	 * Captures the part's name and, for file parts only, its filename from the Content-Disposition
	 * header.
	 */
	private static final Pattern PART = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");

	/** What the receiver got, one entry a request: its path and its parts, name=value or name=file:content. */
	private final List<String> received = new ArrayList<String>();
	/**
	 * One entry per showResult call: request id, reply code and reply description.
	 */
	private final List<String> results = new ArrayList<String>();

	@Test
	public void aFileAndFormFieldsReachTheReceiverAndTheReplyComesBackUnderTheRequestId() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the base URL.
		HttpServer receiver = HttpServer.create(new InetSocketAddress(0), 0);
		receiver.createContext("/", ex -> {
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			// ISO-8859-1 maps every byte to one char, so raw bytes survive splitting; parts()
			// turns the values back into UTF-8.
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			received.add(ex.getRequestURI().getPath() + " " + parts(body, type.replaceFirst(".*boundary=", "")));
			byte[] reply = "{\"r\":{\"code\":\"1\",\"desc\":\"上传成功\"},\"d\":[]}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		receiver.start();
		Static.fixedtDomain2 = "http://localhost:" + receiver.getAddress().getPort() + "/";
		try {
			File photo = File.createTempFile("head", ".jpg");
			Files.write(photo.toPath(), "JPEGDATA".getBytes(StandardCharsets.ISO_8859_1));
			File[] files = { photo };
			Map<String, String> fields = new HashMap<String, String>();
			fields.put("name", "张三");
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			// Only showResult is recorded here; the other callbacks do nothing.
			Qry qry = new Qry() {
				public void doQuery() {
				}

				public void showSuggestMsg() {
				}

				public void isSucceed(boolean isSucceed) {
				}

				public void showResult(int id, Object object) {
					results.add(id + " " + ((Commonality) object).getCode() + " " + ((Commonality) object).getDesc());
				}
			};
			// The query for LLAsyPostImageTask gets its files through the files field rather than
			// the constructor.
			HttpQry post = new HttpQry("POST", Static.save, "upload/post", fields);
			post.files = files;

			run(new LLAsyImageTask(activity, qry, true, true), new HttpQry("POST", Static.updateInfo, "upload/image", fields, files));
			run(new LLAsyInfoImageTask(activity, qry, true, true), new HttpQry("POST", Static.resetPwd, "upload/head", fields, files));
			run(new LLAsyImageDateTask(activity, qry, true, true), new HttpQry("POST", Static.sendEmail, "upload/date", fields, files));
			run(new LLAsyPostImageTask("0", false, activity, qry, true, true), post);
			run(new LLAsyUrlTask(activity, qry, true, true), new HttpQry("POST", Static.cancelInvoice, "upload/url", fields, files));

			String name = photo.getName();
			// Only the task posting to upload/head names its file part headpic; the other four
			// name it file.
			assertEquals(List.of(
					"/upload/image {file=" + name + ":JPEGDATA, name=张三}",
					"/upload/head {headpic=" + name + ":JPEGDATA, name=张三}",
					"/upload/date {file=" + name + ":JPEGDATA, name=张三}",
					"/upload/post {file=" + name + ":JPEGDATA, name=张三}",
					"/upload/url {file=" + name + ":JPEGDATA, name=张三}"), received);
			assertEquals(List.of(Static.updateInfo + " 1 上传成功", Static.resetPwd + " 1 上传成功", Static.sendEmail + " 1 上传成功",
					Static.save + " 1 上传成功", Static.cancelInvoice + " 1 上传成功"), results);

			// with no receiver the task alerts and hands back nothing
			receiver.stop(0);
			// With the receiver stopped, the task must alert with the network message, and results
			// stays at five because showResult is not called.
			run(new LLAsyImageTask(activity, qry, true, true), new HttpQry("POST", Static.updateInfo, "upload/image", fields, files));
			assertEquals("请您检查网络是否正常链接!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
			assertEquals(5, results.size());
		} finally {
			receiver.stop(0);
		}
	}

	private static void run(AsyncTask<HttpQry, Integer, ?> task, HttpQry qry) {
		// idle() lets the task's background and result steps finish before the next task starts,
		// which keeps received and results in call order.
		task.execute(qry);
		idle();
	}

	/** The parts of a multipart body, sorted by name. */
	private static Map<String, String> parts(String body, String boundary) {
		Map<String, String> parts = new TreeMap<String, String>();
		// Pieces before the first boundary and after the last have no header block, so they match
		// nothing and are skipped. In a real part the header ends at the first blank line.
		for (String part : body.split(Pattern.quote("--" + boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher m = PART.matcher(head < 0 ? "" : part.substring(0, head));
			if (m.find()) {
				// Cuts the value after the header's blank line and drops the CRLF that precedes
				// the next boundary.
				String value = part.substring(head + 4, part.length() - 2);
				// Re-decodes the ISO-8859-1 text as UTF-8 so that non-ASCII field values read
				// correctly.
				value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
				// The TreeMap sorts parts by name, so the expected string does not depend on the
				// order the task wrote them.
				parts.put(m.group(1), m.group(2) == null ? value : m.group(2) + ":" + value);
			}
		}
		return parts;
	}
}
