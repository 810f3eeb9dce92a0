/*
 * Serializable wrapper that holds a list of OrderDetailBean in the field d, passed through its
 * getter and setter unchanged.
 */
package ll.formwork.mvc.model;

import java.io.Serializable;
import java.util.List;

public class OrderDetailModel implements Serializable {
    private List<OrderDetailBean> d;

    public List<OrderDetailBean> getD() {
        return d;
    }

    public void setD(List<OrderDetailBean> d) {
        this.d = d;
    }
}
