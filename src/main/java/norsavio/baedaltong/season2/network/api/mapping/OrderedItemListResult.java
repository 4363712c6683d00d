/*
 * Collects every item element directly under root into OrderedItem objects; no wrapper element is
 * expected, and the list can be null when no item is present.
 */
package norsavio.baedaltong.season2.network.api.mapping;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import norsavio.baedaltong.season2.app.model.OrderedItem;

@Root(name = "root", strict = false)
public class OrderedItemListResult {
    @ElementList(entry = "item", inline = true, empty = false, required = false)
    public List<OrderedItem> orderedItemList;
}
