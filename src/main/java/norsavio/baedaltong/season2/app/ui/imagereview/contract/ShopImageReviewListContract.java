/*
 * Contract for the review list screen: the repo exposes the reviews, a grid/list flag and the
 * Groupie Section that rows are added to. The view adds nothing to the base view.
 */
package norsavio.baedaltong.season2.app.ui.imagereview.contract;

import com.xwray.groupie.Section;

import java.util.List;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.model.ImageReview;

public interface ShopImageReviewListContract {
    interface Repo extends BaseViewModelV2.BaseRepo {
        List<ImageReview> getReviews();
        void setGridMode(boolean grid);
        boolean isGridMode();
        Section getAdapter();
    }

    interface View extends BaseViewModelV2.BaseView {

    }
}
