/*
 * Uploads image files with Connection_Params_http.postImage, passing "file" as its last argument,
 * and reports the outcome to a Qry callback. Constructing the task stores the activity, the
 * callback and two flags. Executing it with an HttpQry runs the connectivity check and POST in
 * doInBackground. onPostExecute then checks the status code, parses the body by httpQry.id through
 * JsonParse and delivers a Commonality to showResult.
 */
package ll.formwork.tcpip;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.SoftReference;

import ll.formwork.interfaces.Qry;
import ll.formwork.mvc.model.Commonality;
import ll.formwork.parse.JsonParse;
import ll.formwork.util.NetWorkConnected;
import ll.formwork.util.Static;

public class LLAsyImageTask extends AsyncTask<HttpQry, Integer, Jresp> {

	public HttpQry httpQry;
	/**
	 * Soft references; every use calls get() again rather than caching the referent.
	 */
	public SoftReference<Activity> actref;
	public SoftReference<Qry> qryref;
	private JsonParse jsonParse;
	private boolean isShowSuggestMsg = false;
	private boolean isShowErrAlert = false;
	private Context context;

	public LLAsyImageTask(Activity act, Qry qry, boolean isShowSuggestMsg, boolean isShowErrAlert) {
		super();
		this.actref = new SoftReference<Activity>(act);
		this.qryref = new SoftReference<Qry>(qry);
		this.context = act;
		this.isShowSuggestMsg = isShowSuggestMsg;
		this.isShowErrAlert = isShowErrAlert;
	}

	/**
	 * Reads only params[0]. A method other than "POST" sends nothing and returns null, which later
	 * shows as a 500 failure. With no network, a NETWORK_ERR Jresp is returned at once. The
	 * suggest message is triggered from this worker thread when enabled.
	 */
	@SuppressWarnings("deprecation")
	protected Jresp doInBackground(HttpQry... params) {

		if (isShowSuggestMsg)
			qryref.get().showSuggestMsg();

		Jresp jresp = null;
		this.httpQry = params[0];

		if (NetWorkConnected.isNetworkConnected(actref.get())) {
			if (this.httpQry.method.equals("POST")) {
				jresp = Connection_Params_http.postImage(context,Static.getURL(this.httpQry.url),this.httpQry.paramsImage,
						this.httpQry.files,"file");
			}
		} else {
			jresp = new Jresp(Static.NETWORK_ERR, "当前网络连接不正常，请检查网络!");
			return jresp;
		}
		return jresp;
	}

	/**
	 * On the main thread, and skipped entirely while the activity is finishing. A null result
	 * gives isSucceed(false) plus an optional alert. A non-200 status gives only the optional
	 * alert. A 200 status gives isSucceed(true), then showResult with the request id and the
	 * parsed Commonality, which may be null.
	 */
	protected void onPostExecute(Jresp result) {
		super.onPostExecute(result);
		Qry qry = qryref.get();
		jsonParse = JsonParse.getInstance();
		Object object = null;
		// Called again here when the flag is set, after the call in doInBackground.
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
