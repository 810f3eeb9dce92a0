package ll.formwork.tagview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The view of one Tag: its title on its background, in its text colour. The Tag is also kept
 * as the view's tag (getTag()).
 */
@SuppressWarnings("deprecation")
public class TagView extends TextView {

	public TagView(Context context, Tag tag) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		int h = (int) (12 * density);
		int v = (int) (6 * density);
		setPadding(h, v, h, v);
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		setSingleLine(true);
		setTag(tag);
		setText(tag.getTitle());
		if (tag.getBackgroundResId() != 0) {
			setBackgroundResource(tag.getBackgroundResId());
		}
		if (tag.getBackgroundColor() != 0) {
			setTextColor(context.getResources().getColor(tag.getBackgroundColor()));
		}
	}

}
