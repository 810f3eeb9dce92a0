/*
 * A dialog built on one fixed layout whose panels (title, message, custom view and up to three
 * buttons) are each made visible by the setter that fills them. All three constructors apply the
 * same style and layout, and the default title and icon are shown through the overridden setTitle
 * unless the boolean constructor asks otherwise. Callers fill the panels, then show the dialog
 * through CustomizeShow or one of the two width presets, which size the window first.
 */
package ll.formwork.wight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavia.yqjf.R;

import ll.formwork.util.Static;

public class CustomizeDialog extends Dialog {

	/**
	 * Assigned only by the one-argument constructor.
	 */
	public Context mContext;

	public CustomizeDialog(Context context) {
		super(context, R.style.AlertDialogStyle);
		mContext = context;
		this.setContentView(R.layout.alert_dialog);
		this.setTitle(R.string.warm_prompt);
	}

	/**
	 * Uses the same fixed style as the other constructors, whatever theme is passed.
	 */
	public CustomizeDialog(Context context, int theme) {
		super(context, R.style.AlertDialogStyle);
		this.setContentView(R.layout.alert_dialog);
		this.setTitle(R.string.warm_prompt);
	}

	/**
	 * With haveTitle false the title panel is left as the layout defines it, until setTitle or
	 * setTitleImage reveals it.
	 */
	public CustomizeDialog(Context context, boolean haveTitle) {
		super(context, R.style.AlertDialogStyle);
		this.setContentView(R.layout.alert_dialog);
		if (haveTitle) {
			this.setTitle(R.string.warm_prompt);
		}

	}

	public void setContentPanelVisible() {
		LinearLayout contentPanel = (LinearLayout) findViewById(R.id.contentPanel);
		contentPanel.setVisibility(View.VISIBLE);
	}

	// 隐藏message
	public void setMessageVisible() {
		TextView message = (TextView) this.findViewById(R.id.message);
		message.setVisibility(View.GONE);
	}

	// 设置标题和图片
	public void setTitleImage(String title, int imgId) {
		// Reveals the title panel before filling it, so this also works after the boolean
		// constructor skipped the title.
		View topPanel = findViewById(R.id.title_panel);
		topPanel.setVisibility(View.VISIBLE);
		TextView titlebar = (TextView) topPanel
				.findViewById(R.id.dialog_title_text);
		titlebar.setText(title);
		ImageView icon = (ImageView) topPanel.findViewById(R.id.dialog_icon);
		icon.setImageResource(imgId);
	}

	/**
	 * Puts the text into the layout's own title bar rather than the window title, always with the
	 * alert icon. The view lookups need the layout already set, which is why each constructor
	 * calls this after setContentView.
	 */
	@Override
	public void setTitle(int titleId) {
		View topPanel = findViewById(R.id.title_panel);
		topPanel.setVisibility(View.VISIBLE);
		TextView titlebar = (TextView) topPanel
				.findViewById(R.id.dialog_title_text);
		titlebar.setText(titleId);
		ImageView icon = (ImageView) topPanel.findViewById(R.id.dialog_icon);
		icon.setImageResource(R.drawable.s_alert_dialog_icon);

	}

	public void setMessage(CharSequence mesage) {
		View contenzPanel = findViewById(R.id.contentPanel);
		contenzPanel.setVisibility(View.VISIBLE);
		TextView dialog_message = (TextView) contenzPanel
				.findViewById(R.id.message);
		dialog_message.setText(mesage);
	}

	public void setCustomView(View view) {
		View customPanel = findViewById(R.id.customPanel);
		customPanel.setVisibility(View.VISIBLE);
		FrameLayout custom = (FrameLayout) customPanel
				.findViewById(R.id.custom);
		// Each call appends another child to the frame. Call ClearContent first to replace the
		// current view instead of stacking a second one.
		custom.addView(view);

	}

	/**
	 * Empties the custom frame but leaves customPanel visible.
	 */
	public void ClearContent() {
		View customPanel = findViewById(R.id.customPanel);
		FrameLayout custom = (FrameLayout) customPanel
				.findViewById(R.id.custom);
		custom.removeAllViews();
	}

	// 左边按钮的显示
	public void setLeftButton(int btnName, View.OnClickListener listener) {
		View buttonPanel = findViewById(R.id.buttonPanel);
		buttonPanel.setVisibility(View.VISIBLE);
		// The left slot maps to the layout's positiveButton and the right slot to negativeButton.
		// btnName is a string resource id, not literal text.
		Button leftbtn = (Button) buttonPanel.findViewById(R.id.positiveButton);
		leftbtn.setVisibility(View.VISIBLE);
		leftbtn.setText(btnName);
		leftbtn.setOnClickListener(listener);
	}

	// 中间按钮的显示
	public void setCenterButton(int btnName, View.OnClickListener listener) {
		View buttonPanel = findViewById(R.id.buttonPanel);
		buttonPanel.setVisibility(View.VISIBLE);
		Button centerbtn = (Button) buttonPanel
				.findViewById(R.id.neutralButton);
		centerbtn.setVisibility(View.VISIBLE);
		centerbtn.setText(btnName);
		centerbtn.setOnClickListener(listener);
	}

	// 右边按钮的显示
	public void setRightButton(int btnName, View.OnClickListener listener) {
		View buttonPanel = findViewById(R.id.buttonPanel);
		buttonPanel.setVisibility(View.VISIBLE);
		Button rightbtn = (Button) buttonPanel
				.findViewById(R.id.negativeButton);
		rightbtn.setVisibility(View.VISIBLE);
		rightbtn.setText(btnName);
		rightbtn.setOnClickListener(listener);
	}

	/**
	 * Sizes the window, then shows it. Width and height are pixels or a LayoutParams constant such
	 * as WRAP_CONTENT.
	 */
	public void CustomizeShow(int with, int height) {
		Window wind = this.getWindow();
		wind.setLayout(with, height);
		show();
	}

	public void FullWithCostomizeShow() {
		// Seven-eighths of the width held in Static.windos_With_, with integer division: 1080
		// gives 7560 / 8 = 945 pixels.
		CustomizeShow((Static.windos_With_ * 7) / 8, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	public void HalfWithCostomizeShow() {
		// Half the stored width, for example 1080 gives 540 pixels.
		CustomizeShow(Static.windos_With_ / 2,
				WindowManager.LayoutParams.WRAP_CONTENT);

	}

}
