/*
 * Sends requests to the server over HttpURLConnection and returns a Jresp built from the reply, or
 * null on an IOException. GET appends the URL-encoded params to the URL. POST sends them as a form
 * body when there are no files, or as a multipart body with each file under the given key. Every
 * request made with a Context sends the stored cookie and stores the one a reply sets; calls
 * without a Context skip both.
 */
package ll.formwork.tcpip;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import ll.formwork.util.SharedPreferencesUtil;

/**
 * Talks to the server over HTTP. GET puts the params in the query; POST sends them as form fields,
 * and as parts of a multipart body, each file under its key, when there are files. Each request
 * sends the stored session cookie and stores the one a reply sets. Returns the status and the
 * body's text, or null when the connection fails.
 */
public class Connection_Params_http {

	/**
	 * Marks the part boundaries of every multipart body, so it must not appear inside any value or
	 * file sent.
	 */
	private static final String BOUNDARY = "----yqjfFormBoundary";

	public static Jresp get(Context context, String url, Map<String, String> params) {
		return get(context, null, false, url, params);
	}

	/**
	 * @param string "1" marks a login request, whose time is stored
	 */
	public static Jresp get(Context context, String string, boolean flag, String url, Map<String, String> params) {
		String query = encode(params);
		if (!query.equals("")) {
			url = url + (url.contains("?") ? "&" : "?") + query;
		}
		// A GET carries no body, so no Content-Type is set.
		return send(context, string, url, "GET", null, null);
	}

	public static Jresp postImage(Context context, String url, Map<String, String> params, File[] files, String fileKey) {
		return post(context, null, url, params, files, fileKey);
	}

	public static Jresp postImage2(Context context, String url, Map<String, String> params, File[] files) {
		// Same as postImage, with the file part name fixed to "file".
		return post(context, null, url, params, files, "file");
	}

	public static Jresp postInfoImage(String url, Map<String, String> params, File[] files, String fileKey) {
		// Passes no Context, so the request neither sends nor stores a cookie.
		return post(null, null, url, params, files, fileKey);
	}

	public static Jresp postP(Context context, String string, boolean flag, String url, Map<String, String> params,
			File[] files, String fileKey) {
		// string is passed on, so "1" records the login time as with get.
		return post(context, string, url, params, files, fileKey);
	}

	private static Jresp post(Context context, String string, String url, Map<String, String> params, File[] files,
			String fileKey) {
		try {
			// With no files the params go as a urlencoded body; null params give an empty body.
			if (files == null || files.length == 0) {
				return send(context, string, url, "POST", "application/x-www-form-urlencoded",
						encode(params).getBytes("UTF-8"));
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(body);
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Each field becomes its own part: a boundary line, a header naming the key, a
					// blank line, then the value and CRLF.
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
				}
			}
			for (File file : files) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileKey
						+ "\"; filename=\"" + file.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				// Each file is read whole into memory before sending, so large files grow the body
				// buffer by their full size.
				FileInputStream in = new FileInputStream(file);
				out.write(read(in));
				in.close();
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The closing delimiter is the boundary followed by "--".
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			return send(context, string, url, "POST", "multipart/form-data; boundary=" + BOUNDARY,
					body.toByteArray());
		} catch (IOException e) {
			// A file that can't be read gives null, the same result as a failed connection.
			e.printStackTrace();
			return null;
		}
	}

	private static Jresp send(Context context, String string, String url, String method, String contentType,
			byte[] body) {
		// A null Context turns off cookie handling and the login-time record for this request.
		SharedPreferencesUtil preferences = context == null ? null : new SharedPreferencesUtil(context);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read timeouts of 20 seconds; a timeout is an IOException and yields
			// null.
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(20 * 1000);
			conn.setRequestMethod(method);
			// An empty stored cookie sends no Cookie header at all.
			if (preferences != null && !preferences.getCookie().equals("")) {
				conn.setRequestProperty("Cookie", preferences.getCookie());
			}
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				// The body is written in full before getResponseCode waits for the reply.
				conn.getOutputStream().write(body);
			}
			int code = conn.getResponseCode();
			// Status codes of 400 and above are read from the error stream, so a 404 or 500 still
			// returns its text and code rather than null; a missing error stream yields "".
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			String text = in == null ? "" : new String(read(in), "UTF-8");
			// When the reply sets several cookies, getHeaderField returns only the last Set-Cookie
			// value.
			String cookie = conn.getHeaderField("Set-Cookie");
			if (preferences != null && cookie != null) {
				// Keeps only the name=value part before the first ";", so "SID=abc; Path=/" is
				// stored as "SID=abc".
				preferences.setCookie(cookie.split(";")[0]);
			}
			// The time is recorded only once a reply has been read, whatever its status, and only
			// for string "1" with a Context.
			if (preferences != null && "1".equals(string)) {
				preferences.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
			}
			conn.disconnect();
			// The reply text goes in twice, with the status code and the raw Set-Cookie header,
			// which is null when the reply sets none.
			return new Jresp(text, code, text, cookie);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds key=value pairs joined by "&" in the map's iteration order. Null params give "", and
	 * a null value is sent as an empty value.
	 */
	private static String encode(Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			try {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (query.length() > 0) {
						query.append('&');
					}
					query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
				}
			} catch (IOException e) {
				// UTF-8 is always available, so this wraps a case that can't occur.
				throw new IllegalStateException(e);
			}
		}
		return query.toString();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		// read closes the stream it is given, so a caller's own close afterwards has nothing left
		// to close.
		in.close();
		return out.toByteArray();
	}
}
