/*
 * Exposes one review's name, date, rating, content and URL to a row layout. Each getter pulls the
 * review from the per-item repo when it runs and returns empty text or 0 when there is no repo or
 * review. A click is forwarded to an optional item view as the row's list index, which is taken
 * from the repo.
 */
package norsavio.baedaltong.season2.app.ui.imagereview.controller;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.model.ImageReview;
import norsavio.baedaltong.season2.app.ui.imagereview.contract.ShopImageReviewItemContract;

public class ShopImageReviewItemViewModel extends BaseViewModelV2<BaseViewModelV2.BaseView, ShopImageReviewItemContract.Repo> {
    /**
     * Kept apart from the base view passed to the constructor. It stays null until setView is
     * called, and clicks are dropped while it is null.
     */
    private ShopImageReviewItemContract.View view2 = null;

    public ShopImageReviewItemViewModel(BaseView view, ShopImageReviewItemContract.Repo repo) {
        super(view, repo);
    }

    ImageReview getCurrentReview() {
        ShopImageReviewItemContract.Repo repo = getRepo2();
        if (repo == null) {
            return null;
        }
        return repo.getReview();
    }

    public String getName() {
        ImageReview review = getCurrentReview();
        return review == null ? "" : review.getName();
    }

    public String getDate() {
        ImageReview review = getCurrentReview();
        return review == null ? "" : review.getDate();
    }

    public int getRating() {
        ImageReview review = getCurrentReview();
        return review == null ? 0 : review.getRating();
    }

    public String getContent() {
        ImageReview review = getCurrentReview();
        return review == null ? "" : review.getContent();
    }

    public String getUrl() {
        ImageReview review = getCurrentReview();
        return review == null ? "" : review.getUrl();
    }

    public void setView(ShopImageReviewItemContract.View view) {
        this.view2 = view;
    }

    public void notifyItemClicked() {
        if (view2 != null) {
            // Reports the fixed index stored in the item repo at build time, not the review object
            // itself.
            view2.onItemSelected(getRepo2().getPosition());
        }
    }
}
