/*
 * Serializable wrapper that carries a list of OrderListModel in the field d, stored and returned
 * by reference.
 */
package ll.formwork.mvc.model;

import java.io.Serializable;
import java.util.List;

public class OrderListModelBean implements Serializable {

    private List<OrderListModel> d;
    public List<OrderListModel> getD() {
        return d;
    }

    public void setD(List<OrderListModel> d) {
        this.d = d;
    }

}
