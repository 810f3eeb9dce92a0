/*
 * Sends an upload request to an image-server URL off the UI thread and delivers the parsed reply
 * to a Qry callback. Both method branches call postImage with httpQry.files under the field name
 * "file", and the URL comes from Static.getImgUrl rather than Static.getURL. The two branches
 * differ only in the parameter map: paramsImage for an exact "POST", params otherwise. Offline
 * handling, null-reply handling and the success path match the general task: successisOK decides,
 * then JSON is parsed by httpQry.id.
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

public class LLAsyUrlTask extends AsyncTask<HttpQry, Integer, Jresp> {
	public SoftReference<Activity> actref;
	public SoftReference<Qry> qryref;
	public HttpQry httpQry;
	private JsonParse jsonParse;
	private Context context;
	private boolean isShowSuggestMsg = false;
	private boolean isShowErrAlert = false;

	public LLAsyUrlTask(Activity act, Qry qry, boolean showSuggestMsg,
			boolean showErrAlert) {
		this.actref = new SoftReference<Activity>(act);
		this.qryref = new SoftReference<Qry>(qry);
		this.context = act;
		this.isShowSuggestMsg = showSuggestMsg;
		this.isShowErrAlert = showErrAlert;
	}

	@Override
	protected Jresp doInBackground(HttpQry... params) {
		if (isShowSuggestMsg) {
			qryref.get().showSuggestMsg();
		}
		// The request is kept in a field so onPostExecute can read its id.
		httpQry = params[0];

		Jresp result = null;
		boolean isLink = NetWorkConnected.isNetworkConnected(actref.get());
		if (!isLink) {
			result = new Jresp(Static.NETWORK_ERR, "当前网络连接不正常，请检查网络!");
		} else {
			// Both branches use postImage, so the method value only selects paramsImage versus
			// params.
			if (httpQry.method.equals("POST")) {
				result = Connection_Params_http.postImage(context,
						Static.getImgUrl(httpQry.url), httpQry.paramsImage,
						httpQry.files, "file");
			} else {
				result = Connection_Params_http.postImage(context,
						Static.getImgUrl(httpQry.url), httpQry.params,
						httpQry.files, "file");
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Jresp result) {
		super.onPostExecute(result);
		Qry qry = qryref.get();
		jsonParse = JsonParse.getInstance();
		if (isShowSuggestMsg) {
			qryref.get().showSuggestMsg();
		}
		// A null reply becomes a 500 error only while the activity is alive; otherwise nothing is
		// shown.
		if ((null == result) && !actref.get().isFinishing()) {
			qryref.get().isSucceed(false);
			result = new Jresp(500, "请您检查网络是否正常链接!");
			result.successisOK(actref.get(), this.isShowErrAlert);

		} else {
			if (!actref.get().isFinishing()) {
				boolean isOK = result.successisOK(actref.get(),
						this.isShowErrAlert);
				if (isOK) {
					qryref.get().isSucceed(true);
					// Parsing is keyed by the request id, and the cast assumes the parser returns
					// a Commonality.
					Commonality com = (Commonality) jsonParse.toJsonParse(
							result, httpQry.id);// json解析
					qry.showResult(httpQry.id, com);
				}
			}
		}
	}
}
