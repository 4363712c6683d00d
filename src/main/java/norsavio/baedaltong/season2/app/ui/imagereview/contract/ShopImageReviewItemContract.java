/*
 * Contract pair for one review row: the repo supplies a single review and its index in the list,
 * and the view receives that index when the row is selected.
 */
package norsavio.baedaltong.season2.app.ui.imagereview.contract;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.model.ImageReview;

public interface ShopImageReviewItemContract {
    interface Repo extends BaseViewModelV2.BaseRepo {
        ImageReview getReview();
        int getPosition();
    }

    interface View extends BaseViewModelV2.BaseView {
        void onItemSelected(int position);
    }
}
