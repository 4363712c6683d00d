/*
 * Collects each item element under an XML root into a list of ReviewOrderItem and ignores unknown
 * elements; with no items the list may stay null.
 */
package norsavio.baedaltong.season2.network.api.mapping;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import norsavio.baedaltong.season2.app.model.ReviewOrderItem;

@Root(name = "root", strict = false)
public class ReviewWriteScopeResult {

    @ElementList(entry = "item", inline = true, required = false, empty = false)
    public List<ReviewOrderItem> orderItems;
}
