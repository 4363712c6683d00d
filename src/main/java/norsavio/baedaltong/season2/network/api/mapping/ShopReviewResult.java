/*
 * Reads every item element under an XML root as a ShopReviewItem, the same shape as
 * ReviewTongResult but bound to its own reply.
 */
package norsavio.baedaltong.season2.network.api.mapping;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import norsavio.baedaltong.season2.app.model.ShopReviewItem;

@Root(name = "root", strict = false)
public class ShopReviewResult {

    @ElementList(entry = "item", inline = true, required = false, empty = false)
    public ArrayList<ShopReviewItem> shopReviewItems;
}
