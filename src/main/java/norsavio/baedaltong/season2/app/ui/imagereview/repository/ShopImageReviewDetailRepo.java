/*
 * Holds the review list for the detail screen, handed over through setReviews, and answers
 * position, count and whole-list lookups directly from it.
 */
package norsavio.baedaltong.season2.app.ui.imagereview.repository;

import java.util.List;

import norsavio.baedaltong.season2.app.model.ImageReview;
import norsavio.baedaltong.season2.app.ui.imagereview.contract.ShopImageReviewDetailContract;

public class ShopImageReviewDetailRepo implements ShopImageReviewDetailContract.Repo {
    private List<ImageReview> reviews;

    public void setReviews(List<ImageReview> reviews) {
        this.reviews = reviews;
    }

    @Override
    public ImageReview getReview(int position) {
        // setReviews must have been called first. The position must lie in 0 to size-1, or
        // List.get throws IndexOutOfBoundsException.
        return reviews.get(position);
    }

    @Override
    public int getCount() {
        return reviews.size();
    }

    @Override
    public List<ImageReview> getReviews() {
        return reviews;
    }
}
