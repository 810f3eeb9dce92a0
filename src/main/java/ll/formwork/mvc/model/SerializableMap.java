package ll.formwork.mvc.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries the order's fields from page to page.
 */
public class SerializableMap implements Serializable {
	private Map<String, String> map;

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}
}
