/*
 * Callbacks the review fragment implements so the header, the photo list and the sticky write bar
 * can be driven from outside.
 */
package norsavio.baedaltong.season2.app.ui.review;

import java.util.List;

import norsavio.baedaltong.season2.app.model.ShopReviewItem;
import norsavio.baedaltong.season2.app.ui.review.list.ReviewRecyclerView;

public interface ShopReviewView extends ReviewRecyclerView {
    void showReviews(List<ShopReviewItem> reviewItems);

    void openReviewImages();

    void hideStickyHeader();
}
