/*
 * Uploads files with Connection_Params_http.postInfoImage, passing "headpic" as its last argument,
 * and reports back to a Qry callback. Unlike the other upload tasks, it keeps no Context field and
 * passes none to the upload call. doInBackground checks the network and posts. onPostExecute
 * checks for status 200, parses through JsonParse using httpQry.id and calls showResult.
 */
package ll.formwork.tcpip;

import android.app.Activity;
import android.os.AsyncTask;

import java.lang.ref.SoftReference;

import ll.formwork.interfaces.Qry;
import ll.formwork.mvc.model.Commonality;
import ll.formwork.parse.JsonParse;
import ll.formwork.util.NetWorkConnected;
import ll.formwork.util.Static;

public class LLAsyInfoImageTask extends AsyncTask<HttpQry, Integer, Jresp> {

	public HttpQry httpQry;
	/**
	 * Held as soft references and read with get() each time they are used.
	 */
	public SoftReference<Activity> actref;
	public SoftReference<Qry> qryref;
	private JsonParse jsonParse;
	private boolean isShowSuggestMsg = false;
	private boolean isShowErrAlert = false;

	public LLAsyInfoImageTask(Activity act, Qry qry, boolean isShowSuggestMsg, boolean isShowErrAlert) {
		super();
		this.actref = new SoftReference<Activity>(act);
		this.qryref = new SoftReference<Qry>(qry);
		this.isShowSuggestMsg = isShowSuggestMsg;
		this.isShowErrAlert = isShowErrAlert;
	}

	/**
	 * Only the first HttpQry is used. If its method is not "POST", the result stays null and is
	 * reported later as a 500 failure. Without a network connection, a NETWORK_ERR response is
	 * returned without posting.
	 */
	protected Jresp doInBackground(HttpQry... params) {

		if (isShowSuggestMsg)
			qryref.get().showSuggestMsg();

		Jresp jresp = null;
		this.httpQry = params[0];

		if (NetWorkConnected.isNetworkConnected(actref.get())) {
			if (this.httpQry.method.equals("POST")) {
				jresp = Connection_Params_http.postInfoImage(Static.getURL(this.httpQry.url), this.httpQry.paramsImage, this.httpQry.files, "headpic");
			}
		} else {
			jresp = new Jresp(Static.NETWORK_ERR, "当前网络连接不正常，请检查网络!");
			return jresp;
		}
		return jresp;
	}

	/**
	 * Main-thread step, skipped while the activity is finishing. A null result leads to
	 * isSucceed(false) and a possible alert. A non-200 status leads only to a possible alert. A
	 * 200 status leads to isSucceed(true) and showResult with the parsed Commonality, or null when
	 * parsing fails.
	 */
	protected void onPostExecute(Jresp result) {
		super.onPostExecute(result);
		Qry qry = qryref.get();
		jsonParse = JsonParse.getInstance();
		Object object = null;
		// Second showSuggestMsg call, made on the main thread, following the one in
		// doInBackground.
		if (isShowSuggestMsg)
			qryref.get().showSuggestMsg();
		if (result == null && !actref.get().isFinishing()) {
			qryref.get().isSucceed(false);
			Jresp jr = new Jresp(500, "请您检查网络是否正常链接!");
			jr.successisOK(actref.get(), isShowErrAlert);
		} else if (!actref.get().isFinishing()) {
			if (result.successisOK(actref.get(), isShowErrAlert)) {
				qryref.get().isSucceed(true);
				object = jsonParse.toJsonParse(result, this.httpQry.id);
				Commonality commonality = (Commonality) object;
				qry.showResult(this.httpQry.id, commonality);
			}
		}
	}
}
