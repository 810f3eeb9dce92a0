package ll.formwork.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under the banner, one per image, the selected one in its own colour.
 */
public class FlowIndicator extends View {

	private int			count;
	private int			seleted;
	private float		radius;
	private float		space;
	private final int	normalColor		= 0x88CCCCCC;
	private final int	seletedColor	= 0xFFFF7F00;
	private final Paint	paint	= new Paint(Paint.ANTI_ALIAS_FLAG);

	public FlowIndicator(Context context) {
		this(context, null);
	}

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		space = 6 * density;
		radius = 3 * density;
		paint.setStyle(Paint.Style.FILL);
	}

	/** Number of dots; the selection goes back to the first. */
	public void setCount(int count) {
		this.count = count;
		this.seleted = 0;
		requestLayout();
		invalidate();
	}

	/** Index of the dot drawn in the selected colour. */
	public void setSeletion(int index) {
		this.seleted = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) Math.ceil(count * 2 * radius + Math.max(0, count - 1) * space)
				+ getPaddingLeft() + getPaddingRight();
		int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (count <= 0) {
			return;
		}
		// the dots are centred in the space inside the padding
		float total = count * 2 * radius + (count - 1) * space;
		float inner = getWidth() - getPaddingLeft() - getPaddingRight();
		float x = getPaddingLeft() + (inner - total) / 2 + radius;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == seleted ? seletedColor : normalColor);
			canvas.drawCircle(x, y, radius, paint);
			x += 2 * radius + space;
		}
	}

}
