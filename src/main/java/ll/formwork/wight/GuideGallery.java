package ll.formwork.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Gallery;

/**
 * Banner gallery. Its adapter reports Integer.MAX_VALUE items, so the real image count is kept
 * apart in setSize.
 */
@SuppressWarnings("deprecation")
public class GuideGallery extends Gallery {

	private int	size;

	public GuideGallery(Context context) {
		super(context);
	}

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The real number of images. */
	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * DPAD_RIGHT moves to the next position and returns true, also with a null event (the
	 * slide show sends one). It jumps rather than slides: Gallery's slide re-posts itself until
	 * its clock runs out, which never ends on a looper whose clock stands still (Robolectric).
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (getCount() > 0) {
				int next = getSelectedItemPosition() + 1;
				setSelection(next < getCount() ? next : 0);
			}
			return true;
		}
		if (event == null) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
