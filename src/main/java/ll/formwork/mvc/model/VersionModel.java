/*
 * Serializable wrapper whose field d holds a list of Versions, with plain accessors.
 */
package ll.formwork.mvc.model;

import java.io.Serializable;
import java.util.List;

public class VersionModel implements Serializable {

	private List<Versions> d;

	public List<Versions> getD() {
		return d;
	}

	public void setD(List<Versions> d) {
		this.d = d;
	}

}
