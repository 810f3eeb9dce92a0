package ll.formwork.wight;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared loading dialog. Each request calls showProgress twice, once when it starts and once
 * when its answer arrives, so every call flips the dialog between shown and hidden.
 */
@SuppressWarnings("deprecation")
public class ShowProgress {

	private static ShowProgress	instance;

	private final Context		context;
	private String				message;
	private ProgressDialog		dialog;
	/** What the last call asked for, so a dialog the user cancelled is not shown again. */
	private boolean				shown;

	private ShowProgress(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	/**
	 * Returns the shared instance, or a new one when the context differs from the last call's.
	 * Touches no view, since tasks call it off the main thread.
	 */
	public static synchronized ShowProgress getInstance(Context context, String message) {
		if (instance == null || instance.context != context) {
			instance = new ShowProgress(context, message);
		} else {
			instance.message = message;
		}
		return instance;
	}

	/**
	 * Shows the dialog when it is hidden and hides it when it is shown. Call on the main thread.
	 */
	public void showProgress(Activity activity) {
		if (shown) {
			dismissProgress(activity);
			return;
		}
		shown = true;
		if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
			// nothing to show on; the answer's call will flip the state back
			return;
		}
		if (dialog == null || dialog.getOwnerActivity() != activity) {
			dialog = new ProgressDialog(activity);
			dialog.setOwnerActivity(activity);
			dialog.setCanceledOnTouchOutside(false);
		}
		dialog.setMessage(message);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/** Hides the dialog. Call on the main thread. */
	public void dismissProgress(Activity activity) {
		shown = false;
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// the window has already gone with its activity
			}
		}
	}

}
