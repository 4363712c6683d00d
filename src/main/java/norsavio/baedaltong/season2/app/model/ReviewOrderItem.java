/*
 * Holds one order row for a review, read from XML by Simple XML into public fields, and shows its
 * menu text when printed.
 */
package norsavio.baedaltong.season2.app.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class ReviewOrderItem implements Serializable {
    private static final long serialVersionUID = -6415913979725756332L;

    /**
     * required = false lets an element be absent, leaving its field null.
     */
    @Element(required = false)
    public String order_dt;
    @Element(required = false)
    public String order_menu;
    @Element(required = false)
    public String order_no;
    @Element(required = false)
    public String status;

    @Override
    public String toString() {
        return order_menu;
    }
}
