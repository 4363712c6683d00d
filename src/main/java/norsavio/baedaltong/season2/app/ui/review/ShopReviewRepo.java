/*
 * Supplies the network calls behind a shop's review list. getApiObservable fetches the page the
 * base repo is currently on, with orderby 1, and stamps the shop name onto every returned review.
 * getImageReviewItems fetches only the first page of reviews with images and keeps that list,
 * which getReviewItems later hands out.
 */
package norsavio.baedaltong.season2.app.ui.review;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import norsavio.baedaltong.season2.app.model.ShopDetailObject;
import norsavio.baedaltong.season2.app.model.ShopReviewItem;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.config.ApiConfig;
import norsavio.baedaltong.season2.app.ui.review.list.ReviewRecyclerRepo;
import norsavio.baedaltong.season2.network.ApiManager;
import norsavio.baedaltong.season2.network.api.BdtApi;
import norsavio.baedaltong.season2.network.api.mapping.ShopReviewResult;

public class ShopReviewRepo extends ReviewRecyclerRepo<ShopReviewResult> {
    /**
     * Null until getImageReviewItems emits, then holds its latest list.
     */
    private List<ShopReviewItem> reviewItems;
    private ShopDetailObject shopDetail;

    /**
     * The filter key is handed to the base repo; the shop decides whose reviews are requested.
     */
    ShopReviewRepo(ShopDetailObject shopDetail, String filterKey) {
        this.shopDetail = shopDetail;
        setFilterKey(filterKey);
    }

    private void setReviewItems(List<ShopReviewItem> reviewItems) {
        this.reviewItems = reviewItems;
    }

    public List<ShopReviewItem> getReviewItems() {
        return reviewItems;
    }

    @Override
    public Observable<ShopReviewResult> getApiObservable() {
        return ApiManager.createServiceForUrl(Provider.get(ApiConfig.class).getAspxUrl(), BdtApi.class)
                .getShopReviews(ApiManager.currentSessionParams()
                        .putParam("s_code", shopDetail.getShopCode())
                        .putParam("orderby", 1)
                        .putParam("pageno", getPage()))
                .flatMap(result -> {
                    // Every item's s_name is overwritten with this shop's name before the result
                    // reaches subscribers.
                    for (ShopReviewItem item : result.shopReviewItems) {
                        item.s_name = shopDetail.getShopName();
                    }

                    return Observable.just(result);
                });
    }

    public Observable<ArrayList<ShopReviewItem>> getImageReviewItems() {
        return ApiManager.createServiceForUrl(Provider.get(ApiConfig.class).getAspxUrl(), BdtApi.class)
                .getShopReviews(ApiManager.currentSessionParams()
                        .putParam("s_code", shopDetail.getShopCode())
                        .putParam("orderby", 1)
                        .putParam("pageno", 1)
                        .putParam("only_img_yn", "Y"))
                .flatMap(result -> Observable.just(result.shopReviewItems))
                .doOnNext(list -> setReviewItems(list));
    }

    public ShopDetailObject getShopDetail() {
        return shopDetail;
    }
}
