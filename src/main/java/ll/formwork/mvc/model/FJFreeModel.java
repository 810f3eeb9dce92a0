/*
 * Serializable wrapper that keeps a list of FJFreeBean in the field d, set and returned by
 * reference.
 */
package ll.formwork.mvc.model;

import java.io.Serializable;
import java.util.List;

public class FJFreeModel implements Serializable {
    private List<FJFreeBean> d;

    public List<FJFreeBean> getD() {
        return d;
    }

    public void setD(List<FJFreeBean> d) {
        this.d = d;
    }
}
