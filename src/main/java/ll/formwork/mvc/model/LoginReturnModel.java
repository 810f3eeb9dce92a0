/*
 * Serializable wrapper whose single field d holds a list of LoginReturn, with accessors that pass
 * the reference straight through.
 */
package ll.formwork.mvc.model;

import java.io.Serializable;
import java.util.List;

public class LoginReturnModel implements Serializable {

	private List<LoginReturn> d;
	
	public List<LoginReturn> getD() {
		return d;
	}

	public void setD(List<LoginReturn> d) {
		this.d = d;
	}

}
