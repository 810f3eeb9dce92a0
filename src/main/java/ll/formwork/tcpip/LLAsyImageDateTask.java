/*
 * Uploads image files off the main thread through Connection_Params_http.postImage2 and hands the
 * parsed result back to a Qry callback on the main thread. A caller builds the task with its
 * activity and Qry, then executes it with one HttpQry. doInBackground checks connectivity and
 * posts. onPostExecute checks the status, parses the body by httpQry.id through JsonParse and
 * calls showResult. The two flags control the suggest message and the error dialog.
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

public class LLAsyImageDateTask extends AsyncTask<HttpQry, Integer, Jresp> {

	public HttpQry httpQry;
	/**
	 * Activity and callback are held through SoftReference and read with get() at each use.
	 */
	public SoftReference<Activity> actref;
	public SoftReference<Qry> qryref;
	private JsonParse jsonParse;
	private boolean isShowSuggestMsg = false;
	private boolean isShowErrAlert = false;
	private Context context;

	public LLAsyImageDateTask(Activity act, Qry qry, boolean isShowSuggestMsg, boolean isShowErrAlert) {
		super();
		this.actref = new SoftReference<Activity>(act);
		this.qryref = new SoftReference<Qry>(qry);
		this.isShowSuggestMsg = isShowSuggestMsg;
		this.isShowErrAlert = isShowErrAlert;
		this.context = act;
	}

	/**
	 * Only params[0] is used. A method other than "POST" leaves jresp null, which onPostExecute
	 * reports as a 500 network failure. With no connection, a NETWORK_ERR response is returned
	 * without sending anything. showSuggestMsg is called here on the worker thread.
	 */
	protected Jresp doInBackground(HttpQry... params) {

		if (isShowSuggestMsg)
			qryref.get().showSuggestMsg();

		Jresp jresp = null;
		this.httpQry = params[0];

		if (NetWorkConnected.isNetworkConnected(actref.get())) {
			if (this.httpQry.method.equals("POST")) {
				jresp = Connection_Params_http.postImage2(context, Static.getURL(this.httpQry.url), this.httpQry.paramsImage, this.httpQry.files);
			}
		} else {
			jresp = new Jresp(Static.NETWORK_ERR, "当前网络连接不正常，请检查网络!");
			return jresp;
		}
		return jresp;
	}

	/**
	 * Runs on the main thread and does nothing while the activity is finishing. A null result
	 * calls isSucceed(false) and may alert. A non-200 result may alert without calling isSucceed.
	 * A 200 result calls isSucceed(true) and passes the parsed Commonality, which is null if
	 * parsing failed, to showResult.
	 */
	protected void onPostExecute(Jresp result) {
		super.onPostExecute(result);
		Qry qry = qryref.get();
		jsonParse = JsonParse.getInstance();
		Object object = null;
		// Second call, now on the main thread, matching the one made in doInBackground.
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
