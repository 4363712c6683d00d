/*
 * Declares the detail screen's repo contract: positional access to a review list, its size and the
 * whole list. The view contract adds nothing to the base view.
 */
package norsavio.baedaltong.season2.app.ui.imagereview.contract;

import java.util.List;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.model.ImageReview;

public interface ShopImageReviewDetailContract {
    interface Repo extends BaseViewModelV2.BaseRepo {
        ImageReview getReview(int position);
        int getCount();
        List<ImageReview> getReviews();
    }
    interface View extends BaseViewModelV2.BaseView {

    }
}
