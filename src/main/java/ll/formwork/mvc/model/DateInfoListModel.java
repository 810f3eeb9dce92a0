/*
 * Serializable wrapper that holds one list of DateInfoList in the field d, read and written
 * through plain accessors.
 */
package ll.formwork.mvc.model;

import java.io.Serializable;
import java.util.List;

public class DateInfoListModel implements Serializable {

    private List<DateInfoList> d;
    public List<DateInfoList> getD() {
        return d;
    }

    public void setD(List<DateInfoList> d) {
        this.d = d;
    }

}
