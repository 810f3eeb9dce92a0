/*
 * Shows long-duration toasts at the bottom, centre or top of the screen. The toast's view is a
 * styled, centred TextView that is built anew on each call. One Toast object is created on the
 * first call and reused afterwards, so its gravity is fixed by the location passed that first
 * time.
 */
package ll.formwork.wight;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.quasavia.yqjf.R;

public class CustomizeToast {

	private Context	context;
	private Toast	toast;

	public CustomizeToast(Context context) {
		this.context = context;

	}

	

	/***
	 * 
	 * 自定义的Toast 的样式显示
	 * 
	 * @param message
	 * @param location
	 */

	public final void SetToastShow(String message, int location) {
		// Later calls skip this block, so their location argument has no effect; only the view and
		// its text change.
		if (toast == null) {// 防止覆盖
			toast = Toast.makeText(this.context, message, Toast.LENGTH_LONG);
			float nY = toast.getYOffset();// 获得Toast在底部显示的Y轴偏移量。
			float nX = toast.getXOffset();// 获得Toast在底部显示的X轴偏移量。
			switch (location) {
				case 0:// 底部显示
					toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, (int) nX, (int) nY);
					break;
				case 1:// 中间显示
					toast.setGravity(Gravity.CENTER, (int) nX, (int) nY);
					break;
				case 2:// 顶部
					// Top placement replaces the default vertical offset with a fixed 30 pixels.
					toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, (int) nX, 30);
				default:
					break;
			}

		}
		TextView textView = new TextView(this.context);
		textView.setTextColor(this.context.getResources().getColor(R.color.key_text_color));
		textView.setTextSize(17);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundResource(R.drawable.shape_alert_bg);
		textView.setText(message);
		textView.setPadding(22, 8, 22, 8);
		toast.setView(textView);
		toast.show();
	}

	/**
	 * Defaults to bottom placement (location 0).
	 */
	public final void SetToastShow(String message) {
		SetToastShow(message, 0);
	}

}
