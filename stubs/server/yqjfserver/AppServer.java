// Stand-in for the app's server, which can't be had: a small HTTP server on the JDK's HttpServer
// that answers every app_interface path the app calls, from in-memory state (see Store).
package yqjfserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {

	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
	private static final Pattern SESSION = Pattern.compile("(?:^|;)\\s*JSESSIONID=([^;\\s]+)");

	private final HttpServer server;
	private final String baseUrl;
	private final Store store;

	private AppServer(HttpServer server) {
		this.server = server;
		this.baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
		this.store = new Store(baseUrl);
	}

	/** Starts the stand-in on that port (0: a free one). */
	public static AppServer start(int port) {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
			AppServer app = new AppServer(http);
			http.createContext("/", app::serve);
			http.start();
			return app;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** e.g. "http://localhost:8080/", what Static.fixedtDomain2 (system property yqjf.server) is set to. */
	public String baseUrl() {
		return baseUrl;
	}

	public Store store() {
		return store;
	}

	public void stop() {
		server.stop(0);
	}

	/** Runs the stand-in on port args[0] (default 8080) until stopped; start the app with -Dyqjf.server=<the address>. */
	public static void main(String[] args) throws InterruptedException {
		AppServer app = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("yqjf server stand-in at " + app.baseUrl() + " (SMS codes are printed here; Ctrl+C stops it)");
		Thread.currentThread().join();
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			Matcher sm = SESSION.matcher(cookie == null ? "" : cookie);
			String sid = sm.find() ? sm.group(1) : null;
			Store.Call call = new Store.Call();
			call.p = new HashMap<String, String>();
			call.sid = sid;
			form(ex.getRequestURI().getRawQuery(), call.p);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				multipart(body, type, call.p);
			} else if (body.length > 0) {
				form(new String(body, StandardCharsets.UTF_8), call.p);
			}
			Map<String, String> shown = new TreeMap<String, String>(call.p);
			shown.replaceAll((k, v) -> k.equals("password") || k.equals("pwd") ? "***" : v);
			System.out.println("[yqjf stand-in] " + ex.getRequestMethod() + " /" + path + " " + shown);
			if (path.startsWith("app_interface/apppage/")) {
				String page = Catalogue.page(path.substring("app_interface/apppage/".length()));
				reply(ex, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? "not found" : page);
			} else if (path.equals("app_interface/download/yqjf.apk")) {
				// The body is Catalogue.APK, 40 KB of zero bytes and no installable package, so a
				// download of the update completes but the file can't be installed.
				reply(ex, 200, "application/vnd.android.package-archive", Catalogue.APK);
			} else if (path.startsWith("app_interface/img/")) {
				// Every name under img/ gets the same 1×1 PNG (Catalogue.PNG), so each banner and
				// service icon shows that one image rather than a picture of its own.
				reply(ex, 200, "image/png", Catalogue.PNG);
			} else if (path.matches("app_interface/invoice/file/\\d+\\.pdf")) {
				byte[] pdf = store.invoiceFile(path.replaceAll("\\D", ""), sid);
				reply(ex, pdf == null ? 404 : 200, pdf == null ? "text/plain" : "application/pdf", pdf == null ? "not found".getBytes() : pdf);
			} else {
				String json = store.handle(path, call);
				if (json == null) {
					reply(ex, 404, "text/plain; charset=utf-8", "not found");
					return;
				}
				if (call.newSid != null) {
					ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + call.newSid + "; Path=/");
				}
				reply(ex, 200, "application/json; charset=utf-8", json);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", "error");
		} finally {
			ex.close();
		}
	}

	private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
		reply(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
	}

	/** a=1&b=2 (URL-encoded, UTF-8) into the map. */
	static void form(String text, Map<String, String> p) {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (!pair.isEmpty()) {
				p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** The text fields of a multipart/form-data body into the map; file parts are skipped. */
	static void multipart(byte[] body, String type, Map<String, String> p) {
		String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher m = NAME.matcher(head < 0 ? "" : part.substring(0, head));
			if (head < 0 || part.substring(0, head).contains("filename=") || !m.find()) continue;
			String value = part.substring(head + 4);
			value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
			p.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}
}
