/*
 * Specializes the generic review list view model for one shop's reviews. It turns a
 * ShopReviewResult into a never-null list of review items and re-shows the repo's cached reviews
 * after a refresh. It also reloads image-review items into the view after a full reload or once
 * the first page has loaded. Separately, it builds an analytics event from the repo's shop detail.
 */
package norsavio.baedaltong.season2.app.ui.review;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import norsavio.baedaltong.season2.app.helper.RxDisposeHelper;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.manager.tracking.EventData;
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger;
import norsavio.baedaltong.season2.app.model.ShopDetailObject;
import norsavio.baedaltong.season2.app.model.ShopReviewItem;
import norsavio.baedaltong.season2.app.ui.review.list.ReviewViewModel;
import norsavio.baedaltong.season2.app.ui.review.list.adapter.ReviewRecyclerAdapter;
import norsavio.baedaltong.season2.constant.GoogleTrackerConstants;
import norsavio.baedaltong.season2.network.api.mapping.ShopReviewResult;

public class ShopReviewViewModel extends ReviewViewModel<ShopReviewView, ShopReviewRepo, ShopReviewResult> {


    public ShopReviewViewModel(ShopReviewRepo repo, ShopReviewView view, ReviewRecyclerAdapter adapter) {
        super(repo, view, adapter);
    }

    @Override
    protected Observable<List<ShopReviewItem>> mapResult(ShopReviewResult result) {
        // A missing item list becomes an empty list, so the base class always receives a list and
        // never null.
        return Observable.just(result.shopReviewItems != null ? result.shopReviewItems : new ArrayList<>());
    }

    @Override
    public void refreshIfNeeded() {
        super.refreshIfNeeded();

        // Runs after the base refresh, so the view shows whatever review items the repo holds at
        // that point.
        getView().showReviews(getRepo().getReviewItems());
    }

    public void requestPage() {

        // Despite its name, this method loads nothing; it only sends the review-visible tracking
        // event, filled from the repo's current shop detail.
        ShopDetailObject shopDetailObject = getRepo().getShopDetail();

        EventData eventData = new EventData();
        eventData.put("shopId", shopDetailObject.getShopCode());
        eventData.put("shopCategorySelected", shopDetailObject.getClickedCategory());
        eventData.put("shopRatingQuality", shopDetailObject.getAverage());
        eventData.put("shopRatingQuantity", shopDetailObject.getAverageNum());
        eventData.put("restaurantOrderType", shopDetailObject.isMobileOrderYn());
        eventData.put("restaurantSection", GoogleTrackerConstants.adTypeName(shopDetailObject.getShopAdType()));

        EventTrigger.SHOP_REVIEW_VISIBLE.tracking().withData(eventData).dispatch();
    }

    private void restoreAdapter() {
        // Fetches on the io scheduler and delivers on the main thread. The subscription is tied to
        // the view's ON_VIEW_DESTROY, and errors are only logged at debug level.
        getRepo().getImageReviewItems()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> RxDisposeHelper.create(disposable).bindLifecycle(getView(), ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY))
                .subscribe(imageReviewItems -> getView().showReviews(imageReviewItems), throwable -> Timber.d(throwable, throwable.getMessage()));
    }

    @Override
    public void reload() {

        // The sticky header is hidden before the base reload starts, and image reviews are
        // requested after it.
        view.hideStickyHeader();
        super.reload();
        restoreAdapter();

    }

    @Override
    public void loadNextPage() {
        super.loadNextPage();

        // Checked after the base call, so the image reviews are fetched only when the repo reports
        // page 1 at that moment, not on later pages.
        if(getRepo().getPage() == 1) {
            restoreAdapter();
        }
    }
}
