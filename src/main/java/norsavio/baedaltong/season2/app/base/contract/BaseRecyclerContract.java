/*
 * Defines the three roles a paged list screen uses: an adapter that receives batches of items, a
 * view that switches between loading, empty, error and content states, and a repository that holds
 * the page counter, the has-next flag, the accumulated items and the request for the next page.
 */
package norsavio.baedaltong.season2.app.base.contract;

import io.reactivex.Observable;

import java.util.List;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;

public interface BaseRecyclerContract {
    interface RecyclerBaseAdapter<DATA> {
        void addItems(List<DATA> items);

        void clearItems();
    }

    interface RecyclerBaseView extends BaseViewModelV2.BaseView {
        void showLoadingMore(int page);

        void hideLoadingMore(int page);

        void showErrorView();

        void showEmptyView();

        void showContentView();

        void hideContentView();

        void hideEmptyView();

        void hideRefreshing();

        boolean getUserVisibleHint();

        void showError(Throwable throwable);

        boolean isViewAttached();

        void showLoadMoreError();
    }

    interface RecyclerBaseRepo<DATA, RES> extends BaseViewModelV2.BaseRepo {

        int getPage();

        void setPage(int page);

        boolean isHasNextPage();

        void setHasNextPage(boolean hasNextPage);

        boolean isNextRequestFeatureEnabled();

        /**
         * Emits the raw result for the page currently held by getPage; the caller maps it to items
         * and advances the page counter itself.
         */
        Observable<RES> requestNext();

        List<DATA> getItems();

        int getItemCountPerPage();

        void clearRequestData();
    }
}
