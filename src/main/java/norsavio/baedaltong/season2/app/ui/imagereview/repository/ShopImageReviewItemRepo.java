/*
 * Pairs one review with its list index. The index is fixed at construction and the review arrives
 * later through setReview, so getReview returns null until then.
 */
package norsavio.baedaltong.season2.app.ui.imagereview.repository;

import norsavio.baedaltong.season2.app.model.ImageReview;
import norsavio.baedaltong.season2.app.ui.imagereview.contract.ShopImageReviewItemContract;

public class ShopImageReviewItemRepo implements ShopImageReviewItemContract.Repo {
    private ImageReview review;
    private int position;

    public ShopImageReviewItemRepo(int position) {
        this.position = position;
    }

    @Override
    public ImageReview getReview() {
        return review;
    }

    @Override
    public int getPosition() {
        return position;
    }

    public void setReview(ImageReview review) {
        this.review = review;
    }
}
