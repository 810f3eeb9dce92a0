/*
 * Lays TagView children out in wrapping rows. setTags builds one child per Tag and routes its
 * clicks to the listener. onMeasure walks the children to find the widest row and the total
 * height, and onLayout repeats the same walk to place them. Both passes share the wrap rule and
 * the spacing, so a change to one must be made in the other, or children will overlap or leave
 * gaps.
 */
package ll.formwork.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows tags left to right in rows that wrap at the view's width.
 */
public class TagListView extends ViewGroup {

	/** Told when a tag is tapped. */
	public interface OnTagClickListener {
		void onTagClick(TagView tagView, Tag tag);
	}

	private OnTagClickListener	onTagClickListener;
	/**
	 * The gap in pixels both between tags in a row and between rows.
	 */
	private final int			spacing;

	public TagListView(Context context) {
		this(context, null);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8 dp converted to pixels; at density 2.0, for example, this gives 16 px.
		spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		this.onTagClickListener = listener;
	}

	/** Replaces the shown tags with one TagView per Tag, in order. */
	public void setTags(List<Tag> tags) {
		// Old views are cleared first, so passing null leaves the view empty.
		removeAllViews();
		if (tags == null) {
			return;
		}
		for (final Tag tag : tags) {
			final TagView tagView = new TagView(getContext(), tag);
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so one set after setTags still receives
					// clicks, and a null listener makes clicks do nothing.
					if (onTagClickListener != null) {
						onTagClickListener.onTagClick(tagView, tag);
					}
				}
			});
			addView(tagView);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit, no tag ever wraps and all of them sit in one row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int rowHeight = 0;
		int height = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			// The x > 0 check keeps a tag wider than the row on a row of its own instead of
			// leaving an empty row before it. Example with maxWidth 300, spacing 16 and widths
			// 120, 120, 100: x is 136 after the first, 272 after the second, and 272 + 100 > 300,
			// so the third tag starts a new row.
			if (x > 0 && x + w > maxWidth) {
				height += rowHeight + spacing;
				x = 0;
				rowHeight = 0;
			}
			x += w;
			// widest is taken before the spacing is added, so a row's trailing gap never counts
			// toward the measured width.
			widest = Math.max(widest, x);
			x += spacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		// The last row is added without a spacing after it; an empty view measures 0 plus padding.
		height += rowHeight;
		int width = widest + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Wraps against the width actually assigned, which resolveSize may have set to something
		// other than the measured width.
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + w > maxWidth) {
				y += rowHeight + spacing;
				x = 0;
				rowHeight = 0;
			}
			int left = getPaddingLeft() + x;
			child.layout(left, y, left + w, y + h);
			// Mirrors the measure pass: the next tag starts one spacing after this tag's right
			// edge.
			x += w + spacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}

}
