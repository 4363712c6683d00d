/*
 * Drives the load-more control of a paged review list. Each page callback runs the base view
 * model's handling where it overrides one, then shows or hides the view's load-more according to
 * how full the last page was.
 */
package norsavio.baedaltong.season2.app.ui.review.list;

import java.util.List;

import norsavio.baedaltong.season2.app.base.controller.BaseRecyclerViewModel;
import norsavio.baedaltong.season2.app.model.ShopReviewItem;
import norsavio.baedaltong.season2.app.ui.review.list.adapter.ReviewRecyclerAdapter;

/** 상점 리뷰 list view model */
public abstract class ReviewViewModel<
        VIEW extends ReviewRecyclerView,
        REPO extends ReviewRecyclerRepo<RESULT>,
        RESULT extends Object>
        extends BaseRecyclerViewModel<REPO, VIEW, ReviewRecyclerAdapter, ShopReviewItem, RESULT> {

    public ReviewViewModel(REPO repo, VIEW view, ReviewRecyclerAdapter adapter) {
        super(repo, view, adapter);
    }

    @Override
    protected void onPageStart(int page) {
        // Only a first-page load hides load-more up front; later pages leave it as it is while
        // they load.
        if(page == 1) {
            view.hideLoadMore();
        }
    }

    @Override
    protected void onPageLoaded(List<ShopReviewItem> resultItems, int page) {
        super.onPageLoaded(resultItems, page);
        // A null result counts as 0 items. With 20 items per page, 20 results show load-more and 7
        // hide it, so a short page ends further loading.
        int listCount = resultItems == null ? 0 : resultItems.size();
        if(listCount < getRepo().getItemCountPerPage()){
            view.hideLoadMore();
        } else {
            view.showLoadMore();
        }
    }

    @Override
    protected void onPageError(Throwable error, int page) {
        super.onPageError(error, page);
        // Any page error hides load-more.
        view.hideLoadMore();
    }
}
