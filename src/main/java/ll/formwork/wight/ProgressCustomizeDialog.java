package ll.formwork.wight;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;

import ll.formwork.util.Static;

/**
 * ProgressDialog that can be shown at the width CustomizeDialog uses.
 */
@SuppressWarnings("deprecation")
public class ProgressCustomizeDialog extends ProgressDialog {

	public ProgressCustomizeDialog(Context context) {
		super(context);
	}

	/**
	 * Shows the dialog 7/8 of Static.windos_With_ wide. The width is set after show, since an
	 * AlertDialog sets its window up when it is first shown.
	 */
	public void FullWithCostomizeShow() {
		show();
		getWindow().setLayout((Static.windos_With_ * 7) / 8,
				WindowManager.LayoutParams.WRAP_CONTENT);
	}

}
