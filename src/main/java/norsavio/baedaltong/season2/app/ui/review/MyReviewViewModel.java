/*
 * Review view model for a user's list. It pairs the repo and view with a new ReviewRecyclerAdapter
 * and turns each ReviewTongResult into its list of review items.
 */
package norsavio.baedaltong.season2.app.ui.review;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import norsavio.baedaltong.season2.app.model.ShopReviewItem;
import norsavio.baedaltong.season2.app.ui.review.list.ReviewViewModel;
import norsavio.baedaltong.season2.app.ui.review.list.adapter.ReviewRecyclerAdapter;
import norsavio.baedaltong.season2.network.api.mapping.ReviewTongResult;

/**
 * 나의 리뷰 ViewModel
 */

public class MyReviewViewModel extends ReviewViewModel<MyReviewView, MyReviewRepo, ReviewTongResult> {
    public MyReviewViewModel(MyReviewRepo repo, MyReviewView view) {
        super(repo, view, new ReviewRecyclerAdapter(view));
    }

    @Override
    protected Observable<List<ShopReviewItem>> mapResult(ReviewTongResult result) {
        // A null item list becomes an empty list, so a result without items reads as no reviews
        // rather than failing.
        List<ShopReviewItem> shopReviewItemList = result.reviewTongItems != null ? result.reviewTongItems : new ArrayList<>();
        return Observable.just(shopReviewItemList);
    }
}
