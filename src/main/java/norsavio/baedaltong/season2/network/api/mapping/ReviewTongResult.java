/*
 * Binds every item element directly under an XML root to a ShopReviewItem and ignores other
 * elements.
 */
package norsavio.baedaltong.season2.network.api.mapping;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import norsavio.baedaltong.season2.app.model.ShopReviewItem;

/**
 * 배달톡 리스트
 */
@Root(name = "root", strict = false)
public class ReviewTongResult {

    /**
     * Inline means the items sit straight under root with no wrapper element; when none are
     * present the list may stay null.
     */
    @ElementList(entry = "item", inline = true, required = false, empty = false)
    public ArrayList<ShopReviewItem> reviewTongItems;
}
