/*
 * Mutable holder describing one request: its method, a numeric id, a relative url and one of
 * several payload shapes (string params, image params with files, a file url, base64 data, or an
 * attachment). Each constructor fills only the fields for its payload shape and leaves the rest
 * null, with id 0. The upload tasks read method, url, paramsImage, files and id. The id later
 * selects the parsing branch in JsonParse and is handed back through Qry.showResult.
 */
package ll.formwork.tcpip;

import java.io.File;
import java.util.Map;

public class HttpQry {

	public String method;

	public Map<String, String> paramstr;

	public Map<String, String> params;
	public Map<String, String> paramsImage;

	public Map<String, Object> paramsImagebase64;
	public String url;

	/**
	 * Passed to JsonParse.toJsonParse as typeId and to Qry.showResult, so the caller can tell
	 * which request a result belongs to.
	 */
	public int id;

	public File[] files;

	public String filesurl;

	public String filesbase64;

	public String fileUrl;
	public String attachmentFile;

	public HttpQry(String method, int id, String url, Map<String, String> params) {
		this.method = method;
		this.id = id;
		this.url = url;
		this.params = params;

	}

	public HttpQry(String method, int id, String url, Map<String, String> paramsImage, File[] files) {
		this.method = method;
		this.id = id;
		this.url = url;
		this.paramsImage = paramsImage;
		this.files = files;
	}

	/**
	 * Sets no method or id, so method stays null and id stays 0.
	 */
	public HttpQry(String url, Map<String, String> paramsImage, File[] files) {
		this.url = url;
		this.paramsImage = paramsImage;
		this.files = files;
	}

	/**
	 * Same as above but carries a file url string instead of File objects.
	 */
	public HttpQry(String url, Map<String, String> paramsImage, String filesurl) {
		this.url = url;
		this.paramsImage = paramsImage;
		this.filesurl = filesurl;
	}

	public HttpQry(String method, int id, String url, Map<String, Object> paramsImagebase64, String filesbase64) {
		this.method = method;
		this.id = id;
		this.url = url;
		this.paramsImagebase64 = paramsImagebase64;
		this.filesbase64 = filesbase64;
	}

	public HttpQry(String method, int id, String url, String fileUrl, String attachmentFile,
			Map<String, String> paramstr) {
		this.method = method;
		this.id = id;
		this.url = url;
		this.paramstr = paramstr;
		this.fileUrl = fileUrl;
		this.attachmentFile = attachmentFile;
	}
}
