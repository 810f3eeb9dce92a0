package ll.formwork.mvc.model;

import java.io.Serializable;
import java.util.List;

/**
 * The reply of the home image lists.
 */
public class PhotoList implements Serializable {
	private List<HomeImageList> data;

	public List<HomeImageList> getData() {
		return data;
	}

	public void setData(List<HomeImageList> data) {
		this.data = data;
	}
}
