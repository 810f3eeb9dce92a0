/*
 * Carries the result of one HTTP call: the status code in response, the body text in message, plus
 * data and a session id. The upload tasks call successisOK on it before handing message to
 * JsonParse. On failure, the same message text is shown in an alert dialog.
 */
package ll.formwork.tcpip;

import android.app.Activity;
import android.view.View;

import com.quasavia.yqjf.R;

import ll.formwork.wight.CustomizeDialog;

public class Jresp {

	public String data;
	public int response;
	/**
	 * Default text, kept only when the no-argument constructor is used; every other constructor
	 * replaces it, possibly with null.
	 */
	public String message = "请求失败!";
	public String sessID;
	protected CustomizeDialog customizeDialog;

	public Jresp(String data, int response, String message, String sessID) {
		super();
		this.data = data;
		this.response = response;
		this.message = message;
		this.sessID = sessID;
	}

	public Jresp(int response, String message) {
		super();
		this.response = response;
		this.message = message;
	}

	public Jresp() {
		super();
	}

	/**
	 * Only status 200 counts as success. Any other value, including NETWORK_ERR and the 500 the
	 * tasks build for a null result, returns false and shows message in a dialog when
	 * isShowErrAlert is true.
	 */
	public boolean successisOK(Activity activity, boolean isShowErrAlert) {
		boolean isOK = false;
		switch (response) {
		case 200:
			isOK = true;
			break;
		default:
			if (isShowErrAlert)
				this.errAlert(activity);
			break;
		}
		return isOK;
	}

	/**
	 * Shows nothing for a null activity. Any exception while building or showing the dialog is
	 * printed and swallowed, so a failing alert does not break the task's callback.
	 */
	private void errAlert(Activity activity) {
		if (activity != null) {
			try {
				customizeDialog = new CustomizeDialog(activity);
				customizeDialog.setTitle(R.string.warm_prompt);
				customizeDialog.setMessage(this.message);
				customizeDialog.setCenterButton(R.string.dilog_ok, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						customizeDialog.dismiss();
					}
				});
				customizeDialog.FullWithCostomizeShow();
			} catch (Exception e) {
				System.out.println(e);

			}
		}
	}

}
