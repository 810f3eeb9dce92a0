package ll.formwork.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quasavia.yqjf.R;

/**
 * ListView with pull-to-refresh and load-more. Pulled down at the top past the header's height
 * and let go, it calls onRefresh and keeps the header open until stopRefresh. When load-more is
 * enabled, tapping the footer, or pulling up at the end past the footer's height and letting go,
 * calls onLoadMore. A pull moves the header by half the finger's travel.
 */
public class XListView extends ListView {

	/** Told when the user asks for a refresh or for more rows. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final float	RESISTANCE	= 2f;

	private IXListViewListener	listener;
	private View				header;
	private TextView			headerHint;
	private TextView			headerTime;
	private int					headerHeight;
	private View				footerContent;
	private TextView			footerHint;
	private int					footerHeight;

	private boolean				pullLoadEnable;
	private boolean				refreshing;
	private boolean				loadingMore;
	/** Shown height of the header. */
	private float				headerPull;
	/** Distance pulled up at the end. */
	private float				footerPull;
	private float				lastY		= Float.NaN;
	/** True once this gesture pulls the header or the footer. */
	private boolean				pulling;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.xlistview_header, this, false);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		headerHeight = header.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
		setHeaderPull(0);
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerHeight = footerContent.getLayoutParams().height;
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footerContent.setVisibility(View.GONE);
		addFooterView(footer, null, false);
	}

	/** Shows the footer and lets it load more rows, or hides it. */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		loadingMore = false;
		footerPull = 0;
		footerHint.setText(R.string.xlistview_footer_hint_normal);
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/** Closes the header after a refresh. */
	public void stopRefresh() {
		refreshing = false;
		if (!pulling) {
			setHeaderPull(0);
		}
	}

	/** Puts the footer back to its normal state after loading more. */
	public void stopLoadMore() {
		loadingMore = false;
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	/** Text shown after the header's "last updated" label. */
	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getRawY();
			pulling = false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				pulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (Float.isNaN(lastY)) {
					lastY = ev.getRawY();
				}
				float dy = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				if (atTop() && (headerPull > 0 || dy > 0)) {
					beginPull(ev);
					setHeaderPull(headerPull + dy / RESISTANCE);
					return true;
				}
				if (pullLoadEnable && atEnd() && (footerPull > 0 || dy < 0)) {
					beginPull(ev);
					footerPull = Math.max(0, footerPull - dy / RESISTANCE);
					if (!loadingMore) {
						footerHint.setText(footerPull > footerHeight
								? R.string.xlistview_footer_hint_ready
								: R.string.xlistview_footer_hint_normal);
					}
					return true;
				}
				if (pulling) {
					// the list gave this gesture up when the pull began
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastY = Float.NaN;
				if (pulling) {
					pulling = false;
					release(ev.getActionMasked() == MotionEvent.ACTION_UP);
					return true;
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	/** Cancels the list's own handling of the gesture, so the pull neither scrolls nor clicks. */
	private void beginPull(MotionEvent ev) {
		if (!pulling) {
			pulling = true;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
	}

	private void release(boolean letGo) {
		if (headerPull > 0) {
			if (refreshing) {
				setHeaderPull(headerHeight);
			} else if (letGo && headerPull > headerHeight) {
				refreshing = true;
				setHeaderPull(headerHeight);
				if (listener != null) {
					listener.onRefresh();
				}
			} else {
				setHeaderPull(0);
			}
		}
		if (footerPull > 0) {
			boolean ready = letGo && footerPull > footerHeight;
			footerPull = 0;
			if (!loadingMore) {
				footerHint.setText(R.string.xlistview_footer_hint_normal);
			}
			if (ready) {
				startLoadMore();
			}
		}
	}

	private void startLoadMore() {
		if (!pullLoadEnable || loadingMore) {
			return;
		}
		loadingMore = true;
		footerHint.setText(R.string.xlistview_header_hint_loading);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	/** Shows height of the header, through its top padding; 0 hides it. */
	private void setHeaderPull(float height) {
		headerPull = Math.max(0, height);
		header.setPadding(0, (int) headerPull - headerHeight, 0, 0);
		if (refreshing) {
			headerHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			headerHint.setText(headerPull > headerHeight ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private boolean atEnd() {
		return getLastVisiblePosition() == getCount() - 1
				&& (getChildCount() == 0 || getChildAt(getChildCount() - 1).getBottom()
						<= getHeight() - getPaddingBottom());
	}

}
