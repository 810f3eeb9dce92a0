/*
 * Runs one HTTP request off the UI thread and hands the parsed reply to a Qry callback.
 * doInBackground checks connectivity, then sends either a multipart POST with files or a GET,
 * passing the extra string and flag through unchanged. When offline, it builds a NETWORK_ERR reply
 * instead. onPostExecute runs on the UI thread and does nothing once the activity is finishing.
 * Otherwise it turns a null reply into a 500 error and a 404 into an address error, lets
 * Jresp.successisOK decide success, and on success parses JSON keyed by httpQry.id and calls
 * showResult.
 */
package ll.formwork.tcpip;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.quasavia.yqjf.R;

import java.lang.ref.SoftReference;

import ll.formwork.interfaces.Qry;
import ll.formwork.mvc.model.Commonality;
import ll.formwork.parse.JsonParse;
import ll.formwork.util.NetWorkConnected;
import ll.formwork.util.Static;

/**
 * 网络请求 AsyncTask 可以上传文件操作
 *
 */
public class LLAsyPostImageTask extends AsyncTask<HttpQry, Integer, Jresp> {
    /**
     * The activity and callback are held softly and re-read with get() at each use rather than
     * cached.
     */
    public SoftReference<Activity> actref;
    public SoftReference<Qry> qryref;
    public HttpQry httpQry;
    private JsonParse jsonParse;
    private Context context;
    private boolean isShowSuggestMsg = false;
    private boolean isShowErrAlert = false;
    /**
     * The string and falg are only forwarded to Connection_Params_http; their meaning is decided
     * there.
     */
    private String string;
    private boolean falg;

    public LLAsyPostImageTask(String string, boolean flag, Activity act, Qry qry, boolean showSuggestMsg, boolean showErrAlert) {
        this.string = string;
        this.falg = flag;
        this.actref = new SoftReference<Activity>(act);
        this.context = act;
        this.qryref = new SoftReference<Qry>(qry);
        this.isShowSuggestMsg = showSuggestMsg;
        this.isShowErrAlert = showErrAlert;
    }

    @Override
    protected Jresp doInBackground(HttpQry... params) {
        if (isShowSuggestMsg) {
            qryref.get().showSuggestMsg();
        }
        // Only the first argument is used, and it is kept in a field so onPostExecute can read its
        // id after the request finishes.
        httpQry = params[0];

        Jresp result = null;
        boolean isLink = NetWorkConnected
                .isNetworkConnected(actref.get());
        if (isLink) {
            // The comparison is exact, so any other method string, including lowercase "post",
            // takes the GET branch.
            if (httpQry.method.equals("POST")) {

                // The files are sent under the multipart field name "file", and the path is
                // resolved to a full URL by Static.getURL.
                result = Connection_Params_http.postP(context, string, falg,
                        Static.getURL(httpQry.url), httpQry.params,
                        httpQry.files, "file");

            } else {
                result = Connection_Params_http.get(context, string, falg,
                        Static.getURL(httpQry.url), httpQry.params);
            }
        } else {
            // When offline, failure is reported to the callback from the background thread, and
            // the NETWORK_ERR reply still goes through onPostExecute.
            qryref.get().isSucceed(false);
            result = new Jresp(Static.NETWORK_ERR, context.getResources()
                    .getString(R.string.internetbzc_title_string));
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
        // A null reply is reported only while the activity is alive; if it is finishing, the else
        // branch also skips everything, so nothing is shown.
        if ((null == result) && !actref.get().isFinishing()) {
            qryref.get().isSucceed(false);
            result = new Jresp(
                    500,
                    context.getResources().getString(
                            R.string.checkinternet_title_string));
            result.successisOK(actref.get(), this.isShowErrAlert);
        } else {
            if (!actref.get().isFinishing()) {
                // A 404 reply is not passed to successisOK as it stands; it is replaced by a 404
                // reply carrying the address-error resource message.
                if (result.response != 404) {
                    boolean isOK = result.successisOK(actref.get(),
                            this.isShowErrAlert);
                    if (isOK) {
                        qryref.get().isSucceed(true);
                        // The parser uses the request id to choose how to read the JSON, and the
                        // result is cast to Commonality.
                        Commonality com = (Commonality) jsonParse
                                .toJsonParse(result, httpQry.id);// json解析
                        qry.showResult(httpQry.id, com);
                    }
                } else {
                    qryref.get().isSucceed(false);
                    result = new Jresp(
                            404,
                            context.getResources().getString(
                                    R.string.addrescuowu_title_string));
                    result.successisOK(actref.get(), this.isShowErrAlert);
                }
            }
        }
    }
}
