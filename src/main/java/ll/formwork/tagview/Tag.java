package ll.formwork.tagview;

/**
 * One tag of a TagListView. backgroundResId is a drawable resource id and backgroundColor a
 * colour resource id, used for the text; 0 leaves the view's default.
 */
public class Tag {

	private int		id;
	private boolean	checked;
	private String	title;
	private int		backgroundResId;
	private int		backgroundColor;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	@Override
	public String toString() {
		return "Tag[id=" + id + ", title=" + title + ", checked=" + checked + "]";
	}

}
