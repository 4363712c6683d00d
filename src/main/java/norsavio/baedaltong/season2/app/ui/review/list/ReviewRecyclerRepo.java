/*
 * Keeps the review items of a paged list by passing item access straight to the base repo, and
 * holds one filter key string that callers set and read back unchanged.
 */
package norsavio.baedaltong.season2.app.ui.review.list;

import java.util.List;

import norsavio.baedaltong.season2.app.base.BaseRecyclerRepo;
import norsavio.baedaltong.season2.app.model.ShopReviewItem;

/** 상점 리뷰 list repo */
public abstract class ReviewRecyclerRepo<RESULT> extends BaseRecyclerRepo<ShopReviewItem, RESULT> {
    /**
     * Null until setFilterKey is called; nothing in this class reads it.
     */
    private String filterKey;

    @Override
    public List<ShopReviewItem> getItems() {
        return super.getItems();
    }

    @Override
    public void setItems(List<ShopReviewItem> items) {
        super.setItems(items);
    }

    public String getFilterKey() {
        return filterKey;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }
}
